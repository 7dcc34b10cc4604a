/*
 * Holds the data of a mini program card: code, card name, description, detail text, icon, and an
 * id that is set only through setId. The three constructors fill different subsets of the fields,
 * and any field a constructor skips stays null. hasSameContent compares every field except id.
 * isSameObject returns false for every argument and diff returns null.
 */
package com.calverex.smart.home.adv.api.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class MiniProgramMediumDataBean implements Serializable, HomeCardDataDiff {
    private String id;
    private String code;
    private String cardName;
    private String desc;
    private String detail;
    private String icon;

    /**
     * Leaves detail and id null.
     */
    public MiniProgramMediumDataBean(String code, String cardName, String icon, String desc) {
        this.code = code;
        this.cardName = cardName;
        this.icon = icon;
        this.desc = desc;
    }

    /**
     * The second argument is the detail, not the card name. cardName, desc and id stay null.
     */
    public MiniProgramMediumDataBean(String code, String detail, String icon) {
        this.code = code;
        this.detail = detail;
        this.icon = icon;
    }

    /**
     * Sets only code and detail; cardName, desc, icon and id stay null.
     */
    public MiniProgramMediumDataBean(String code, String detail) {
        this.code = code;
        this.detail = detail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public boolean hasSameContent(Object that) {
        if (that instanceof MiniProgramMediumDataBean) {
            // TextUtils.equals treats two null fields as equal, so beans built by the same short
            // constructor still match on the fields they left unset.
            MiniProgramMediumDataBean aiThridBudsDataBean = (MiniProgramMediumDataBean) that;
            // id is not compared. TextUtils.equals treats two nulls as equal.
            return TextUtils.equals(aiThridBudsDataBean.getCode(), getCode()) &&
                    TextUtils.equals(aiThridBudsDataBean.getDetail(), detail) &&
                    TextUtils.equals(aiThridBudsDataBean.getCardName(), cardName) &&
                    TextUtils.equals(aiThridBudsDataBean.getDesc(), desc) &&
                    TextUtils.equals(aiThridBudsDataBean.getIcon(), icon);
        }
        // Any other type, including null, counts as different content.
        return false;
    }

    @Override
    public boolean isSameObject(Object that) {
        // Returns false for every argument.
        return false;
    }

    @Override
    public Object diff(Object that) {
        // Returns null for every argument.
        return null;
    }
}
