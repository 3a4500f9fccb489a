package com.zendelia.android.biz.editor.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.zendelia.android.biz.editor.VideoEditor;

import java.util.List;

/**
 * A tab of the effect box. It edits the box's video editor; an edit in progress is applied or
 * cancelled from the box's edit bar.
 */
public abstract class EditFragment extends Fragment {

    protected VideoEditor mVideoEditor;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() instanceof EffectBoxFragment) {
            mVideoEditor = ((EffectBoxFragment) getParentFragment()).getVideoEditor();
        }
    }

    public void setVideoEditor(VideoEditor videoEditor) {
        mVideoEditor = videoEditor;
    }

    /** The id of the tab. */
    public abstract int getEffectId();

    public abstract List<String> getCurrentEffect();

    /** Applies the edit in progress and reports the result. */
    public abstract void doApply(ApplyEffectCompleted completed);

    /** Drops the edit in progress; true when there was one. */
    public abstract boolean doCancel();

    /** A view the tab shows in the box's bar, when isHaveCustomActionView. */
    public View getCustomActionView(Context context) {
        return null;
    }

    public boolean isHaveCustomActionView() {
        return false;
    }

    /** The editor has loaded its video. */
    public void onVideoLoadCompleted() {
    }

    /** Shows the box's apply/cancel bar for this tab. */
    public void enterEditMode() {
        if (getParentFragment() instanceof EffectBoxFragment) {
            ((EffectBoxFragment) getParentFragment()).enterEditMode(this);
        }
    }

    public void quitEditMode() {
        if (getParentFragment() instanceof EffectBoxFragment) {
            ((EffectBoxFragment) getParentFragment()).quitEditMode();
        }
    }
}
