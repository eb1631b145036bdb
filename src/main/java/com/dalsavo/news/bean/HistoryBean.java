/*
 * Holds one visited page as parsed from the server's list reply; the field names match the JSON
 * keys, and create_time is parsed through the data source's date deserializer.
 */
package com.dalsavo.news.bean;

import java.util.Date;

/**
 * A page the logged-in user visited.
 */
public class HistoryBean {
    private String title;
    private String visit_link;
    private Date create_time;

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
