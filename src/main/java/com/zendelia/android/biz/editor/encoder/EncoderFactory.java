package com.zendelia.android.biz.editor.encoder;

import com.zendelia.android.base.BaseApplication;

/**
 * Gives the encoder of a kind: Nex re-applies the edits, Ksy lowers the bitrate.
 */
public final class EncoderFactory {

    public enum EncoderType {
        NEX_ENCODER, KSY_ENCODER
    }

    private EncoderFactory() {
    }

    public static BaseEncoder getEncoder(EncoderType type) {
        switch (type) {
            case KSY_ENCODER:
                return KsyEncoder.getInstance(BaseApplication.getContext());
            case NEX_ENCODER:
            default:
                return NexEncoder.getInstance(BaseApplication.getContext());
        }
    }
}
