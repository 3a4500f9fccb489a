package unnamed;

import com.zendelia.android.biz.editor.VideoEditor;

/**
 * A completed listener that forwards to another listener.
 */
public final class CompletedListenerWrapper implements VideoEditor.OnCompletedListener {

    final VideoEditor.OnCompletedListener listener;
    final VideoEditorPresenter presenter;

    /**
     * Constructor
     *
     * @param listener listener to forward to.
     */
    public CompletedListenerWrapper(VideoEditorPresenter presenter, VideoEditor.OnCompletedListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    /**
     * Completion is forwarded unchanged; a null listener makes this a no-op.
     */
    @Override
    public void onCompleted() {
        if (null != listener) {
            listener.onCompleted();
        }
    }
}
