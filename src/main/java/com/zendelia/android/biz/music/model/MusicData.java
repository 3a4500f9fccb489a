package com.zendelia.android.biz.music.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** A page of music and the cursor of the next page ("" when there is none). */
@Getter
@Setter
public class MusicData {
    private List<Music> list;
    private String after;
}
