package com.dalsavo.news.bean;

import java.util.Date;

/**
 * A life-circle post in the approval queue; pending 0 awaits approval, 1 approved, 2 rejected.
 */
public class ManageLivingBean {
    private int id;
    private String nickname;
    private String title;
    private String content;
    private Date create_time;
    private int pending;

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

    public int getPending() {
        return pending;
    }
}
