/*
 * Holds six on/off switches, one per search type, that together describe which kinds of devices an
 * automatic search may look for. Each flag is read and written only through its own getter and
 * setter, with no checks or links between flags. A new instance enables five types and leaves
 * Matter off, so a caller that never touches the setters gets every search type except Matter.
 */
package com.calverex.smart.activator.ui.kit.bean;

/**
 * 自动搜索的能力范围
 */
public class AutoSerachCapacity {
    //蓝牙
    private boolean searchTypeBle = true;
    //EZ wifi
    private boolean searchTypeEZ = true;
    //wifi双模蓝牙共享
    private boolean searchTypePegasus = true;
    //有线
    private boolean searchTypeWired = true;
    //zigbee
    private boolean searchTypeZigbee = true;
    /**
     * Unlike the other five flags this one starts false, so Matter stays excluded until
     * setSearchTypeMatter(true) is called.
     */
    private boolean searchTypeMatter=false;

    public boolean isSearchTypeBle() {
        return searchTypeBle;
    }

    public boolean isSearchTypeEZ() {
        return searchTypeEZ;
    }

    public boolean isSearchTypeMatter() {
        return searchTypeMatter;
    }

    public boolean isSearchTypePegasus() {
        return searchTypePegasus;
    }

    public boolean isSearchTypeWired() {
        return searchTypeWired;
    }

    public boolean isSearchTypeZigbee() {
        return searchTypeZigbee;
    }

    public void setSearchTypeBle(boolean searchTypeBle) {
        this.searchTypeBle = searchTypeBle;
    }

    public void setSearchTypeEZ(boolean searchTypeEZ) {
        this.searchTypeEZ = searchTypeEZ;
    }

    public void setSearchTypeMatter(boolean searchTypeMatter) {
        this.searchTypeMatter = searchTypeMatter;
    }

    public void setSearchTypePegasus(boolean searchTypePegasus) {
        this.searchTypePegasus = searchTypePegasus;
    }

    public void setSearchTypeWired(boolean searchTypeWired) {
        this.searchTypeWired = searchTypeWired;
    }

    public void setSearchTypeZigbee(boolean searchTypeZigbee) {
        this.searchTypeZigbee = searchTypeZigbee;
    }

    /**
     * Prints all six flags in declaration order; for example, a fresh instance ends with
     * "searchTypeZigbee=true, searchTypeMatter=false}".
     */
    @Override
    public String toString() {
        return "AutoSerachCapacity{" +
                "searchTypeBle=" + searchTypeBle +
                ", searchTypeEZ=" + searchTypeEZ +
                ", searchTypePegasus=" + searchTypePegasus +
                ", searchTypeWired=" + searchTypeWired +
                ", searchTypeZigbee=" + searchTypeZigbee +
                ", searchTypeMatter=" + searchTypeMatter +
                '}';
    }
}
