package com.calverex.smart.interior.enums;

/**
 * The kinds of thing a home's relation tree and room lists hold, by the type number the cloud
 * uses (a device is 6 and a group 5, as in the room lists and sort lists).
 */
public enum BizParentTypeEnum {
    LOCATION(1),
    MESH(2),
    ROOM(4),
    GROUP(5),
    DEVICE(6);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
