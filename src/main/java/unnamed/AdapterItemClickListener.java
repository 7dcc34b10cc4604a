/*
 * Gathers many single-method callbacks into one class: each callback casts the stored target to
 * the type it expects and forwards its arguments to a method on, or taking, that object. The kind
 * field picks the branch only in the methods shared by several interfaces: a(long) uses kind 4 for
 * media3 metadata and any other value for the exoplayer2 one, bdpdqbp(List, boolean) uses kind 22
 * or the fallback, and execute uses kinds 9, 10 and 11 or the fallback. The other methods ignore
 * kind, so whoever builds an instance must pair its target with the callback it will later
 * receive.
 */
package unnamed;

import android.net.Network;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.CeaUtil;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;

import com.alibaba.fastjson.JSONObject;
import com.facebook.common.internal.Predicate;
import com.facebook.react.modules.core.PermissionListener;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.decoder.OutputBuffer;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.reactnativecommunity.webview.RNCWebViewManager;
import com.tencent.ai.tvs.web.TVSWebController;
import com.tencent.ai.tvs.web.tms.TMSWebView;
import com.calverex.sdk.ble.core.manager.qddqppb;
import com.calverex.sdk.ble.core.protocol.api.OnBleDpsReceiveListener;
import com.calverex.sdk.ble.core.protocol.entity.BleDps;
import com.calverex.sdk.bluetooth.bddppbd;
import com.calverex.sdk.bluetooth.bddppbd$pppbppp;
import com.calverex.sdk.bluetooth.pbdqqdq;
import com.calverex.sdk.bluetooth.pqqqddq;
import com.calverex.sdk.bluetooth.qbpbpqp;
import com.calverex.sdk.bluetooth.qpqbpdp;
import com.calverex.sdk.device.bbppbbd;
import com.calverex.sdk.device.qbqppdb;
import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean;
import com.calverex.smart.activator.ui.kit.adapter.ChooseConfigGatewayAdatper;
import com.calverex.smart.activator.ui.kit.dialog.ConfigGatewayDialog;
import com.calverex.smart.activator.ui.kit.utils.VideoDownLoadManager;
import com.calverex.smart.activator.ui.kit.viewutil.VideoPlayView;
import com.calverex.smart.android.common.connecthelper.WiFiBroadcastReceiver;
import com.calverex.smart.android.common.connecthelper.WifiConnectHelper;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.floatingx.imp.app.FxAppPlatformProvider;
import com.calverex.smart.home.sdk.api.IGwSearchListener;
import com.calverex.smart.home.sdk.api.IThingLightningSearchListener;
import com.calverex.smart.home.sdk.bean.LightningSearchBean;
import com.calverex.smart.widget.toast.ThingToast;
import com.calverex.smart.widget.utils.ToastUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdapterItemClickListener implements IGwSearchListener, IThingLightningSearchListener, InputConnectionCompat.OnCommitContentListener, ListenerSet.Event, BinarySearchSeeker.SeekTimestampConverter, ReorderingBufferQueue.OutputConsumer, OnApplyWindowInsetsListener, ToastUtils.CallBack, Predicate, SynchronizationGuard.CriticalSection, com.google.android.exoplayer2.extractor.BinarySearchSeeker.SeekTimestampConverter, OutputBuffer.Owner, ComponentFactory, Continuation, SuccessContinuation, ObjectConstructor, PermissionListener, TMSWebView.ShowDialogListener, qpqbpdp.pdqppqb, pqqqddq, pbdqqdq.bqqppqq, OnBleDpsReceiveListener, bbppbbd.pdqppqb, ChooseConfigGatewayAdatper.OnItemClickListener, VideoDownLoadManager.VideoCallBackListener, WiFiBroadcastReceiver.INetConnectResultCallback {

      // Selects which behaviour the methods shared by several interfaces use.
      public final int kind;
      /**
       * Every callback casts this to its own expected type, so calling a method whose type does
       * not match the stored object throws ClassCastException.
       */
      public final Object target;

      /**
       * Nothing checks that obj fits the methods the given kind leads to; the pairing is up to the
       * caller.
       */
      public AdapterItemClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
      }

      /**
       * Forwards all four arguments unchanged to bppdpdq on the target, which must be a qbqppdb.
       */
      @Override
      public final void bdpdqbp(int i, String str, JSONObject jSONObject, boolean z) {
        qbqppdb owner = (qbqppdb) this.target;
        owner.bppdpdq(i, str, jSONObject, z);
      }

      /**
       * Takes no arguments and only triggers qqpdpbp on the pbdqqdq target.
       */
      @Override
      public final void bdpdqbp() {
        pbdqqdq owner = (pbdqqdq) this.target;
        owner.qqpdpbp();
      }

      /**
       * Passes the flag straight on to bdpdqbp of the qddqppb target.
       */
      @Override
      public final void bdpdqbp(boolean z) {
        qddqppb owner = (qddqppb) this.target;
        owner.bdpdqbp(z);
      }

    /**
     * Fixes kind at 3 and keeps only the list; the event time is not stored anywhere.
     */
    public AdapterItemClickListener(AnalyticsListener.EventTime eventTime, List list) {
        this.kind = 3;
        this.target = list;
    }

    /**
     * Multiplies the time j by the metadata's field e, divides by 1,000,000, and passes the result
     * with bounds 0 and j - 1 of the metadata to Util.k (media3) or Util.j (exoplayer2); e.g. j =
     * 2,000,000 with e = 48,000 gives 96,000 before that call.
     */
    @Override
    public final long a(long j) {
        switch (this.kind) {
            case 4:
                FlacStreamMetadata flacStreamMetadata = (FlacStreamMetadata) this.target;
                long j2 = (j * flacStreamMetadata.e) / 1000000;
                long j3 = flacStreamMetadata.j - 1;
                return Util.k(j2, 0L, j3);
            default:
                com.google.android.exoplayer2.extractor.FlacStreamMetadata flacStreamMetadata2 = (com.google.android.exoplayer2.extractor.FlacStreamMetadata) this.target;
                long j4 = (j * flacStreamMetadata2.e) / 1000000;
                long j5 = flacStreamMetadata2.j - 1;
                return com.google.android.exoplayer2.util.Util.j(j4, 0L, j5);
        }
    }

    /**
     * Labels the dialog button with the platform's localized "OK" string from the controller's
     * context; with no UI event listener registered it returns false, otherwise whatever the
     * listener returns, and the two trailing arguments are always null.
     */
    @Override // com.tencent.ai.tvs.web.tms.TMSWebView.ShowDialogListener
    public final boolean showDialog(String str, String str2, com.tencent.ai.tvs.web.tms.PendingJsAlert dialogResult) {
        TVSWebController tVSWebController = (TVSWebController) this.target;
        String string = tVSWebController.context.getResources().getString(android.R.string.ok);
        TVSWebController.UIEventListener uIEventListener = tVSWebController.uiEventListener;
        return uIEventListener != null && uIEventListener.showDialog(str, str2, string, dialogResult, null, null);
    }

    /**
     * Kind 22 routes to the static a of bddppbd, any other kind to bddppbd$pppbppp, each receiving
     * the target, the list and the flag.
     */
    @Override
    public final void bdpdqbp(List list, boolean z) {
        switch (this.kind) {
            case 22:
                bddppbd.a((bddppbd) this.target, list, z);
                return;
            default:
                bddppbd$pppbppp.a((bddppbd$pppbppp) this.target, list, z);
                return;
        }
    }

    /**
     * The incoming object is only cast to ConfigContainer and then ignored, so a value of another
     * type still throws ClassCastException; the returned task comes from Tasks.e with the stored
     * fetch response.
     */
    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task c(Object object) {
        ConfigFetchHandler.FetchResponse fetchResponse = (ConfigFetchHandler.FetchResponse) this.target;
        ConfigContainer configContainer = (ConfigContainer) object;
        return Tasks.e(fetchResponse);
    }

    /**
     * The container is ignored, and every call hands back the same stored object.
     */
    @Override // com.google.firebase.components.ComponentFactory
    public final Object d(ComponentContainer componentContainer) {
        return this.target;
    }

    /**
     * The task passed in is ignored; the value comes from l() on the stored task, cast to
     * FirebaseRemoteConfigInfo.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public final Object e(Task task) {
        Task task2 = (Task) this.target;
        return (FirebaseRemoteConfigInfo) task2.l();
    }

    /**
     * Kinds 9 and 10 return the store's own result, kind 11 calls a() on the uploader's field i
     * and returns null, and any other kind walks the work initializer's contexts and also returns
     * null.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        switch (this.kind) {
            case 9:
                ClientHealthMetricsStore clientHealthMetricsStore = (ClientHealthMetricsStore) this.target;
                return clientHealthMetricsStore.b();
            case 10:
                EventStore eventStore = (EventStore) this.target;
                return eventStore.cleanUp();
            case 11:
                Uploader uploader = (Uploader) this.target;
                uploader.i.a();
                return null;
            default:
                WorkInitializer workInitializer = (WorkInitializer) this.target;
                // Every context that m0 on field b yields is passed to b on field c with the value
                // 1.
                Iterable<TransportContext> contexts = (Iterable<TransportContext>) workInitializer.b.m0();
                for (TransportContext transportContext : contexts) {
                    workInitializer.c.b(transportContext, 1);
                }
                return null;
        }
    }

    /**
     * Hands a subtitle buffer back to the decoder: under the lock of field b it is cleared and
     * stored in array f at index h, which is then incremented, e.g. h = 2 stores at f[2] and
     * leaves h = 3. h must be below the length of f, or the store throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override // com.google.android.exoplayer2.decoder.OutputBuffer.Owner
    public final void f(OutputBuffer outputBuffer) {
        SimpleSubtitleDecoder simpleSubtitleDecoder = (SimpleSubtitleDecoder) this.target;
        SubtitleOutputBuffer subtitleOutputBuffer = (SubtitleOutputBuffer) outputBuffer;
        synchronized (simpleSubtitleDecoder.b) {
            subtitleOutputBuffer.clear();
            SubtitleOutputBuffer[] subtitleOutputBufferArr = simpleSubtitleDecoder.f;
            int i = simpleSubtitleDecoder.h;
            simpleSubtitleDecoder.h = i + 1;
            subtitleOutputBufferArr[i] = subtitleOutputBuffer;
            if (!simpleSubtitleDecoder.c.isEmpty() && simpleSubtitleDecoder.h > 0) {
                // notify is legal only while holding the monitor of b, hence inside the block; one
                // waiting thread is woken, and only when c is non-empty.
                simpleSubtitleDecoder.b.notify();
            }
        }
    }

    /**
     * Builds a new object through the stored no-argument constructor; each reflective failure goes
     * to a reporting helper, and null is returned only if that helper returns normally.
     */
    @Override // com.google.gson.internal.ObjectConstructor
    public final Object g() {
        Constructor constructor = (Constructor) this.target;
        try {
            // A null argument array is accepted for a constructor with no parameters, which is the
            // only kind this call can invoke.
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            com.google.crypto.tink.hybrid.internal.ChainedThrowHelper.throwRuntime("Failed to invoke constructor '", ReflectionHelper.b(constructor), "' with no args", e);
            return null;
        } catch (InvocationTargetException e2) {
            // getCause supplies the exception the constructor itself threw, rather than its
            // reflective wrapper.
            okio.a_2.r("Failed to invoke constructor '" + ReflectionHelper.b(constructor) + "' with no args", e2.getCause());
            return null;
        } catch (IllegalAccessException e3) {
            ReflectionHelper.RecordHelper recordHelper = ReflectionHelper.a;
            okio.a_2.r("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
            return null;
        }
    }

    /**
     * Each time and byte buffer released by the reordering queue go to CeaUtil.a together with the
     * extractor's field L.
     */
    @Override
    public final void h(long j, ParsableByteArray parsableByteArray) {
        FragmentedMp4Extractor fragmentedMp4Extractor = (FragmentedMp4Extractor) this.target;
        CeaUtil.a(j, parsableByteArray, fragmentedMp4Extractor.L);
    }

    /**
     * getClass only forces a NullPointerException when obj is null; no listener method is called.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        AnalyticsListener listener = (AnalyticsListener) obj;
        listener.getClass();
    }

    /**
     * Passes the stored view and the flag to ThingToast.a.
     */
    @Override // com.calverex.smart.widget.utils.ToastUtils.CallBack
    public final void isThemeId(boolean z) {
        ThingToast.a((View) this.target, z);
    }

    /**
     * The insets returned come from FxAppPlatformProvider.a, which receives the provider, view and
     * insets.
     */
    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return FxAppPlatformProvider.a((FxAppPlatformProvider) this.target, view, windowInsetsCompat);
    }

    /**
     * Hands the helper and the newly connected network to WifiConnectHelper.a.
     */
    @Override // com.calverex.smart.android.common.connecthelper.WiFiBroadcastReceiver.INetConnectResultCallback
    public final void onConnectSuccess(Network network) {
        WifiConnectHelper.a((WifiConnectHelper) this.target, network);
    }

    /**
     * Drops null beans and gateways whose gwId is already cached, so each gateway triggers only
     * one product query. A null gwId is a valid HashMap key too, so only the first gateway without
     * an id gets through.
     */
    @Override // com.calverex.smart.home.sdk.api.IGwSearchListener
    public final void onDevFind(HgwBean hgwBean) {
        GatewaySearcher searcher = (GatewaySearcher) this.target;
        HashMap hashMap = searcher.deviceCache;
        if (hgwBean != null && ((HgwBean) hashMap.get(hgwBean.gwId)) == null) {
            String gwId = hgwBean.gwId;
            // Caching before the query starts keeps a repeat sighting during the query from
            // starting a second one.
            hashMap.put(gwId, hgwBean);
            SearchDeviceInfoBean searchDeviceInfoBean = new SearchDeviceInfoBean();
            searchDeviceInfoBean.setHgwBean(hgwBean);
            // The query uses product key and gwId with a null third argument and false, and the
            // callback carries both the wrapped bean and the searcher.
            searcher.business.queryProductInfo(hgwBean.getProductKey(), hgwBean.getGwId(), null, false, new GatewaySearcher$ProductInfoCallback(searchDeviceInfoBean, searcher));
        }
    }

    /**
     * Passes the target and the received dps to qbpbpqp.a.
     */
    @Override // com.calverex.sdk.ble.core.protocol.api.OnBleDpsReceiveListener
    public final void onDpsUpload(BleDps bleDps) {
        qbpbpqp.a((qbpbpqp) this.target, bleDps);
    }

    /**
     * The clicked position goes with the dialog to ConfigGatewayDialog.a.
     */
    @Override
    public final void onItemClick(int i) {
        ConfigGatewayDialog.a((ConfigGatewayDialog) this.target, i);
    }

    /**
     * Settles pending WebView permission requests from the results of an Android permission
     * request; strArr and iArr must have matching lengths, since each index pairs a name with its
     * result.
     */
    @Override // com.facebook.react.modules.core.PermissionListener
    public final boolean onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        RNCWebViewManager.RNCWebChromeClient rNCWebChromeClient = (RNCWebViewManager.RNCWebChromeClient) this.target;
        ArrayList arrayList = rNCWebChromeClient.j;
        // Field i is reset to false before the results are examined.
        rNCWebChromeClient.i = false;
        boolean z = false;
        for (int i2 = 0; i2 < strArr.length; i2++) {
            String str = strArr[i2];
            int i3 = iArr[i2];
            // A result of 0 is PackageManager.PERMISSION_GRANTED.
            boolean z2 = i3 == 0;
            if (str.equals("android.permission.ACCESS_FINE_LOCATION")) {
                GeolocationPermissions.Callback callback = rNCWebChromeClient.g;
                if (callback != null) {
                    String str2 = rNCWebChromeClient.h;
                    if (str2 != null) {
                        if (z2) {
                            callback.invoke(str2, true, false);
                        } else {
                            callback.invoke(str2, false, false);
                        }
                        // The geolocation callback and its origin are cleared after one answer, so
                        // the answer is delivered once and is not retained.
                        rNCWebChromeClient.g = null;
                        rNCWebChromeClient.h = null;
                    }
                }
            }
            if (str.equals("android.permission.RECORD_AUDIO")) {
                if (z2) {
                    ArrayList arrayList2 = rNCWebChromeClient.f;
                    if (arrayList2 != null) {
                        arrayList2.add("android.webkit.resource.AUDIO_CAPTURE");
                    }
                }
                // Marks that a media request must be answered even when this permission was
                // denied, so the pending request is still granted with whatever resources remain.
                z = true;
            }
            if (str.equals("android.permission.CAMERA")) {
                if (z2) {
                    ArrayList arrayList3 = rNCWebChromeClient.f;
                    if (arrayList3 != null) {
                        arrayList3.add("android.webkit.resource.VIDEO_CAPTURE");
                    }
                }
                z = true;
            }
            if (str.equals("android.webkit.resource.PROTECTED_MEDIA_ID")) {
                if (z2) {
                    ArrayList arrayList4 = rNCWebChromeClient.f;
                    if (arrayList4 != null) {
                        arrayList4.add("android.webkit.resource.PROTECTED_MEDIA_ID");
                    }
                }
                z = true;
            }
        }
        // E.g. CAMERA granted and RECORD_AUDIO denied grants only VIDEO_CAPTURE; the request and
        // its resource list are then cleared together.
        if (z) {
            PermissionRequest permissionRequest = rNCWebChromeClient.e;
            if (permissionRequest != null) {
                ArrayList arrayList5 = rNCWebChromeClient.f;
                if (arrayList5 != null) {
                    permissionRequest.grant((String[]) arrayList5.toArray(new String[0]));
                    rNCWebChromeClient.e = null;
                    rNCWebChromeClient.f = null;
                }
            }
        }
        // The list in field j is read before the loop; if it is non-empty it is passed to a and
        // false is returned, otherwise true.
        if (!arrayList.isEmpty()) {
            rNCWebChromeClient.a(arrayList);
            return false;
        }
        return true;
    }

    /**
     * Null beans are ignored, and unlike gateway discovery there is no duplicate check, so every
     * response starts its own product query.
     */
    @Override // com.calverex.smart.home.sdk.api.IThingLightningSearchListener
    public final void onSearchResponse(LightningSearchBean bean) {
        LightningSearcher searcher = (LightningSearcher) this.target;
        if (bean != null) {
            SearchDeviceInfoBean searchDeviceInfoBean = new SearchDeviceInfoBean();
            searchDeviceInfoBean.setLightningSearchBean(bean);
            // The business object is created on first use and then kept on the searcher.
            if (searcher.business == null) {
                searcher.business = new ProductInfoBusiness();
            }
            ProductInfoBusiness business = searcher.business;
            if (business != null) {
                // The query uses pid, uuid and mac with true, and the callback carries the wrapped
                // bean and the searcher.
                business.queryProductInfo(bean.getPid(), bean.getUuid(), bean.getMac(), true, new LightningSearcher$ProductInfoCallback(searchDeviceInfoBean, searcher));
            }
        }
    }

    /**
     * Passes the view, the downloaded path and the flag to VideoPlayView.d.
     */
    @Override // com.calverex.smart.activator.ui.kit.utils.VideoDownLoadManager.VideoCallBackListener
    public final void setPath(String path, boolean z) {
        VideoPlayView.d((VideoPlayView) this.target, path, z);
    }
}
