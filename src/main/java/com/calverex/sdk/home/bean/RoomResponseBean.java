/*
 * Plain holder for one room's fields. Each setter stores its argument as is and each getter
 * returns it, with no checks or defaults. A field the response lacked stays null, or 0 for id and
 * displayOrder. Nothing here orders rooms: displayOrder is only carried.
 */
package com.calverex.sdk.home.bean;

/** A room as the cloud returns it. */
public class RoomResponseBean {
    private long id;
    private String name;
    private int displayOrder;
    private String background;
    private String iconUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
