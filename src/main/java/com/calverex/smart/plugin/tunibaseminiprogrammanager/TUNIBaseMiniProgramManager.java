package com.calverex.smart.plugin.tunibaseminiprogrammanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;
import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.modular.annotation.ThingRequireApi;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDeploysBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDialogBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.ToMiniProgramBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import util.DebugLogger;

import unnamed.StringHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description The mini program service plugin implementation class
 */
@ThingRequireApi(
    types = {AbsMiniAppBasePluginService.class, AbsMiniWidgetService.class}
)
public class TUNIBaseMiniProgramManager extends ThingBaseUniPlugin implements ITUNIBaseMiniProgramManagerSpec {

    // Looked up once in the constructor and may be null, which navigateToMiniProgram checks before
    // each use.
    private final AbsMiniAppBasePluginService basePluginService;

    // Open widget dialogs keyed by dialogId, filled in openMiniWidget and emptied by each dialog's
    // own dismiss listener.
    Map<String, Dialog> mWidgetDialogMap = new ConcurrentHashMap<>();

    // Dialog ids whose dismissal should raise a widgetDismiss event. It is changed only inside
    // ThreadEnv.ui() tasks and read in the dismiss listener.
    Set<String> dismissListeners = new HashSet<>();

    public TUNIBaseMiniProgramManager(TUNIContext context) {
        super(context);
        basePluginService = MicroContext.findServiceByInterface(AbsMiniAppBasePluginService.class.getName());
    }


    /**
     * 跳转小程序
     */
    @WorkerThread
    @Override
    public void navigateToMiniProgram(@NonNull final ToMiniProgramBean bean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        // Without the service nothing can be launched, so fail gets UNDEFINED_SERVICE_ERROR with
        // code "-1" and the call ends.
        if (basePluginService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "-1", "Service is null");
            return;
        }
        // extraData is created on demand because the two channel keys below are written into the
        // caller's bean.
        if (bean.extraData == null) {
            bean.extraData = new HashMap<>();
        }

