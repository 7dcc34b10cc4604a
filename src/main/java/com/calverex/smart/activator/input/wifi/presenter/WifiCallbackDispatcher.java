/*
 * Implements many unrelated callback interfaces in one class, and each instance holds a selector
 * and two captured objects. A caller builds an instance with the objects its callback needs and
 * hands it to an API as one of these interfaces. When that interface method fires, it casts first
 * and second to the expected types and forwards them, together with the call's own arguments, to a
 * handler elsewhere. Where several uses share one interface, such as the file filter supplier, the
 * cache task, the scope callback and the text item click, the selector chooses the branch; the
 * other methods ignore it.
 */
package com.calverex.smart.activator.input.wifi.presenter;

import android.content.Context;
import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.tencent.tvs.common.iplist.HostPortProvider;
import com.tencent.tvs.common.iplist.data.ResolvedIpPort;
import com.tencent.tvs.common.iplist.platform.BasePlatformService;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.device.tiny.business.plug.api.callback.UpdateViewCallback;
import com.calverex.sdk.device.cache.SmartCacheEntityManager;
import com.calverex.sdk.device.cache.SmartCacheRelationManager;
import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.ICommRodSchemaListener;
import com.calverex.smart.cache.bean.CacheObj;
import com.calverex.smart.device.info.model.DevInfoModel;
import com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback;
import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo;
import com.calverex.smart.gallery.GalleryPickerAct;
import com.calverex.smart.gallery.fragment.AlbumListFragment;
import com.calverex.smart.personal.account.security.plug.cell.authorize.AuthorizeManagerCell;
import com.calverex.smart.personal.account.security.plug.cell.gesture.GestureManagerCell;
import com.calverex.smart.personal.account.security.plug.cell.ha.HomeAssistantCell;
import com.calverex.smart.personal.account.security.plug.cell.third.ThirdAccountCell;
import com.calverex.smart.plugin.tuniauthorizemanager.TUNIAuthorizeManager;
import com.calverex.smart.plugin.tunibluetoothmanager.TUNIBluetoothManager;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodConnectParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.utils.DispatchSubFunctionUtils;
import com.calverex.smart.sdk.api.IThingMatterAvailableWiFiListCallback;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispec.list.plug.text.TextBean;
import com.calverex.smart.uispec.list.plug.text.switchbt.OnSwitchListener;
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.videoplayer.VideoPlayer;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.flutter.SentryFlutterPlugin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import kotlin.jvm.functions.Function1;

import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.EmptyFileFilter;
import org.apache.commons.io.filefilter.HiddenFileFilter;
import org.apache.commons.io.filefilter.SizeFileFilter;
import org.apache.commons.io.function.IOSupplier;

import qrom.component.wup.iplist.o;

public final class WifiCallbackDispatcher implements IThingMatterAvailableWiFiListCallback, DeviceDetailInfoCallback, AlbumListFragment.AlbumItemClickListener, OnTextItemClickListener, ITUNIChannelCallback, ICommRodSchemaListener, BleRssiListener, UpdateViewCallback, ComponentFactory, VideoPlayer.DisposeHandler, Scope.IWithTransaction, ScopeCallback, HostPortProvider.a_2, OnSwitchListener, IOSupplier, SmartCacheRelationManager.CacheTask {
    // Selects which callback body runs where an interface is shared by several uses.
    public final int selector;
    /**
     * First captured value; its type depends on which callback fires, for example a trace name
     * String for create or a SmartCacheEntityManager for the cache task.
     */
    public final Object first;
    /**
     * Second captured value, paired with first; for example the Component in create or the Path
     * tested by the file filters.
     */
    public final Object second;

