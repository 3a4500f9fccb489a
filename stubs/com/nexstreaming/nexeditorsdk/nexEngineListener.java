// Stand-in for the NexStreaming editor SDK's engine callbacks (com.nexstreaming.nexeditorsdk.nexEngineListener).
package com.nexstreaming.nexeditorsdk;

public interface nexEngineListener {
    void onStateChange(int oldState, int newState);

    void onTimeChange(int msec);

    void onSetTimeDone(int time);

    void onSetTimeFail(int time);

    void onSetTimeIgnored();

    void onEncodingDone(boolean isError, int result);

    void onPlayEnd();

    void onPlayFail(int errorCode, int clipId);

    void onPlayStart();

    void onClipInfoDone();

    void onSeekStateChanged(boolean seeking);

    void onEncodingProgress(int percent);

    void onCheckDirectExport(int result);

    void onProgressThumbnailCaching(int progress, int total);

    void onFastPreviewStartDone(int err, int startTime, int endTime);

    void onFastPreviewStopDone(int err);

    void onFastPreviewTimeDone(int err);

    void onPreviewPeakMeter(int time, int level);
}
