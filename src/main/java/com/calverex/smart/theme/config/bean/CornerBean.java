package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** Corner style (a CornerType name in lower case) of buttons, alerts and cards. */
public class CornerBean {
    @JSONField(name = "button")
    public String buttonCornerType;
    @JSONField(name = "alert")
    public String alertCornerType;
    @JSONField(name = "card")
    public String cardCornerType;
}
