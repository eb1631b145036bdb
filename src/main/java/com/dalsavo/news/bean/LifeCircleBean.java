package com.dalsavo.news.bean;

import java.util.Date;

/**
 * A life-circle post of the logged-in user; pending 0 awaits approval, 1 approved, 2 rejected.
 */
public class LifeCircleBean {
    private String title;
    private Date create_time;
    private int pending;

    public String getTitle() {
        return title;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public int getPending() {
        return pending;
    }
}
