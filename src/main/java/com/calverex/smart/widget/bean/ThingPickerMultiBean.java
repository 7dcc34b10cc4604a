package com.calverex.smart.widget.bean;

import java.util.List;

/** The first wheel of a linked picker: its items and the one picked. */
public class ThingPickerMultiBean {
    public List<ThingPickerMultiListBean> array;
    public int selectIndex;
}
