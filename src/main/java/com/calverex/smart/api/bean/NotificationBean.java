/*
 * Plain holder for one local notification's fields, the type that
 * PushCenterService.showNotificaion takes.
 */
package com.calverex.smart.api.bean;

import android.content.Intent;

/** A local notification: its id, title, text and the page it opens. */
public class NotificationBean {
    /**
     * Reads 0 until set.
     */
    private int id;
    private String title;
    private String content;
    /**
     * Null until set; the Intent is stored as given, so later changes to it show through
     * getIntent.
     */
    private Intent intent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
