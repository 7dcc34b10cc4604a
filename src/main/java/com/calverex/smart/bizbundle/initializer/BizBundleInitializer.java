/*
 * Wires the app's modules together at startup. init stores the application in MicroContext,
 * registers SchemeServiceImpl and every class in SERVICES with MicroServiceManager, registers the
 * ModuleApps and a "thingweb" page route, and registers the SDK components with PluginManager. It
 * then hands the two failure listeners to the service registry and the router, and initialises the
 * theme. Last, it looks up two services whose creation matters: the relation service gets its
 * injector and is initialised, and the remote-config service is created. onLogout later hands the
 * logout to that same relation service.
 */
package com.calverex.smart.bizbundle.initializer;

import android.app.Application;
import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.SchemeService;
import com.calverex.smart.api.service.ServiceEventListener;
import com.calverex.smart.android.tangram.TangramServiceImpl;
import com.calverex.smart.commonbiz.relation.HomeRelationInjector;
import com.calverex.smart.commonbiz.relation.RelationServiceManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.framework.app.ModuleAppManager;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.RoutePageModel;
import com.calverex.smart.framework.router.SchemeServiceImpl;
import com.calverex.smart.theme.ThemeServiceImpl;
import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.thingtangramapi.TangramApiService;

import java.util.Arrays;
import java.util.List;

/**
 * Sets up the BizBundles: every ModuleApp, @ThingService and @ThingComponentsService class that the
 * build holds is registered here, and the listeners are handed to the router and the service registry.
 */
public class BizBundleInitializer {

    /** ModuleApps, opened by the targets of their @ThingRouter. */
    static final List<Class<? extends ModuleApp>> MODULE_APPS = Arrays.asList(
            com.zenlanex.smart.gzlminiapp.host.MiniAppRouteApp.class,
            com.calverex.smart.personal.setting.plug.SettingApp.class,
            com.calverex.smart.personal.account.info.plug.PersonalAccountInfoApp.class,
            com.calverex.smart.activator.ui.kit.route.ActivatorApp.class,
            com.calverex.smart.timer.ui.TimerModuleApp.class,
            com.calverex.smart.multimedia.qrcode.ScanQRCodeApp.class,
            com.calverex.smart.personal.account.security.plug.AccountSecurityApp.class,
            com.calverex.smart.multilingual.MultiLanguageApp.class,
            com.calverex.smart.device.restart.DeviceRestartApp.class,
            com.calverex.smart.ota.ui.kit.OtaUpgradeApp.class,
            com.calverex.smart.gallery.preview.GalleryPreviewApp.class,
            com.calverex.smart.map.MapApp.class,
            com.calverex.smart.netpool.DeviceNetInfoApp.class,
            com.calverex.smart.panel.base.PanelActionApp.class
    );

    /** Services, found by the name that their @ThingService gives. */
    static final List<Class<? extends MicroService>> SERVICES = Arrays.asList(
            ThemeServiceImpl.class,
            RelationServiceManager.class,
            TangramServiceImpl.class,
            com.calverex.smart.theme.dynamic.resource.ThingResourceServiceImpl.class,
            com.zenlanex.smart.gzlminiapp.host.MiniAppBasePluginService.class,
            com.zenlanex.smart.gzlminiapp.host.MiniWidgetService.class,
            com.zenlanex.smart.gzlminiapp.host.MiniAppVersionService.class,
            com.calverex.smart.sharemanager.AbsShareManagerImpl.class,
            com.calverex.smart.fileselectormanager.FilePathServiceImpl.class,
            com.calverex.smart.homepage.HomeCommonLogicService.class,
            com.calverex.smart.login.skt.service.SktLoginApiService.class,
            com.calverex.smart.crashcaught.report.api.ThingCrashServiceImpl.class,
            com.calverex.smart.file.download.FileDownServiceImpl.class,
            com.calverex.smart.panel.common.service.PreDownloadServiceImpl.class,
            com.calverex.smart.personal.clearcache.ClearCacheServiceImpl.class,
            com.calverex.smart.eaa.EaaServiceImpl.class,
            com.calverex.stencil.location.SystemLocationServiceImpl.class,
            com.calverex.smart.panelcaller.PanelCallerServiceImpl.class,
            com.calverex.smart.panel.base.PanelFragmentContainerServiceImpl.class,
            com.calverex.smart.commonbiz.api.login.LoginEventServiceImpl.class,
            com.calverex.smart.commonbiz.api.family.FamilyServiceImpl.class,
            com.calverex.device.base.info.DevBaseInfoServiceImpl.class,
            com.calverex.smart.personal.setting.plug.SettingPlugServiceImpl.class,
            com.calverex.smart.personal.logout.LogoutServiceImpl.class,
            com.calverex.smart.personal.account.info.plug.PersonalAccountInfoPlugServiceImpl.class,
            com.calverex.smart.personal.account.security.plug.impl.AccountSecurityPlugServiceImpl.class,
            com.calverex.smart.country.select.service.CountrySelectServiceImpl.class,
            com.calverex.smart.image.pick.service.ImagePickerServiceImpl.class,
            com.calverex.smart.device.list.DeviceDataService.class,
            com.calverex.smart.device.list.DeviceListService.class,
            com.calverex.smart.home.adv.HomeAdvCardService.class,
            com.calverex.smart.dp.extended.ExtendedDpServiceImpl.class,
            com.calverex.smart.device.offlinereminder.usecase.service.DeviceOfflineReminderService.class,
            com.calverex.smart.device.net.usecase.service.DeviceNetSettingService.class,
            com.calverex.smart.gallery.preview.service.ImagePreviewServiceImpl.class,
            com.calverex.smart.social.auth.manager.AmazonLinkServiceImpl.class,
            com.calverex.smart.social.auth.manager.GoogleFlipServiceImpl.class,
            com.calverex.smart.panel.newota.OTACheckService.class,
            com.calverex.smart.panel.newota.OtaCallerService.class,
            com.calverex.smart.ota.ui.kit.DeviceUpgradeServiceImpl.class,
            com.calverex.smart.push.PushCenterServiceImpl.class,
            com.calverex.smart.panel.common.service.PanelCommonServiceImpl.class,
            com.calverex.smart.ai.assistant.service.AIAssistantEnableServiceImpl.class,
            com.calverex.smart.googlemap.GoogleMapService.class,
            com.calverex.smart.bluet.BlueCommonServiceImpl.class,
            com.calverex.smart.jsbridge.base.webview.H5ServiceImpl.class,
            com.calverex.smart.android.network.audit.CheckDomainServiceImpl.class,
            com.calverex.smart.event.stat.StatServiceImpl.class
    );

