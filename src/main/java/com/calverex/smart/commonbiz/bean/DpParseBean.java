/*
 * Base class for the fields every dp parser shares: id, current value, schema type, icon name,
 * input type, name, status text, display description and an optional standard function schema. The
 * constructor fills what it can from the schema. Subclasses compute status and displayStatus in
 * updateStatus, which updateCurDpValue calls after storing a new value.
 */
package com.calverex.smart.commonbiz.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

/**
 * dp base方法将之前的传参统一继承<p>
 * 统一管理dp可能的解析参数<p>
 * 各个子类可根据业务需求自行选择参数<p>
 */
public abstract class DpParseBean implements IDpParseBean {
    /**
     * Prefixes for lowercase lookup keys into the message map: the quick-op prefix keys names and
     * status labels, and the dp prefix keys status descriptions.
     */
    public static final String QUICK_OP_DP_KEY_PREFIX = "quickop_dp_";
    public static final String DP_KEY_PREFIX = "dp_";

    /**
     * 输入框类型百分比
     */
    public static final String INPUT_TYPE_PERCENT = "percent";

    /**
     * 输入框类型纯文字
     */
    public static final String INPUT_TYPE_PLAIN = "plain";
    /**
     * Package-private, so subclasses and other classes in this package read these values directly.
     */
    String dpId;
    String name;
    String status;
    Object curDpValue;
    String showType;
    String displayStatus;
    String type;
    String iconFont;
    @Nullable
    ProductStandardConfig.FunctionSchemaBean functionSchemaBean;
    /**
     * 群组id
     */
    long groupId = -1;

    public DpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType) {
        this(dpId, curDpValue, schemaBean, null, showType);
    }

    public DpParseBean() {

    }

    /**
     * Stores values but does not call updateStatus; each subclass calls it once its own fields are
     * ready.
     */
    public DpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String showType) {
        setDpId(dpId);
        setCurDpValue(curDpValue);
        // An empty or null showType becomes "plain".
        if (TextUtils.isEmpty(showType)) {
            setShowType(INPUT_TYPE_PLAIN);
        } else {
            setShowType(showType);
        }
        // With a null schema, type and iconFont stay null.
        if (schemaBean != null) {
            setType(schemaBean.getSchemaType());
            setIconFont(schemaBean.getIconname());
        }
        setFunctionSchemaBean(functionSchemaBean);
    }

    private void setDpId(String dpId) {
        this.dpId = dpId;
    }

    private void setFunctionSchemaBean(ProductStandardConfig.FunctionSchemaBean functionSchemaBean) {
        this.functionSchemaBean = functionSchemaBean;
    }

    private void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    private void setShowType(String showType) {
        this.showType = showType;
    }

    private void setType(String type) {
        this.type = type;
    }

    @Override
    public Object getCurDpValue() {
        return curDpValue;
    }

    @Override
    public String getDisplayStatus() {
        return displayStatus;
    }

    @Override
    public String getDpId() {
        return dpId;
    }

    @Nullable
    @Override
    public ProductStandardConfig.FunctionSchemaBean getFunctionSchemaBean() {
        return functionSchemaBean;
    }

    public long getGroupId() {
        return groupId;
    }

    @Override
    public String getIconFont() {
        return iconFont;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getShowType() {
        return showType;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getType() {
        return type;
    }


    @Override
    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void updateCurDpValue(Object curDpValue) {
        // The value is stored first because updateStatus reads curDpValue to rebuild the status
        // texts.
        setCurDpValue(curDpValue);
        updateStatus();
    }

    public abstract void updateStatus();

}
