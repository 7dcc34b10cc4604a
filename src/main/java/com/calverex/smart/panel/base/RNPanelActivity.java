/*
 * onCreate picks a presenter from the launch extras and builds a React instance manager with
 * ThingReactPackage. It hands the presenter's event manager the current React context and shows a
 * centred title as the content. The lifecycle, activity results and permission requests are passed
 * on to the React instance manager and the presenter. When the panel common service is found, it
 * is told of the panel and lays its add-ons over android.R.id.content. Its consent callbacks store
 * their authorize object so that onNeedCheckGuide can later ask that object for the first-use
 * guide.
 */
package com.calverex.smart.panel.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.panel.common.api.PanelCommonService;
import com.calverex.smart.panel.common.api.PanelGuideSupport;
import com.calverex.smart.panel.common.api.addon.AddOnEnv;
import com.calverex.smart.panel.base.event.RNPanelLoadSuccessEvent;
import com.calverex.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.calverex.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.rnplugin.ThingReactPackage;

import java.util.Collections;

/**
 * The RN panel of a device or group: it hosts the panel's React Native instance with the app's native
 * modules (ThingReactPackage), and the presenter that is the panel's native side. The panel common
 * service runs its add-ons (risk tip, AI agents and bar) over the content, and its policy consent,
 * parental authorization and first-use guide checks.
 */
public class RNPanelActivity extends AppCompatActivity implements PermissionAwareActivity, PanelGuideSupport,
        PanelCommonService.AuthorizeCallback {
    /**
     * Keys shared by the launch intent and RNPanelFragment's arguments. The group id is read as a
     * long and the others as strings.
     */
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_UI_ID = "uiId";
    public static final String EXTRA_PRODUCT_ID = "productId";

    private ReactInstanceManager reactInstanceManager;
    private RNPanelPresenter presenter;
    /**
     * The React side's listener for the latest permission request. It is kept until one result
     * call reports that it handled the result.
     */
    private PermissionListener permissionListener;
    private String devId;
    private PanelCommonService panelCommonService;
    /**
     * The authorize object from the latest policy-consent or child-certification callback. It
     * stays null until one of those callbacks comes.
     */
    private PanelCommonService.PanelPolicyAuthorize policyAuthorize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devId = getIntent().getStringExtra(EXTRA_DEV_ID);
        // Without the extra the id is -1, and any value of 0 or below means this is not a group
        // panel.
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1L);
        // Example: groupId 12 with a devId whose bean has a mesh id gives
        // RNMeshGroupPanelPresenter. Group -1 with a non-mesh devId falls to
        // RNDevicePanelPresenter. No group and no devId leave presenter null.
        if (groupId > 0) {
            // A group's panel; devId is then the device that stands for the group.
            // A group of mesh nodes multicasts in their mesh (RNMeshGroupPanelPresenter).
            presenter = devId != null && isMeshDevice(devId)
                    ? new com.calverex.smart.panel.base.presenter.v2.group.RNMeshGroupPanelPresenter(this, groupId, devId)
                    : RNGroupPanelPresenter.getInstance(this, groupId, devId);
        } else if (devId != null && isMeshDevice(devId)) {
            // A node of a mesh: its panel's commands go the mesh ways (RNMeshDevicePanelPresenter).
            presenter = new com.calverex.smart.panel.base.presenter.v2.RNMeshDevicePanelPresenter(this, devId);
        } else if (devId != null) {
            presenter = new RNDevicePanelPresenter(this, devId, false);
        }
        reactInstanceManager = new ReactInstanceManager(this, Collections.singletonList(new ThingReactPackage()));
        if (presenter != null) {
            // A change published before a React context is set is dropped by the event manager,
            // not queued.
            presenter.getEventManager().setReactContext(reactInstanceManager.getCurrentReactContext());
        }
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        // With no presenter, the uiId extra is the only title.
        title.setText(presenter == null ? getIntent().getStringExtra(EXTRA_UI_ID) : presenter.getTitle());
        setContentView(title);
        // If the service is not registered, no add-ons are set up and the consent and guide flows
        // are not started here.
        panelCommonService = MicroServiceManager.getInstance().findServiceByInterface(PanelCommonService.class.getName());
        if (panelCommonService != null) {
            panelCommonService.notifyPanelCreated(this);
            // The add-ons always get a bundle: the launch extras, or an empty one.
            Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            // String.valueOf turns a null devId into the text "null".
            panelCommonService.initPanelAddons(this, new AddOnEnv.RnApp(String.valueOf(devId)), args, android.R.id.content);
        }
    }

    /**
     * A device counts as mesh only when its bean is found and has a non-empty mesh id. An unknown
     * devId answers false.
     */
    private static boolean isMeshDevice(String devId) {
        com.calverex.smart.sdk.bean.DeviceBean bean = com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy.getDeviceBean(devId);
        return bean != null && bean.getMeshId() != null && !bean.getMeshId().isEmpty();
    }

    @Override
    public String provideDeviceId() {
        return devId;
    }

    @Override
    public String provideProductId() {
        // Read from the launch intent on every call; null when the extra is missing.
        return getIntent().getStringExtra(EXTRA_PRODUCT_ID);
    }

    @Override
    public void onPanelGuideAvailable(String deviceId, String pid, PanelCommonService.PanelGuider guide) {
        // The guide starts at once, over this activity.
        guide.startGuide(this);
    }

    @Override
    public void onPanelPolicyAgreeAvailable(String deviceId, String pid, PanelCommonService.PanelPolicyAuthorize authorize) {
        policyAuthorize = authorize;
        // The authorize object is stored before its flow starts, so onNeedCheckGuide can reach it
        // when consent completes.
        authorize.startAiPolicyAuthorize(this);
    }

    @Override
    public void onPanelChildCertificationAvailable(String deviceId, String pid, PanelCommonService.PanelPolicyAuthorize authorize) {
        policyAuthorize = authorize;
        authorize.startChildCertification(this);
    }

    /** The consent is through: the first-use guide may show. */
    @Override
    public void onNeedCheckGuide() {
        // Without an earlier consent callback there is nothing to ask, and no guide is checked.
        if (policyAuthorize != null) {
            policyAuthorize.checkGuide(devId, provideProductId(), this);
        }
    }

    public RNPanelPresenter getPresenter() {
        return presenter;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The React host resumes before the presenter. A load event for devId is posted on every
        // resume that has a presenter, not only the first.
        reactInstanceManager.onHostResume(this);
        if (presenter != null) {
            presenter.onResume();
            ThingSmartSdk.getEventBus().post(new RNPanelLoadSuccessEvent(devId));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactInstanceManager.onHostPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The add-ons go first. Then the presenter leaves the event bus and clears its React
        // context, and only then is the React host destroyed.
        if (panelCommonService != null) {
            panelCommonService.destroyPanelAddons(this);
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        reactInstanceManager.onHostDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the React modules see results of activities they started.
        reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        // This calls the Activity's own two-argument overload. Its answer comes back through
        // onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener is dropped only when it returns true. Otherwise it stays and receives later
        // results too.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }
}
