package com.zendelia.android.biz.publishvideo.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The server's answer to sendVideoDetail: the new video's id and where and how to upload its file.
 */
@Getter
@Setter
public class PublishResultInfo {
    private String videoId;
    private Policy policy;

    @Getter
    @Setter
    public static class Policy {
        private String token;
        private String postUrl;
    }
}
