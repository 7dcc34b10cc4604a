package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** Font family names of the app's regular and bold text. */
public class FontBean {
    @JSONField(name = "app_font")
    public String appFont;
    @JSONField(name = "app_bold_font")
    public String appBoldFont;
}
