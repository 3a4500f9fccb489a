// Stand-in for the NexStreaming editor SDK's preview surface (com.nexstreaming.nexeditorsdk.nexEngineView):
// a plain TextureView; the stand-in engine draws no frames into it.
package com.nexstreaming.nexeditorsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class nexEngineView extends TextureView {
    public nexEngineView(Context context) {
        super(context);
    }

    public nexEngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
