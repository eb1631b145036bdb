package com.dalsavo.news.bean;

import java.util.Date;

/**
 * A collected page of the logged-in user: type 1 news, 2 video, 4 life.
 */
public class CollectionBean {
    private int id;
    private int type;
    private String title;
    private String visit_link;
    private Date create_time;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getVisit_link() {
        return visit_link;
    }

    public Date getCreate_time() {
        return create_time;
    }
}