    public WifiCallbackDispatcher(int selector, Object first, Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        // For component creation, first names the trace section and second holds the Component;
        // the section spans only the nested create call.
        String name = (String) this.first;
        Component component = (Component) this.second;
        try {
            Trace.beginSection(name);
            return component.f.create(componentContainer);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public void update(boolean value) {
        DispatchSubFunctionUtils.onSubFunctionUpdated((SubFunctionParams) this.first, (TUNIContext) this.second, value);
    }

    @Override
    public void a(String domain) {
        // first is the provider that handles the lookup, and second is cast from o to
        // BasePlatformService.
        HostPortProvider hostPortProvider = (HostPortProvider) this.first;
        BasePlatformService basePlatformService = (o) this.second;
        com.tencent.tvs.common.iplist.b.a_2.a("HostPortProvider", "FindNewCandidateCallback: Find Candidate starts: domain = " + domain);
        // When this check returns true, the callback logs a disconnected message and returns
        // before any lookup for the domain.
        if (basePlatformService.a()) {
            com.tencent.tvs.common.iplist.b.a_2.a("HostPortProvider", "FindNewCandidateCallback: network disconnected");
            return;
        }
        // A null result and a result whose e field equals preset are only logged; any other result
        // goes back to the provider through c. Comparing from the literal keeps a null e from
        // throwing.
        ResolvedIpPort resolvedIpPort = hostPortProvider.d(domain);
        if (resolvedIpPort == null) {
            com.tencent.tvs.common.iplist.b.a_2.a("HostPortProvider", "FindNewCandidateCallback: resolvedIpPort = null");
        } else if ("preset".equals(resolvedIpPort.e)) {
            com.tencent.tvs.common.iplist.b.a_2.a("HostPortProvider", "FindNewCandidateCallback: resolvedIpPort is from Preset");
        } else {
            hostPortProvider.c(resolvedIpPort);
        }
    }

    @Override
    public void accept(ITransaction iTransaction) {
        // The transaction given to accept is forwarded with the captured scope and gesture
        // listener.
        SentryGestureListener sentryGestureListener = (SentryGestureListener) this.first;
        SentryGestureListener.a((IScope) this.second, iTransaction, sentryGestureListener);
    }

    @Override
    public Object get() throws IOException {
        // Selectors 17 to 19 choose the age, empty and hidden filters; any other selector treats
        // first as a SizeFileFilter.
        switch (this.selector) {
            case 17:
                return AgeFileFilter.a((AgeFileFilter) this.first, (Path) this.second);
            case 18: {
                EmptyFileFilter filter = (EmptyFileFilter) this.first;
                Path path = (Path) this.second;
                // Directories are tested by listing rather than by size, because Files.size on a
                // directory does not count its entries.
                if (Files.isDirectory(path)) {
                    // An empty directory has no first entry.
                    try (Stream<Path> stream = Files.list(path)) {
                        return filter.toFileVisitResult(!stream.findFirst().isPresent());
                    }
                }
                // A 0-byte file passes true to toFileVisitResult, and a 10-byte file passes false.
                return filter.toFileVisitResult(Files.size(path) == 0L);
            }
            case 19: {
                HiddenFileFilter filter = (HiddenFileFilter) this.first;
                Path path = (Path) this.second;
                return filter.toFileVisitResult(Files.isHidden(path));
            }
            default: {
                SizeFileFilter filter = (SizeFileFilter) this.first;
                // The file size in bytes goes to the filter's own a method, and its boolean
                // becomes the visit result.
                return filter.toFileVisitResult(filter.a(Files.size((Path) this.second)));
            }
        }
    }

    @Override
    public void onDispose() {
        VideoPlayerPlugin.a((BinaryMessenger) this.first, (String) this.second);
    }

    @Override
    public void run(IScope iScope) {
        // Selector 13 routes to the gesture listener, with second as the transaction.
        switch (this.selector) {
            case 13:
                SentryGestureListener sentryGestureListener = (SentryGestureListener) this.first;
                SentryGestureListener.c(iScope, (ITransaction) this.second, sentryGestureListener);
                return;
            default:
                ((SentryFlutterPlugin.Companion) null).c((String) this.first, this.second, iScope);
                return;
        }
    }

    @Override
    public void updateSchemaMap(String schema) {
        TUNIBluetoothManager.onSchemaMapUpdated((TUNIBluetoothManager) this.first, (CommRodConnectParams) this.second, schema);
    }

    @Override
    public Object run() {
        // Cache tasks share one run method: 21 processes a list of entities, 22 one entity key,
        // and any other selector a CacheObj, each on the SmartCacheEntityManager held in first.
        switch (this.selector) {
            case 21:
                return ((SmartCacheEntityManager) this.first).processEntities((ArrayList) this.second);
            case 22:
                return ((SmartCacheEntityManager) this.first).processEntityKey((SmartCacheEntityManager.EntityKey) this.second);
            default:
                return ((SmartCacheEntityManager) this.first).processCacheObj((CacheObj) this.second);
        }
    }

    @Override
    public void onResult(boolean success, int rssi) {
        // Both captured values are channel callbacks; the RSSI value and its success flag are
        // forwarded with them unchanged.
        TUNIBluetoothManager.onRssiResult((ITUNIChannelCallback) this.first, (ITUNIChannelCallback) this.second, success, rssi);
    }

    @Override
    public void onMatterDeviceAvailableWiFiList(List list) {
        MatterWifiListPresenter.handleWifiListResult((MatterWifiListPresenter) this.first, (Function1) this.second, list);
    }

    @Override
    public void onItemClick(Object item) {
        // Text item clicks: 3 goes to the authorize manager cell, 4 to the Home Assistant cell and
        // anything else to the third account cell; second is cast to Context and the item to
        // TextBean.
        switch (this.selector) {
            case 3:
                AuthorizeManagerCell.handleItemClick((AuthorizeManagerCell) this.first, (Context) this.second, (TextBean) item);
                return;
            case 4:
                HomeAssistantCell.onAuthorizeClick((HomeAssistantCell) this.first, (Context) this.second, (TextBean) item);
                return;
            default:
                ThirdAccountCell.handleTextItemClick((ThirdAccountCell) this.first, (Context) this.second, (TextBean) item);
                return;
        }
    }

    @Override
    public void onSwitchChanged(SwitchTextBean switchTextBean) {
        GestureManagerCell.onGestureSwitchChanged((GestureManagerCell) this.first, (Context) this.second, switchTextBean);
    }

    @Override
    public void onItemClick(String id, String name) {
        // This two-string overload is separate from the one-argument text item click above; the id
        // and name pass on with the picker activity and the album fragment.
        GalleryPickerAct.onAlbumSelected((GalleryPickerAct) this.first, (AlbumListFragment) this.second, id, name);
    }

    @Override
    public void onDeviceDetailInfoResult(DeviceDetailInfo deviceDetailInfo) {
        DevInfoModel.handleDeviceDetail((DevInfoModel) this.first, (String) this.second, deviceDetailInfo);
    }

    @Override
    public void invoke(String result) {
        // The handler takes second first and the map from first last, so the argument order
        // differs from the field order.
        Map map = (Map) this.first;
        TUNIAuthorizeManager.markScopeAuthorized((String) this.second, result, map);
    }
}
