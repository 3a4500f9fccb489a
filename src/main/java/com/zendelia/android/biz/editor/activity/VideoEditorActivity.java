package com.zendelia.android.biz.editor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.ui.VideoEditorFragment;

/**
 * The video editor. Started with the video's path (VideoEditorFragment.VIDEO_PATH), whether it
 * came from the gallery (VIDEO_FROM_LOCAL) and an optional trace id; the fragment does the work.
 */
public class VideoEditorActivity extends AppCompatActivity {

    /** Lets the fragment take the back key first. */
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }

    private OnBackPressedListener mOnBackPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        if (getFragmentManager().findFragmentById(R.id.video_editor_fragment_container) == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.video_editor_fragment_container, new VideoEditorFragment())
                    .commit();
        }
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (mOnBackPressedListener != null && mOnBackPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
