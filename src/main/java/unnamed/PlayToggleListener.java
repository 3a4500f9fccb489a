/*
 * Completion callback that starts playback in the presenter's editor: it calls play() when the
 * editor reports state 0, and resume() for any other state.
 */
package unnamed;

import com.zendelia.android.biz.editor.VideoEditor;

/**
 * 开始或继续播放
 */
public final class PlayToggleListener implements VideoEditor.OnCompletedListener {

    final VideoEditorPresenter presenter;

    /**
     * Constructor
     *
     * @param presenter video editor presenter
     */
    public PlayToggleListener(VideoEditorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        // The editor is read from the presenter at call time, so the presenter must not have
        // released it by then.
        if (presenter.editor.getState() == 0) {
            presenter.editor.play();
        } else {
            presenter.editor.resume();
        }
    }
}
