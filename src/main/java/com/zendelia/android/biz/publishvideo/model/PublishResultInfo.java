/*
 * Nothing here fills in defaults, so any field absent from the response stays null, including the
 * whole policy.
 */
package com.zendelia.android.biz.publishvideo.model;

/**
 * The server's answer to sendVideoDetail: the new video's id and where and how to upload its file.
 */
public class PublishResultInfo {
    private String videoId;
    private Policy policy;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Policy getPolicy() {
        return policy;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    /**
     * Groups what the upload needs: the token and the URL to post the file to.
     */
    public static class Policy {
        private String token;
        private String postUrl;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPostUrl() {
            return postUrl;
        }

        public void setPostUrl(String postUrl) {
            this.postUrl = postUrl;
        }
    }
}
