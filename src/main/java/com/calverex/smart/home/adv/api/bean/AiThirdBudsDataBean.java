package com.calverex.smart.home.adv.api.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Holds the data for a home card about earbuds: device id, name, description, icon, two link URLs,
 * a home URL and a list of QuickWidget shortcuts. hasSameContent compares every field, including
 * the widget list, so a caller can tell whether the content changed. isSameObject returns false
 * for every argument and diff returns null. QuickWidget has two partial checks, sameId and same,
 * and a full equals and hashCode on id and linkUrl; List.equals relies on these when it compares
 * the widget lists.
 */
public class AiThirdBudsDataBean implements Serializable, HomeCardDataDiff {

    /**
     * A shortcut entry with an id, such as one of the constants below, and the URL it opens.
     */
    public static class QuickWidget implements Serializable {

        // 实时录音的 id
        public static final String TRANSCRIPTION = "realtime_recording";
        // 直播录音的 id
        public static final String LIVE_RECORDING = "live_recording";

        // 面对面翻译的id
        public static final String FACE_TO_FACE_TRANSLATION = "translation_face_to_face";

        // 同时传译的id
        public static final String SIMULTANEOUS_INTERPRETATION = "simultaneous_interpretation";

        // 同传翻译的id
        public static final String TRANSLATE_SIMULTANEOUS_INTERPRETATION = "translation_simultaneous_interpretation";

        /**
         * "realtime_recording": 实时录音
         * "live_recording": 直播录音
         * */
        private String id;
        private String linkUrl;

        public String getId() {
            return id;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        /**
         * Compares only the id. TextUtils.equals counts two null ids as equal. quickWidget must
         * not be null, because getId is called on it.
         */
        public boolean sameId(QuickWidget quickWidget) {
            return TextUtils.equals(id, quickWidget.getId());
        }

        /**
         * Compares only linkUrl, so two widgets with different ids but the same link count as the
         * same.
         */
        public boolean same(QuickWidget quickWidget) {
            return TextUtils.equals(linkUrl, quickWidget.getLinkUrl());
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        @Override
        public boolean equals(Object o) {
            // The getClass check means a subclass instance never equals a QuickWidget.
            if ((o == null) || getClass() != o.getClass()) {
                return false;
            }
            QuickWidget that = (QuickWidget) o;
            return Objects.equals(id, that.id) && Objects.equals(linkUrl, that.linkUrl);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal widgets give equal hash
            // codes in a HashSet or HashMap.
            return Objects.hash(id, linkUrl);
        }

        @Override
        public String toString() {
            return "QuickWidget{" +
                    "id='" + id + '\'' +
                    ", linkUrl='" + linkUrl + '\'' +
                    '}';
        }
    }

    // 设备id
    private String devId;

    // 耳机名称
    private String cardName;

    // 耳机详细信息
    private String cardDes;

    // 耳机图标
    private String cardIcon;

    /**
     * This field is still printed by toString and compared by hasSameContent.
     */
    @Deprecated
    private String noDeviceLinkUrl;

    // 有设备的跳转url
    private String haveDeviceLinkUrl;

    // 有设备时快捷入口
    private List<QuickWidget> quickWidgets;

    /**
     * toString prints this field under the label "link".
     */
    private String homeUrl;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardDes() {
        return cardDes;
    }

    public void setCardDes(String cardDes) {
        this.cardDes = cardDes;
    }

    public String getCardIcon() {
        return cardIcon;
    }

    public void setCardIcon(String cardIcon) {
        this.cardIcon = cardIcon;
    }

    public String getNoDeviceLinkUrl() {
        return noDeviceLinkUrl;
    }

    public void setNoDeviceLinkUrl(String noDeviceLinkUrl) {
        this.noDeviceLinkUrl = noDeviceLinkUrl;
    }

    public String getHaveDeviceLinkUrl() {
        return haveDeviceLinkUrl;
    }

    public void setHaveDeviceLinkUrl(String haveDeviceLinkUrl) {
        this.haveDeviceLinkUrl = haveDeviceLinkUrl;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public List<QuickWidget> getQuickWidgets() {
        return quickWidgets;
    }

    public void setQuickWidgets(List<QuickWidget> quickWidgets) {
        this.quickWidgets = quickWidgets;
    }

    @Override
    public String toString() {
        // The quickWidgets list is not part of this string.
        return "AiThirdBudsDataBean{" +
                ", devId='" + devId + '\'' +
                ", cardName='" + cardName + '\'' +
                ", cardDes='" + cardDes + '\'' +
                ", cardIcon='" + cardIcon + '\'' +
                ", noDeviceLinkUrl='" + getNoDeviceLinkUrl() + '\'' +
                ", haveDeviceLinkUrl='" + getHaveDeviceLinkUrl() + '\'' +
                ", link='" + homeUrl + '\'' +
                '}';
    }

    @Override
    public boolean hasSameContent(Object that) {
        if (that instanceof AiThirdBudsDataBean) {
            AiThirdBudsDataBean aiThridBudsDataBean = (AiThirdBudsDataBean) that;
            // haveDeviceLinkUrl is compared, so a change to it alone reports changed
            // content. A null widget list matches only another null list, so an empty list differs
            // from null. Lists compare in order, using QuickWidget.equals on id and linkUrl.
            return TextUtils.equals(aiThridBudsDataBean.devId, devId) &&
                    TextUtils.equals(aiThridBudsDataBean.cardName, cardName) &&
                    TextUtils.equals(aiThridBudsDataBean.cardDes, cardDes) &&
                    TextUtils.equals(aiThridBudsDataBean.cardIcon, cardIcon) &&
                    TextUtils.equals(aiThridBudsDataBean.getNoDeviceLinkUrl(), getNoDeviceLinkUrl()) &&
                    TextUtils.equals(aiThridBudsDataBean.getHaveDeviceLinkUrl(), getHaveDeviceLinkUrl()) &&
                    ((aiThridBudsDataBean.getQuickWidgets() == null && getQuickWidgets() == null)
                            || (aiThridBudsDataBean.getQuickWidgets() != null && getQuickWidgets() != null && aiThridBudsDataBean.getQuickWidgets().equals(getQuickWidgets()))) &&
                    TextUtils.equals(aiThridBudsDataBean.getHomeUrl(), homeUrl);
        }
        // Any other type, including null, counts as different content.
        return false;
    }

    @Override
    public boolean isSameObject(Object that) {
        // Returns false for every argument, even for this same bean.
        return false;
    }

    @Override
    public Object diff(Object that) {
        // Returns null for every argument, so this bean never supplies a diff.
        return null;
    }
}
