package com.dalsavo.news.bean;

import java.util.Date;

/**
 * A comment in the approval queue; pass 0 awaits approval, 1 approved, 2 rejected.
 */
public class ManageCommentBean {
    private int id;
    private int type;
    private String nickname;
    private String title;
    private String content;
    private Date create_time;
    private int pass;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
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

    public int getPass() {
        return pass;
    }
}
