package com.zendelia.android.biz.message.model;

import java.util.List;

/**
 * One page of notices; read as fields by NoticeFragment.
 */
public class NoticeData {
    public List<Notice> notifies;
    public String after;
}
