/*
 * Builds and shows a shortcut dialog from a list of page beans. Several pages get a tabbed title;
 * a single page gets a plain title and an optional save/cancel footer. The parts go to
 * ShortcutDialogManager's builder, and a dismiss handler then reports the pages' pending changes
 * to a ConfirmReturnListener as a map from position to value. The shorter overloads fill in
 * defaults and lead into the five-argument method.
 */
package com.calverex.smart.uispecs.component.shortcutview.api;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.ITitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleTabManager;
import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.calverex.smart.uispecs.component.shortcutview.ShortcutContentViewpagerManager;
import com.calverex.smart.uispecs.component.shortcutview.ShortcutDialogManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.List;

public class ShortcutDialogUtil {

    public static ShortcutDialog showBottomTabDialog(Context mContext, boolean isLoop, List<ContentViewPagerBean> list, IDialogListener listener) {
        // Passes a null formatter. The isLoop flag arrives in the five-argument method's
        // isFullScreen parameter, which is then handed to the page manager as its isLoop argument.
        return showBottomTabDialog(mContext, isLoop, list, listener, null);
    }

    public static ShortcutDialog showBottomTabDialog(Context mContext, List<ContentViewPagerBean> list, IDialogListener listener) {
        // Defaults the looping flag to false.
        return showBottomTabDialog(mContext, false, list, listener);
    }

    public static ShortcutDialog showBottomTabDialog(Context mContext, boolean isFullScreen, List<ContentViewPagerBean> list, IDialogListener listener, NumberPicker.Formatter formatter) {
        // Only an Activity or Service context gets a dialog. Any other context, like an empty page
        // list, returns null, and a null list throws on size().
        if ((!(mContext instanceof Activity)) && (!(mContext instanceof Service))) {
            return null;
        }
        if (list.size() == 0) {
            return null;
        }

        ContentViewpagerManager contentViewpagerManager;
        ITitleManager titleManager;
        // Stays null unless the single-page branch adds a footer, so multi-page dialogs never have
        // one.
        FooterConfirmAndCancelManager footerViewManager = null;

        if (list.size() > 1) {
            contentViewpagerManager = new ShortcutContentViewpagerManager(mContext, list, isFullScreen, listener, formatter, true);
            Typeface typeface = Typeface.DEFAULT;
            // The tab titles use the icon font from the microservice registry when that service is
            // registered, and otherwise keep the default typeface.
            AbsIconFontService iconFontService = (AbsIconFontService) MicroServiceManager.getInstance().findServiceByInterface(AbsIconFontService.class.getName());
            if (iconFontService != null) {
                typeface = iconFontService.loadIconFont();
            }
            titleManager = new TitleTabManager(mContext, contentViewpagerManager.getViewpager(), list.size(), false,
                    typeface);
            ((TitleTabManager) titleManager).setHasIndicator(false);
        } else {
            // With one page, tab titles are disabled and the title text comes from that page's
            // bean.
            contentViewpagerManager = new ShortcutContentViewpagerManager(mContext, list, isFullScreen, listener, formatter, false);
            titleManager = new TitleManager(mContext, list.get(0).getTitle(), false);

            // A footer needs both the bean's flag and a BooleanConfirmAndCancelListener to receive
            // the cancel and save taps. If either is missing, the dialog has no footer.
            if (list.get(0).isShowFooter() && listener instanceof BooleanConfirmAndCancelListener) {
                footerViewManager = new FooterConfirmAndCancelManager(mContext, mContext.getResources().getString(R.string.thing_cancel), mContext.getResources().getString(R.string.save), (BooleanConfirmAndCancelListener) listener);
            }
        }
        // The dialog is placed at the bottom, with CancelBuild and BackCancelBuild both enabling
        // cancellation.
        ShortcutDialog dialog = ShortcutDialogManager.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(contentViewpagerManager).FooterBuild(footerViewManager).isFromBottom(true).CancelBuild(true).BackCancelBuild(true).build().show(mContext);

        // show may yield null, so the dismiss handler is attached only when a dialog was actually
        // returned.
        if(null != dialog){
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every dismissal, whatever its cause, but reports only to a
                    // ConfirmReturnListener.
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        HashMap<Integer, Object> hashMap = new HashMap<>();
                        for (ContentViewPagerBean contentViewPagerBean:list) {
                            AbsContentTypeViewBean viewBean = contentViewPagerBean.getContentTypeViewBean();
                            // Only pages with a pending change are reported, so a switch toggled
                            // and then returned to its first value is left out. With switch pages
                            // at positions 0 and 1 where only the first ended up changed to false,
                            // the map is {0: false}.
                            if(null != viewBean.getCurrentObject()){
                                hashMap.put(viewBean.getPosition() , viewBean.getCurrentObject());
                            }
                        }
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onCancel(hashMap);
                    }
                }
            });
        }
        return dialog;
    }
}