    /** SDK components, handed out by PluginManager.service for the interfaces of their @ThingComponentsService. */
    static final List<Class<?>> COMPONENTS = Arrays.asList(
            com.calverex.sdk.user.ThingUserAggregationPlugin.class,
            com.calverex.sdk.device.ThingDevicePlugin.class,
            com.calverex.sdk.home.ThingHomePlugin.class,
            com.calverex.sdk.ble.ThingBlePlugin.class,
            com.calverex.smart.sdk.ThingNfcPlugin.class,
            com.calverex.sdk.os.ThingBlueMeshPlugin.class,
            com.calverex.sdk.activator.ThingDeviceActivatorPlugin.class,
            com.calverex.smart.scene.lib.service.ThingNewScenePlugin.class,
            com.calverex.sdk.timer.ThingTimerPlugin.class,
            com.calverex.sdk.ota.ThingOtaPlugin.class,
            com.calverex.sdk.matter.ThingMatterDevicePlugin.class,
            timer.TimerProxy.class,
            dp.parser.AppDpParserPlugin.class
    );

    /**
     * Meant to be called early, before any service lookup; the order of the steps below matters,
     * as the comments on them explain.
     */
    public static void init(Application application, RouteEventListener routeEventListener,
                            ServiceEventListener serviceEventListener) {
        // Must come first: every MicroService reads MicroContext.getApplication into mBase when it
        // is constructed, and the lookups at the end of this method construct services.
        MicroContext.init(application);
        MicroServiceManager services = MicroServiceManager.getInstance();
        // Uses the overload that takes an explicit name, so SchemeServiceImpl is registered under
        // the abstract class's name without the @ThingService check.
        services.registerService(SchemeService.class.getName(), SchemeServiceImpl.class);
        // Each class goes through the annotation overload: a class without @ThingService is logged
        // and skipped, and when two classes name the same service, the later one in SERVICES
        // replaces the earlier. Only classes are recorded here; no instance is made yet.
        for (Class<? extends MicroService> service : SERVICES) {
            services.registerService(service);
        }
        for (Class<? extends ModuleApp> app : MODULE_APPS) {
            ModuleAppManager.getInstance().register(app);
        }
        // Page routes: a target no ModuleApp takes opens its page with the route's bundle.
        ModuleConfigClazzCache.getInstance().getPageRouteMap().put("thingweb",
                new RoutePageModel(com.calverex.smart.jsbridge.base.webview.WebViewActivity.class));
        for (Class<?> component : COMPONENTS) {
            PluginManager.registerComponent(component);
        }
        // The listener is set only after registration; the lookups further down come after it, so
        // a failure there is reported to it.
        services.setServiceEventListener(serviceEventListener);
        // The router's listener receives the failure codes 1 to 3 that RouteEventListener
        // describes.
        UrlRouter.registerRouteEventListener(routeEventListener);
        ThingThemeInitializer.INSTANCE.init(application);
        // The current home: the relations are the user's homes, as the SDK lists them.
        AbsRelationService relation = services.findServiceByInterface(AbsRelationService.class.getName());
        // The lookup just above made the registered implementation and ran its onCreate, so inject
        // and initialize act on that cached object, and later lookups of the same name get it
        // back.
        relation.inject(new HomeRelationInjector());
        // Runs after inject, on the same object that every other caller will get from the
        // registry.
        relation.initialize();
        // Remote config: making the service starts the config-center checks.
        services.findServiceByInterface(TangramApiService.class.getName());
    }

    /** Forgets the user's current home and stops following the homes' changes. */
    public static void onLogout(Context context) {
        // The lookup returns the cached instance, or makes a new one if none was made or
        // destroyServices cleared it. When nothing serves the name, the service listener, if set,
        // is told, and the null check below skips the logout.
        AbsRelationService relation = MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if (relation != null) {
            relation.onLogout();
        }
    }
}
