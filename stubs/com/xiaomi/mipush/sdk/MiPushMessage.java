// Stand-in for the Xiaomi MiPush SDK's MiPushMessage (the SDK is not served): a plain message
// that a broadcast to the app's receiver carries under KEY_MESSAGE. Called members only.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    public static final String KEY_MESSAGE = "key_message";

    private String title;
    private String description;
    private String content;
    private int notifyId;
    private Map<String, String> extra = new HashMap<>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getNotifyId() { return notifyId; }
    public void setNotifyId(int notifyId) { this.notifyId = notifyId; }
    public Map<String, String> getExtra() { return extra; }
    public void setExtra(Map<String, String> extra) { this.extra = extra; }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", content=" + content
                + ", notifyId=" + notifyId + ", extra=" + extra + "}";
    }
}
