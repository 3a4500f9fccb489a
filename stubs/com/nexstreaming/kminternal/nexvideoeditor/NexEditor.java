// Stand-in for the NexStreaming editor SDK's internal editor type (com.nexstreaming.kminternal.nexvideoeditor.NexEditor):
// only its result codes are named by the app.
package com.nexstreaming.kminternal.nexvideoeditor;

public final class NexEditor {
    public enum ErrorCode {
        NONE, GENERAL, INVALID_STATE, UNSUPPORTED
    }

    private NexEditor() {
    }
}
