package com.dalsavo.news.bean;

import java.util.Date;

/**
 * A comment of the logged-in user; pass 0 awaits approval, 1 approved, 2 rejected.
 */
public class MyCommentBean {
    private int id;
    private String title;
    private String content;
    private String visit_link;
    private Date create_time;
    private int pass;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getVisit_link() {
        return visit_link;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public int getPass() {
        return pass;
    }
}
