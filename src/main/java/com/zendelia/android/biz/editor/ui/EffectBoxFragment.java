/*
 * Hosts three EditFragment tabs as child fragments, switches between them, and runs the
 * apply/cancel flow for the tab that enters edit mode. Tabs are created on first selection under
 * the tags tab0 to tab2, found again by tag when the view is re-created, and shown or hidden in
 * one transaction. While mEditingTab is set, tab switches are ignored, the tab row is swapped for
 * the edit bar, and preview taps are consumed. State changes go to the parent fragment when it
 * implements EffectStateChangedListener.
 */
package com.zendelia.android.biz.editor.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.BlockingLoadingDialog;
import com.zendelia.android.biz.editor.VideoEditor;

/**
 * The editor's tabs: cover and stickers, filters, music. A tab in edit mode replaces the tab row
 * by an apply/cancel bar until the edit is applied or cancelled.
 */
public class EffectBoxFragment extends Fragment implements View.OnClickListener {

    /** The index of the apply/cancel bar for setSelectView. */
    public static final int VIEW_EDIT_BAR = 3;

    /**
     * The parent fragment implements this to follow edit mode and applied edits.
     */
    public interface EffectStateChangedListener {
        void onEnterEditMode();

        void onQuitEditMode();

        void onEffectChanged();

        void onEffectEditTypeChanged(int editType);
    }

    public interface SelectTabListener {
        void onSelect(int index);
    }

    private static final int[] TAB_IDS = {R.id.video_editor_tab_cover, R.id.video_editor_tab_filter,
            R.id.video_editor_tab_music};

    /**
     * Entries follow the order of TAB_IDS, and each stays null until its tab is first selected.
     */
    private final EditFragment[] mTabs = new EditFragment[TAB_IDS.length];
    private final TextView[] mTabViews = new TextView[TAB_IDS.length];
    /**
     * This is -1 until a tab is shown, so the first selectTab is not taken for a repeat.
     */
    private int mCurrentIndex = -1;
    private EditFragment mEditingTab;
    private View mTabBar;
    private View mEditBar;
    private FrameLayout mActionContainer;
    private BlockingLoadingDialog mLoadingDialog;
    private SelectTabListener mSelectTabListener;
    private boolean mVideoLoaded;

    public void setLoadingDialog(BlockingLoadingDialog loadingDialog) {
        mLoadingDialog = loadingDialog;
    }

    public void setSelectTabListener(SelectTabListener listener) {
        mSelectTabListener = listener;
        // A listener set after a tab is already shown is told the current index at once, without
        // waiting for the next switch.
        if (listener != null && mCurrentIndex >= 0) {
            listener.onSelect(mCurrentIndex);
        }
    }

