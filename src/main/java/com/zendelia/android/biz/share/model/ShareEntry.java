package com.zendelia.android.biz.share.model;

import com.zendelia.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of the share sheet. The type is the cell's action in ShareView; the channel is the key
 * the server names red-envelope channels with.
 */
public class ShareEntry {
    private final int type;
    private final int iconRes;
    private final int nameRes;
    private final String channel;

    public ShareEntry(int type, int iconRes, int nameRes, String channel) {
        this.type = type;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.channel = channel;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * WeChat moments, WeChat friend, QQ, QZone, Weibo, then copy link.
     */
    public static List<ShareEntry> getShareEntries() {
        List<ShareEntry> entries = new ArrayList<>();
        entries.add(new ShareEntry(0, R.drawable.share_wechat_moments, R.string.share_wechat_moments, "wechat_moments"));
        entries.add(new ShareEntry(1, R.drawable.share_wechat_friend, R.string.share_wechat_friend, "wechat_friend"));
        entries.add(new ShareEntry(2, R.drawable.share_qq_friend, R.string.share_qq_friend, "qq_friend"));
        entries.add(new ShareEntry(3, R.drawable.share_qq_zone, R.string.share_qq_zone, "qq_zone"));
        entries.add(new ShareEntry(4, R.drawable.share_weibo, R.string.share_weibo, "weibo"));
        entries.add(new ShareEntry(5, R.drawable.share_copy_link, R.string.share_copy_link, "copy_link"));
        return entries;
    }
}
