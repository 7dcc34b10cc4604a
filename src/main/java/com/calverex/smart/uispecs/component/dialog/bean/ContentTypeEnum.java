package com.calverex.smart.uispecs.component.dialog.bean;

/** The kinds of page a dialog's view pager shows. */
public enum ContentTypeEnum {
    TYPE_NUMBERPICKER,
    TYPE_FOMMATER_NUMBERPICKER,
    TYPE_COUNT_DOWN,
    TYPE_COUNT_DOWN_HM,
    TYPE_LIGHT_COLOR_OLD,
    TYPE_LIGHT_COLOR_NEW,
    TYPE_LIGHT_MATTER_COLOR,
    TYPE_LIGHT_WHITE_BAT,
    TYPE_LIGHT_WHITE_B,
    TYPE_LIGHT_WHITE_T,
    TYPE_SINGLE_CHOOSE,
    TYPE_SWITCH
}
