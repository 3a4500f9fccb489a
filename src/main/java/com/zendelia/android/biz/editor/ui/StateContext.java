package com.zendelia.android.biz.editor.ui;

import android.graphics.Canvas;

/**
 * Holds the layout state of a nine-patch text sticker; each draw asks the current state to lay
 * out and draw the text.
 */
public class StateContext {

    /** One way of fitting the text into the sticker. */
    public interface State {
        /** The text changed: a state may hand over to another one here. */
        void checkUpdateState(String text);

        void handle(String text, Canvas canvas);
    }

    private State mCurrentState;

    public State getCurrentState() {
        return mCurrentState;
    }

    public void setState(State state) {
        mCurrentState = state;
    }

    public void request(String text, Canvas canvas) {
        if (mCurrentState != null) {
            mCurrentState.handle(text, canvas);
        }
    }
}
