// Stand-in for the NexStreaming editor SDK's preview surface (com.nexstreaming.nexeditorsdk.nexEngineView):
// a plain TextureView; the stand-in engine renders no frames, so a shot of it is a blank frame.
package com.nexstreaming.nexeditorsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

public class nexEngineView extends TextureView {
    public nexEngineView(Context context) {
        super(context);
    }

    public nexEngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap = super.getBitmap();
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }
}