    public VideoEditor getVideoEditor() {
        // This returns null when the parent is not a VideoEditorFragment, so tabs then get no
        // editor.
        return getParentFragment() instanceof VideoEditorFragment
                ? ((VideoEditorFragment) getParentFragment()).getVideoEditor() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_editor_effect_box, container, false);
        mTabBar = view.findViewById(R.id.video_editor_tab_bar);
        mEditBar = view.findViewById(R.id.video_editor_edit_bar);
        mActionContainer = (FrameLayout) view.findViewById(R.id.video_editor_action_container);
        for (int i = 0; i < TAB_IDS.length; i++) {
            mTabViews[i] = (TextView) view.findViewById(TAB_IDS[i]);
            mTabViews[i].setOnClickListener(this);
        }
        view.findViewById(R.id.video_editor_edit_apply).setOnClickListener(this);
        view.findViewById(R.id.video_editor_edit_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int i = 0; i < mTabs.length; i++) {
            // After a re-creation the fragment manager brings back the tabs it held; finding them
            // by tag keeps them from being added twice, and tabs never shown stay null.
            mTabs[i] = (EditFragment) getChildFragmentManager().findFragmentByTag("tab" + i);
        }
        // On a fresh fragment mCurrentIndex is -1, so this shows the first tab.
        selectTab(0);
    }

    /** A tab is made when first shown, so it is laid out in a measured container. */
    private EditFragment createTab(int index) {
        switch (index) {
            case 0:
                return new CoverMenu();
            case 1:
                return new FilterMenu();
            default:
                return new AudioEffectEditMenu();
        }
    }

    /** Tabs 0..2 select a tab; VIEW_EDIT_BAR shows the apply/cancel bar. */
    public void setSelectView(int index) {
        // The edit bar replaces the tab row; quitEditMode brings the row back.
        if (index == VIEW_EDIT_BAR) {
            mTabBar.setVisibility(View.GONE);
            mEditBar.setVisibility(View.VISIBLE);
        } else {
            selectTab(index);
        }
    }

    private void selectTab(int index) {
        // Out-of-range indexes, the tab already shown, and any switch during an edit are ignored,
        // and the select listener is not told.
        if (index < 0 || index >= mTabs.length || index == mCurrentIndex || mEditingTab != null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // On the first tap on music, mTabs[2] is null, so an AudioEffectEditMenu is added as tab2
        // in the same transaction that hides the other tabs.
        if (mTabs[index] == null) {
            mTabs[index] = createTab(index);
            transaction.add(R.id.video_editor_tab_container, mTabs[index], "tab" + index);
        }
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] != null) {
                if (i == index) {
                    transaction.show(mTabs[i]);
                } else {
                    transaction.hide(mTabs[i]);
                }
            }
            // Labels are updated for every index, including tabs not created yet.
            mTabViews[i].setSelected(i == index);
        }
        // commitAllowingStateLoss lets the switch go through even after the state was saved; the
        // change is then lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        mCurrentIndex = index;
        // The action slot is emptied on every switch, so a tab without a custom view leaves it
        // blank.
        mActionContainer.removeAllViews();
        if (mTabs[index].isHaveCustomActionView()) {
            View action = mTabs[index].getCustomActionView(getActivity());
            if (action != null) {
                mActionContainer.addView(action);
            }
        }
        if (mSelectTabListener != null) {
            mSelectTabListener.onSelect(index);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void enterEditMode(EditFragment tab) {
        // mEditingTab is set before the bar is shown, so selectTab is blocked from here on; a
        // second call replaces the tab being edited.
        mEditingTab = tab;
        setSelectView(VIEW_EDIT_BAR);
        EffectStateChangedListener listener = getStateListener();
        if (listener != null) {
            listener.onEnterEditMode();
        }
    }

    public void quitEditMode() {
        // Nothing checks that a tab was being edited; outside edit mode this only shows the tab
        // row and tells the listener again.
        mEditingTab = null;
        mEditBar.setVisibility(View.GONE);
        mTabBar.setVisibility(View.VISIBLE);
        EffectStateChangedListener listener = getStateListener();
        if (listener != null) {
            listener.onQuitEditMode();
        }
    }

    public boolean isInEditMode() {
        return mEditingTab != null;
    }

    /** The preview was tapped: consumed while a tab is being edited. */
    public boolean onPlayButtonClicked(View view) {
        // The view is not used; the answer depends only on edit mode.
        return mEditingTab != null;
    }

    public void notifyVideoLoadCompleted() {
        // Only tabs already created are told here; the flag lets tabs created later ask
        // isVideoLoaded.
        mVideoLoaded = true;
        for (EditFragment tab : mTabs) {
            if (tab != null) {
                tab.onVideoLoadCompleted();
            }
        }
    }

    public boolean isVideoLoaded() {
        return mVideoLoaded;
    }

    private EffectStateChangedListener getStateListener() {
        return getParentFragment() instanceof EffectStateChangedListener
                ? (EffectStateChangedListener) getParentFragment() : null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_editor_edit_apply) {
            if (mEditingTab != null) {
                // Without a dialog, apply runs with no loading indicator.
                if (mLoadingDialog != null) {
                    mLoadingDialog.showLoadingDialog();
                }
                // The tab may report back later. On that report the dialog is dismissed and edit
                // mode ends even after a failure, and only a success sends onEffectChanged.
                mEditingTab.doApply(new ApplyEffectCompleted() {
                    @Override
                    public void onCompleted(boolean success) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismissLoadingDialog();
                        }
                        quitEditMode();
                        EffectStateChangedListener listener = getStateListener();
                        if (success && listener != null) {
                            listener.onEffectChanged();
                        }
                    }
                });
            }
        } else if (id == R.id.video_editor_edit_cancel) {
            if (mEditingTab != null) {
                // The result of doCancel is ignored; edit mode ends either way, and
                // onEffectChanged is not sent.
                mEditingTab.doCancel();
                quitEditMode();
            }
        } else {
            // Any other click is matched against the tab ids; during an edit, selectTab ignores
            // it.
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == id) {
                    selectTab(i);
                }
            }
        }
    }
}
