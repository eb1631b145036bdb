package com.dalsavo.news.bean;

import java.util.Date;

/**
 * A life-circle post of the logged-in user; pending 0 awaits approval, 1 approved, 2 rejected.
 */
public class LifeCircleBean {
    private int id;
    private String title;
    private String content;
    private Date create_time;
    private int pending;

    public int getId() {
        return id;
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

    public int getPending() {
        return pending;
    }
}