        bean.extraData.put("aiPtChannel", bean.aiPtChannel);
        // True only when aiPtType is exactly "preview"; a null or any other type gives false.
        bean.extraData.put("ignoreAiPtChannelCache", TextUtils.equals("preview", bean.aiPtType));
        // The service's success result is discarded and success is reported with no payload, while
        // the failure error is passed through to fail.
        basePluginService.executePlugin(getUniContext(), bean, new MiniAppResultCallback() {

            @Override
            public void onSuccess(@Nullable Object result) {
                TUNIResultUtil.success(success);
            }

            @Override
            public void onFail(TUNIPluginError error) {
                TUNIResultUtil.error(fail, error);
            }
        });
    }


    /**
     * 打开小程序挂件
     *
     * @param bean      Widget data entity class
     * @param success   successful
     * @param fail      fail
     */
    @Override
    public void openMiniWidget(@NonNull MiniWidgetDeploysBean bean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // appId is the only required field, and it is checked before any UI work is queued.
        if (TextUtils.isEmpty(bean.appId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                String url = StringHelper.concat("godzilla://", bean.appId);

                if (!TextUtils.isEmpty(bean.pagePath)) {
                    url = DebugLogger.joinWithSeparator(url, "/", bean.pagePath); // Append the page path
                }
                // Collects the query string, adding "&" only between entries. For example,
                // deviceId "d1" and groupId "g2" with empty style and version and a null
                // versionType give
                // "miniDeviceId=d1&miniGroupId=g2&miniAutoCache=…&miniPosition=…&miniAutoDismiss=…".
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(bean.deviceId)) {
                    stringBuilder.append("miniDeviceId=" + bean.deviceId);
                }
                if (!TextUtils.isEmpty(bean.groupId)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append("miniGroupId=" + bean.groupId);
                }
                if (!TextUtils.isEmpty(bean.style)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append("miniWidgetStyle=" + bean.style);
                }
                if (!TextUtils.isEmpty(bean.version)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append("miniAppVersion=" + bean.version);
                }

                // versionType is tested for null rather than emptiness, so any non-null value is
                // appended.
                if (bean.versionType != null) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("&");
                    }

                    stringBuilder.append("miniVersionType=" + bean.versionType);
                }

                // From here on the three remaining keys are always appended, so the builder is
                // never empty when it is joined to the url.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("&");
                }

                stringBuilder.append("miniAutoCache=" + bean.autoCache);

                if (stringBuilder.length() > 0) {
                    stringBuilder.append("&");
                }

                stringBuilder.append("miniPosition=" + bean.position);

                if (stringBuilder.length() > 0) {
                    stringBuilder.append("&");
                }

                stringBuilder.append("miniAutoDismiss=" + bean.autoDismiss);

                // If the url already carries a query (for example from pagePath), the parameters
                // are joined with "&"; otherwise "?" starts the query.
                if (url.contains("?")) {
                    url = (stringBuilder.insert(0, url.concat("&"))).toString();
                } else {
                    url = (stringBuilder.insert(0, url.concat("?"))).toString();
                }

                // The widget service is resolved for each call, unlike the base service cached in
                // the constructor.
                final AbsMiniWidgetService service = MicroServiceManager.getInstance().findServiceByInterface(AbsMiniWidgetService.class.getName());
                // The dialog needs a live activity; if the context, activity or service is
                // missing, no widget is opened.
                if (getUniContext() != null && getUniContext().getActivity() != null && service != null) {
                    service.openMiniProgramWidget(
                            getUniContext().getActivity(), url, new IMiniAppResultCallback<Dialog>() {
                                @Override
                                public void result(Dialog dialog) {
                                    // A null dialog means the widget could not be shown, and it is
                                    // reported to fail as INTERNAL_ERROR.
                                    if (dialog == null) {
                                        TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                                        return;
                                    }
                                    // A second widget opened with the same dialogId replaces the
                                    // earlier entry.
                                    mWidgetDialogMap.put(bean.dialogId, dialog);
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // The two-argument remove deletes the entry only while
                                            // it still maps to this dialog, so a newer dialog
                                            // stored under the same id survives.
                                            mWidgetDialogMap.remove(bean.dialogId, dialog);
                                            // The event goes out only if onWidgetDismiss
                                            // registered this id; bean is passed on as the
                                            // MiniWidgetDialogBean that widgetDismiss takes.
                                            if (dismissListeners.contains(bean.dialogId)) {
                                                widgetDismiss(bean);
                                            }
                                        }
                                    });
                                    TUNIResultUtil.success(success);
                                }
                            });
                }
            }
        });
    }

    /**
     * dismiss mini widget
     *
     * @param params  Widget data entity class
     * @param success successful
     * @param fail    fail
     */
    @Override
    public void dismissMiniWidget(@NonNull MiniWidgetDialogBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.dialogId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // The map entry is not removed here; the dialog's dismiss listener removes it once
                // the dismissal happens.
                DialogInterface dialog = mWidgetDialogMap.get(params.dialogId);
                if (dialog != null && getActivity() != null) {
                    // Exceptions from dismissing are printed and swallowed, so the call still
                    // reports success.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Success is reported even when no dialog is stored under the id or no activity is
                // available.
                TUNIResultUtil.success(success);
            }
        });
    }


    /**
     * dismiss Widget监听
     * @param params  Widget data entity class
     * @param success successful
     * @param fail    fail
     */
    @Override
    public void onWidgetDismiss(@NonNull MiniWidgetDialogBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.dialogId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // Registering the same id twice has no further effect because it is stored in a
                // set.
                dismissListeners.add(params.dialogId);
                TUNIResultUtil.success(success);
            }
        });
    }


    /**
     * off dismiss Widget监听
     * @param params  Widget data entity class
     * @param success successful
     * @param fail    fail
     */
    @Override
    public void offWidgetDismiss(@NonNull MiniWidgetDialogBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.dialogId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // Removing an id that was never registered is harmless and still reports success.
                dismissListeners.remove(params.dialogId);
                TUNIResultUtil.success(success);
            }
        });
    }


    // Called from a widget dialog's dismiss listener when the id is registered in
    // dismissListeners.
    @Override
    public void widgetDismiss(MiniWidgetDialogBean params) {
        // With no context there is nowhere to deliver the event, so the dismissal is dropped.
        if (getUniContext() == null) {
            return;
        }
        // The event name is sent together with the dialogId and the full bean.
        TUNIEventBus.sendEvent(getUniContext(), "TUNIBaseMiniProgramManager.widgetDismiss", params.dialogId, params);
    }

}
