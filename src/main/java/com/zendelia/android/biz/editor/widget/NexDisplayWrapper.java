package com.zendelia.android.biz.editor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The preview of the cut screen: the Nex engine's surface with its thumbnail.
 */
public class NexDisplayWrapper extends DisplayWrapper {

    public NexDisplayWrapper(Context context) {
        super(context);
    }

    public NexDisplayWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NexDisplayWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
