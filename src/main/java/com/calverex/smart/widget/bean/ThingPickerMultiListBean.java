package com.calverex.smart.widget.bean;

import java.util.List;

/** An item of the first wheel: its name, and the second wheel's items under it with the one picked. */
public class ThingPickerMultiListBean {
    public String name;
    public List<ThingPickerMultiListSubBean> multiArray;
    public int selectIndex;
}
