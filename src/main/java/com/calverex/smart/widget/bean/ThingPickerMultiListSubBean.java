package com.calverex.smart.widget.bean;

/** An item of the second wheel: its name, and the third wheel's names with the one picked. */
public class ThingPickerMultiListSubBean {
    public String name;
    public String[] array;
    public int selectIndex;
}
