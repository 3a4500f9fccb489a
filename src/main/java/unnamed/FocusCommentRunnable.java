/*
 * Gives focus to the activity's bottom comment view; VideoDetailListener posts it so it runs after
 * the current message.
 */
package unnamed;

final class FocusCommentRunnable implements Runnable {

    final VideoDetailListener listener;

    FocusCommentRunnable(VideoDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.displayCommentOnBottom.requestFocus();
    }
}
