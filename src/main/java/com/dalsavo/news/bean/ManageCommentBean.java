/*
 * Carries a comment awaiting approval, parsed from the management list reply. id is sent back with
 * the decision through manageComment, and the other fields fill the row's two lines.
 */
package com.dalsavo.news.bean;

import java.util.Date;

/**
 * A comment awaiting approval.
 */
public class ManageCommentBean {
    private int id;
    private String nickname;
    private String title;
    private String content;
    private Date create_time;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Date getCreate_time() {
        return create_time;
    }
}
