package com.dalsavo.news.bean;

/**
 * A comment of the logged-in user on a page; pass 0 awaits approval, 1 approved, 2 rejected.
 */
public class MyCommentBean {
    private String title;
    private String content;
    private int pass;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPass() {
        return pass;
    }
}
