/*
 * Presenter for navigation that picks a navigation model from the registered map services,
 * forwards navigation and lifecycle calls to it, and relays the model's listener events unchanged
 * to the INaviView. The model is chosen once in the constructor and is non-null afterwards,
 * because a plain NaviMapModel is used when no service supplies one. Service-built models receive
 * this presenter's handler when created.
 */
package com.calverex.smart.map.mvp.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.R;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.ThingNaviListener;
import com.calverex.smart.map.inter.NaviInitConfig;
import com.calverex.smart.map.inter.NaviModeConfig;
import com.calverex.smart.map.inter.ThingNaviInfo;
import com.calverex.smart.map.inter.ThingNaviLocation;
import com.calverex.smart.map.mvp.model.INaviModel;
import com.calverex.smart.map.mvp.model.NaviMapModel;
import com.calverex.smart.map.mvp.view.INaviView;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.utilscore.ui.ThingToastUtil;

public class NaviPresenter extends BasePresenter {

    private final Context mContext;
    private final INaviView naviView;
    private INaviModel naviModel;

    /**
     * naviView is assigned before initNaviModel so the listener installed there forwards to a set
     * view.
     */
    public NaviPresenter(Context context, INaviView naviView) {
        this.mContext = context;
        this.naviView = naviView;
        initNaviModel();
    }

    /**
     * True means the key is missing: there is no meta-data bundle or the com.amap.api.v2.apikey
     * entry is empty. A failed package lookup is printed and yields false.
     */
    private boolean checkAmapKey() {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && (info.metaData == null || TextUtils.isEmpty(info.metaData.getString("com.amap.api.v2.apikey")))) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A missing key only triggers a toast. The AMap model is still returned whenever the AMap
     * service is registered, and null otherwise so getNaviModel can try the Google service.
     */
    private INaviModel getAMapNaviModel() {
        AbsAmapService absAmapService = (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
        if (absAmapService != null) {
            if (checkAmapKey()) {
                ThingToastUtil.show(mContext, mContext.getString(R.string.location_map_key_null));
            }
            return absAmapService.getNaviMapModel(mContext, mHandler);
        }
        return null;
    }

    private INaviModel getForeignNaviModel() {
        AbsGoogleMapService service = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        if (service != null) {
            return service.getNaviMapModel(mContext, mHandler);
        }
        return null;
    }

    /**
     * Also passes an initial configuration; the one-argument initNavi passes only the saved state.
     */
    public void initNavi(Bundle bundle, NaviInitConfig initConfig) {
        naviModel.initNavi(bundle, initConfig);
    }

    /**
     * Foreign accounts use only the Google service; other accounts prefer AMap and fall back to
     * Google, so either branch can still end with null.
     */
    private INaviModel getNaviModel() {
        if (ThingBaseSdk.isForeignAccount()) {
            return getForeignNaviModel();
        } else {
            INaviModel aMapNaviModel = getAMapNaviModel();
            if (aMapNaviModel != null) {
                return aMapNaviModel;
            } else {
                return getForeignNaviModel();
            }
        }
    }

    /**
     * A null model is replaced by NaviMapModel along with a key-missing toast, and the listener is
     * then installed on whichever model was chosen.
     */
    private void initNaviModel() {
        naviModel = getNaviModel();
        if (naviModel == null) {
            naviModel = new NaviMapModel();
            ThingToastUtil.show(mContext, mContext.getString(R.string.location_map_key_null));
        }
        if (naviModel != null) {
            naviModel.setNaviListener(new ThingNaviListener() {
                @Override
                public void onArriveDestination() {
                    naviView.onArriveDestination();
                }

                @Override
                public void onCalculateRouteFailure() {
                    naviView.onCalculateRouteFailure();
                }

                @Override
                public void onLocationChange(ThingNaviLocation thingNaviLocation) {
                    naviView.onLocationChange(thingNaviLocation);
                }

                @Override
                public void onNaviCancel() {
                    naviView.onNaviCancel();
                }

                @Override
                public void onNaviInfoUpdate(ThingNaviInfo thingNaviInfo) {
                    naviView.onNaviInfoUpdate(thingNaviInfo);
                }

                @Override
                public void onNaviInited(boolean success) {
                    naviView.onNaviInited(success);
                }
            });
        }
    }

    public void initNavi(Bundle bundle) {
        naviModel.initNavi(bundle);
    }

    /**
     * startNaviWithNaviMode is the variant that also carries a NaviModeConfig.
     */
    @Deprecated
    public void startNavi(ThingLatLonPoint startPoint, ThingLatLonPoint endPoint) {
        naviModel.startNavi(startPoint, endPoint);
    }

    public void startNaviWithNaviMode(ThingLatLonPoint startPoint, ThingLatLonPoint endPoint, NaviModeConfig modeConfig) {
        naviModel.startNaviWithNaviMode(startPoint, endPoint, modeConfig);
    }

    public void stopNavi() {
        naviModel.stopNavi();
    }

    public void locationCenter() {
        naviModel.locationCenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        naviModel.onDestroy();
    }

    public void onResume() {
        naviModel.onResume();
    }

    public void onPause() {
        naviModel.onPause();
    }

    public View getNaviMapView() {
        return naviModel.getNaviMapView();
    }

}
