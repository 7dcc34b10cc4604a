/*
 * A room entry for a room list, holding a numeric id, a name, a relation id and a device-open
 * flag. Its id defaults to ID_ALL_DEVICE. It offers three comparisons: equals checks id and name,
 * isSameObject checks the id alone, and hasSameContent checks name and relation id.
 */
package com.calverex.smart.device.list.api.bean;

import java.io.Serializable;

public class RoomUIBean implements IRoomUIBean , Serializable {


    public static final long ID_ALL_DEVICE = -1;

    private long id = ID_ALL_DEVICE;
    private String name;
    private String relationId;
    private boolean isDevOpen;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoomUIBean that = (RoomUIBean) o;

        if (id != that.id) return false;
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int; for ID_ALL_DEVICE, -1 XOR (-1 >>> 32) leaves only the
        // high 32 bits set, so the cast gives 0 and the hash reduces to name.hashCode().
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + name.hashCode();
        return result;
    }

    @Override
    public boolean hasSameContent(Object other) {
        if (other instanceof RoomUIBean) {
            return this.name.equals(((RoomUIBean) other).name) && (this.relationId.equals(((RoomUIBean) other).relationId));
        }
        return false;
    }

    @Override
    public Object diff(Object other) {
        // Always returns null, so no difference object is ever produced.
        return null;
    }

    @Override
    public boolean isDeviceOpenHideLayout() {
        return isDevOpen;
    }

    @Override
    public boolean isSameObject(Object other) {
        return other instanceof RoomUIBean && ((RoomUIBean) other).id == id;
    }

    public void setDevOpen(boolean devOpen) {
        isDevOpen = devOpen;
    }
}
