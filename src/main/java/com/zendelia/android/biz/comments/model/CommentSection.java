package com.zendelia.android.biz.comments.model;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the video page's comment list: the title row, or one comment.
 */
public class CommentSection extends SectionEntity<CommentWrapper> {

    public CommentSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CommentSection(CommentWrapper wrapper) {
        super(wrapper);
    }

    /**
     * The first page: the title row, then one row per comment. No comments give an empty list.
     */
    public static ArrayList<CommentSection> convertCommentSection(CommentData data) {
        ArrayList<CommentSection> sections = new ArrayList<>();
        if (data == null || data.getComments() == null || data.getComments().isEmpty()) {
            return sections;
        }
        sections.add(new CommentSection(true, ""));
        return convertMoreCommentSection(sections, data);
    }

    /**
     * A later page: its comments are appended to the rows already shown.
     */
    public static ArrayList<CommentSection> convertMoreCommentSection(List<CommentSection> sections, CommentData data) {
        ArrayList<CommentSection> result = sections == null ? new ArrayList<CommentSection>() : new ArrayList<>(sections);
        if (data != null && data.getComments() != null) {
            for (CommentWrapper wrapper : data.getComments()) {
                result.add(new CommentSection(wrapper));
            }
        }
        return result;
    }
}
