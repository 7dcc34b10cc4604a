package com.calverex.stencil.bean;

/** Where a menu row's border sits in its group; a middle border ends a group that another follows. */
public class BorderBean {
    public static final int MIDDLE = 1;

    private final int position;

    public BorderBean(int position) {
        this.position = position;
    }

    public static BorderBean middle() {
        return new BorderBean(MIDDLE);
    }

    public int getPosition() {
        return position;
    }
}
