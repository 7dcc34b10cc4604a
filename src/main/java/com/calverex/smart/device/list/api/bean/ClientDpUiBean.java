/*
 * A UI model for one data point on a device card, holding ids, a title, icon-font text, status
 * texts, an online flag, a switch status and a position index. isEnable is derived from the online
 * flag and the switch status. It decides whether the icon colour comes from the enabled or the
 * disabled palette of the shared Theme, and whether ThingTheme dims the name and status colours.
 * The bean is Parcelable and Serializable, and its equality and hash code come from its toString
 * text.
 */
package com.calverex.smart.device.list.api.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.theme.R;
import com.calverex.smart.theme.ThingTheme;

import java.io.Serializable;

public class ClientDpUiBean implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * One Theme instance is shared by every bean; its private constructor keeps other classes from
     * creating one.
     */
    private static final Theme sTheme = new Theme();

    public static class Theme {
        /**
         * Icon colours for enabled items; getIconColor picks an entry by index modulo this array's
         * length.
         */
        private static final String[] ICON_WHITE_COLOR = {
                "#ff60CEFF",
                "#ff44DB5E",
                "#ffFFAE89",
                "#ffFFD666"
        };

        /**
         * Matches ICON_WHITE_COLOR position by position and is used when the item is not enabled;
         * its length must stay equal because the modulo count comes from ICON_WHITE_COLOR only.
         */
        private static final String[] ICON_UNABLE_COLOR = {
                "#4c60CEFF",
                "#4c44DB5E",
                "#4cFFAE89",
                "#4cFFD666"
        };

        /**
         * Colour resource ids, resolved to colour ints through a Context in getNameColor and
         * getStatusColor.
         */
        @ColorRes
        private int mTitleNormalColor = R.color.thing_theme_color_b3_n2;
        @ColorRes
        private int mStatusNormalColor = R.color.thing_theme_color_b3_n3;

        private Theme() {}

        private String getIconColor(int index) {
            return ICON_WHITE_COLOR[index];
        }

        private int getIconColorCount() {
            return ICON_WHITE_COLOR.length;
        }

        private String getIconUnableColor(int index) {
            return ICON_UNABLE_COLOR[index];
        }
    }

    String parentId;
    String id;
    String title;
    String iconFontContent;
    String status;
    String displayStatus;

    private boolean isShowAllInfo = false;


    boolean isOnline;
    /**
     * Only 0 and 1 count as enabled states in isEnable.
     */
    int switchStatus;
    private boolean isBoolDp = false;


    /**
     * Selects the icon colour position; a negative value falls back to the fixed colour in
     * getIconColor.
     */
    int index;

    public ClientDpUiBean() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: six strings, then
     * isOnline, switchStatus, index, isShowAllInfo and isBoolDp.
     */
    public ClientDpUiBean(Parcel in) {
        parentId = in.readString();
        id = in.readString();
        title = in.readString();
        iconFontContent = in.readString();
        status = in.readString();
        displayStatus = in.readString();
        isOnline = in.readByte() != 0;
        switchStatus = in.readInt();
        index = in.readInt();
        isShowAllInfo = in.readByte() != 0;
        isBoolDp = in.readByte() != 0;
    }

    public static final Creator<ClientDpUiBean> CREATOR = new Creator<ClientDpUiBean>() {
        @Override
        public ClientDpUiBean createFromParcel(Parcel in) {
            return new ClientDpUiBean(in);
        }

        @Override
        public ClientDpUiBean[] newArray(int size) {
            return new ClientDpUiBean[size];
        }
    };

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconFontContent() {
        return iconFontContent;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }

    /**
     * Parses the stored icon-font text as HTML, so character entities in it are decoded into the
     * characters they stand for.
     */
    public Spanned getIconFontContentCode() {
        return Html.fromHtml(getIconFontContent());
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Theme getTheme() {
        return sTheme;
    }

    public String getIconColor() {
        // With four palette entries, index 5 gives 5 % 4 = 1, so the second entry of the enabled
        // or the disabled palette is returned, depending on isEnable.
        if (getIndex() >= 0) {
            int index = getIndex() % getTheme().getIconColorCount();
            if (isEnable()) {
                return getTheme().getIconColor(index);
            } else {
                return getTheme().getIconUnableColor(index);
            }
        }
        // For a negative index a fixed colour string is returned, whatever isEnable says.
        return "#FF000000";
    }

    public boolean isEnable() {
        // Enabled only when the item is online and the switch status is 0 or 1; an offline item,
        // or any other status such as 2, counts as disabled.
        return isOnline() && (getSwitchStatus() == 0x01 || getSwitchStatus() == 0x00);
    }

    public boolean isBoolDp() {
        return isBoolDp;
    }

    public void setBoolDp(boolean boolDp) {
        isBoolDp = boolDp;
    }

    @ColorInt
    public int getNameColor(Context context) {
        // The theme colour is resolved first and only then dimmed through ThingTheme when the item
        // is disabled.
        int color = context.getColor(sTheme.mTitleNormalColor);
        if (isEnable()) {
            return color;
        } else {
            return ThingTheme.INSTANCE.disableColor(color);
        }
    }

    @ColorInt
    public int getStatusColor(Context context) {
        int color = context.getColor(sTheme.mStatusNormalColor);
        if (isEnable()) {
            return color;
        } else {
            return ThingTheme.INSTANCE.disableColor(color);
        }
    }

    @Deprecated
    @ColorInt
    public int getNameColor() {
        // Works like getNameColor(Context) but resolves the colour through the application from
        // MicroContext.
        int color = MicroContext.getApplication().getColor(sTheme.mTitleNormalColor);
        if (isEnable()) {
            return color;
        } else {
            return ThingTheme.INSTANCE.disableColor(color);
        }
    }

    @Deprecated
    @ColorInt
    public int getStatusColor() {
        // Works like getStatusColor(Context) but resolves the colour through the application from
        // MicroContext.
        int color = MicroContext.getApplication().getColor(sTheme.mStatusNormalColor);
        if (isEnable()) {
            return color;
        } else {
            return ThingTheme.INSTANCE.disableColor(color);
        }
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public boolean isShowAllInfo() {
        return isShowAllInfo;
    }

    public void setShowAllInfo(boolean showAllInfo) {
        isShowAllInfo = showAllInfo;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    @Override
    public String toString() {
        // The text includes the derived icon colour and the display status but leaves out
        // isShowAllInfo and isBoolDp, and equals and hashCode both depend on it.
        return "HomeItemDeviceUiBean{" +
                "parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", iconFontContent='" + iconFontContent + '\'' +
                ", status='" + status + '\'' +
                ", isOnline=" + isOnline +
                ", switchStatus=" + switchStatus +
                ", index=" + index +
                ", iconColor=" + getIconColor() +
                ", displayStatus=" + getDisplayStatus() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // Equality is by toString text only, so beans that differ only in isShowAllInfo or
        // isBoolDp compare equal, and hashCode stays consistent because it hashes the same text.
        return toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor, so a new field has to be added at
        // the same position in both.
        dest.writeString(parentId);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(iconFontContent);
        dest.writeString(status);
        dest.writeString(displayStatus);
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeInt(switchStatus);
        dest.writeInt(index);
        dest.writeByte((byte) (isShowAllInfo ? 1 : 0));
        dest.writeByte((byte) (isBoolDp ? 1 : 0));
    }
}
