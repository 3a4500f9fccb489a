package com.zendelia.android.biz.editor.model;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

/**
 * The edits of the last exported video, kept so the encoder can apply them again before upload.
 */
@Getter
@Setter
public class VideoEditorParams {

    private static final VideoEditorParams sInstance = new VideoEditorParams();

    private String videoPath;
    private int saturation;
    private String filterName;
    private int trimStart;
    private int trimEnd;
    private int speed = 100;
    private String bgmUri;
    private int bgmStartTime;
    private int bgmEndTime;
    private int bgmVolume = 100;
    private int sourceVolume = 100;
    private String coverPath;
    private ArrayList<TextViewModel> textModelList = new ArrayList<>();
    private ArrayList<String> textList = new ArrayList<>();

    public static VideoEditorParams getInstance() {
        return sInstance;
    }
}
