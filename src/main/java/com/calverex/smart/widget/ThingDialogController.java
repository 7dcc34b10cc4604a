/*
 * Collects dialog settings through chained setters on one data bean, then shows a ThingDialog
 * built from them. getInstance is the way to get a controller with a bean. show passes the bean to
 * a new dialog and nulls it on dismissal, so a controller serves one showing.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.calverex.smart.widget.bean.DialogBtnBean;
import com.calverex.smart.widget.bean.DialogDataBean;

import java.util.List;

public class ThingDialogController {
    /**
     * Each controller holds its own bean, so controllers built one after another stay separate.
     */
    private DialogDataBean bean;

    /**
     * 设置头图图片，设置地址后，将不展示无头图的对话框
     */
    public ThingDialogController setHeadImage(Uri uri) {
        bean.uri = uri;
        return this;
    }

    public static ThingDialogController getInstance() {
        DialogDataBean dataBean = new DialogDataBean();
        ThingDialogController controller = new ThingDialogController();
        controller.init(dataBean);
        return controller;
    }

    private void init(DialogDataBean dataBean) {
        bean = dataBean;
    }

    public ThingDialogController setContent(String content) {
        bean.content = content;
        return this;
    }

    /**
     * A non-zero id takes precedence over any uri from the other overload when the dialog reads
     * the bean.
     */
    public ThingDialogController setHeadImage(int resId) {
        bean.imgResId = resId;
        return this;
    }

    public ThingDialogController setListener(ThingDialog.Callback listener) {
        bean.callback = listener;
        return this;
    }

    public ThingDialogController setOperateTextList(List<DialogBtnBean> list) {
        bean.operateTextList = list;
        return this;
    }

    public ThingDialogController setThingThemeId(String thingThemeId) {
        bean.thingThemeId = thingThemeId;
        return this;
    }

    public ThingDialogController setTitle(String content) {
        bean.title = content;
        return this;
    }

    public void show(Context context) {
        // The dialog starts with no theme id; setData then applies the bean's theme id.
        ThingDialog dialog = new ThingDialog(context);
        dialog.setData(bean);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After dismissal the bean is gone, so setters and show need a new controller from
                // getInstance.
                bean = null;
            }
        });
        dialog.show();
    }
}
