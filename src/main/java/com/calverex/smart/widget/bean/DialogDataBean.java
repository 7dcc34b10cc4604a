package com.calverex.smart.widget.bean;

import android.net.Uri;

import com.calverex.smart.widget.ThingDialog;

import java.util.List;

/** What a ThingDialog shows: title, content, optional head image, buttons and their callback. */
public class DialogDataBean {
    public String title;
    public String content;
    public Uri uri;
    public int imgResId;
    public List<DialogBtnBean> operateTextList;
    public ThingDialog.Callback callback;
    public String thingThemeId;
}
