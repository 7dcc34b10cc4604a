/*
 * Static helpers that decide whether a home is the default one, whether its information is
 * complete, and whether the home-management entry should show. Family services are looked up on
 * every call. An IDefaultFamilyLogic from AbsFamilyBusinessService decides when present. Otherwise
 * the defaultHome flag in FamilyExtraInfoBean decides, and last of all a comparison with the
 * localized default home name. Completion results are stored in preferences under a key per home
 * id and read back before any new computation.
 */
package com.calverex.smart.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.home.api.R;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.List;
import java.util.Map;

public final class FamilyHomeUtils {
    private static final String TAG = "FamilyHomeUtils";

    /**
     * Compared with FamilyExtraInfoBean.getDefaultHome(); any other non-empty value means not
     * default.
     */
    private static final String DEFAULT_FAMILY = "1";


    /**
     * The extra info always belongs to the service's current home, which may differ from the
     * currentHome passed in.
     */
    public static boolean showHomeFuncManager(Context context, List<HomeBean> homeBeans, HomeBean currentHome) {
        FamilyExtraInfoBean extraInfoBean = getCurrentFamilyExtraInfo();
        return showHomeFuncManager(context,homeBeans,currentHome,extraInfoBean);
    }

    /**
     * With no home, only a non-empty defaultHome flag can give true. Otherwise the home's id and
     * name go through the full precedence of the four-argument overload.
     */
    public static boolean isDefaultFamilyV2(Context context, HomeBean currentHome, FamilyExtraInfoBean extraInfoBean) {
        if (null == currentHome) {
            if (null != extraInfoBean && !TextUtils.isEmpty(extraInfoBean.getDefaultHome())) {
                return DEFAULT_FAMILY.equals(extraInfoBean.getDefaultHome());
            }

            return false;
        }
        return isDefaultFamilyV2(context, currentHome.getHomeId(), currentHome.getName(),extraInfoBean);
    }

    /**
     * Returns false when no family service is registered; otherwise it checks the service's
     * current home.
     */
    public static boolean isFamilyInfoCompleted(Context context) {
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService == null) {
            return false;
        }
        HomeBean currentFamilyInfo = familyService.getCurrentHomeBean();
        return isFamilyInfoCompleted(context, currentFamilyInfo, getCurrentFamilyExtraInfo());
    }

    public static boolean isFamilyInfoCompleted(Context context, HomeBean homeBean) {
        return isFamilyInfoCompleted(context, homeBean, getCurrentFamilyExtraInfo());
    }

    /**
     * 是否显示家庭管理（假如有多个家庭）
     */
    public static boolean showHomeFuncManager(Context context, List<HomeBean> homeBeans, HomeBean currentHome, FamilyExtraInfoBean extraInfoBean) {
        // A null list, or a build without home-manager support, always hides the entry.
        if (null == homeBeans || !FamilyConfigUtil.isSupportHomeManager()) {
            return false;
        }

        // Two or more homes always show it. Exactly one shows it only if that home's info is
        // complete, and an empty list gives false.
        if (homeBeans.size() > 1 || (homeBeans.size() == 1 && isFamilyInfoCompleted(context, currentHome,extraInfoBean))) {
            return true;
        }
        return false;
    }

    private FamilyHomeUtils() {
        throw new UnsupportedOperationException("can't initialize this way");
    }

    /**
     * Returns null when no service is found, when the current id is 0, or when the cache is empty
     * or has no entry for that id.
     */
    public static FamilyExtraInfoBean getCurrentFamilyExtraInfo() {
        long currentHomeId = 0;
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            currentHomeId = familyService.getCurrentHomeId();
        }
        // A missing service leaves the id at 0, so familyService is non-null on every path past
        // this check.
        if (currentHomeId == 0) {
            return null;
        }
        Map<Long, FamilyExtraInfoBean> familyExtraBeanMap = familyService.getHomeExtraCache();
        if (familyExtraBeanMap != null && !familyExtraBeanMap.isEmpty()) {
            return familyExtraBeanMap.get(currentHomeId);
        }
        return null;
    }

    /**
     * 是否是默认家庭
     */
    @Deprecated
    public static boolean isDefaultFamily(Context context, String homeName) {
        // A null homeName gives false, because String.equals(null) is false.
        return context.getResources().getString(R.string.thing_home_default_home_name).equals(homeName);
    }

    public static boolean isDefaultFamilyV2(Context context, long homeId, String homeName,
                                            FamilyExtraInfoBean extraInfoBean) {
        AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());

        if (null != absFamilyBusinessService) {
            IDefaultFamilyLogic defaultFamilyLogic = absFamilyBusinessService.obtainDefaultFamilyLogic(context);
            if (null != defaultFamilyLogic) {
                return defaultFamilyLogic.isDefaultHome(homeId, homeName);
            }
        }

        L.i(TAG, "isDefaultFamilyV2");
        if (null != extraInfoBean
                && !TextUtils.isEmpty(extraInfoBean.getDefaultHome())) {
            return DEFAULT_FAMILY.equals(extraInfoBean.getDefaultHome());
        }
        return isDefaultFamily(context, homeName);
    }

    public static boolean isFamilyInfoCompleted(Context context, HomeBean homeBean,FamilyExtraInfoBean extraInfoBean) {
        if (null == homeBean) {
            return false;
        }
        // Home id 42 gives the key family_info_completed_42.
        String key = "family_info_completed_" + homeBean.getHomeId();
        // Only a stored true returns early. Any other read falls through, recomputes the result
        // and writes the key again.
        if (PreferencesUtil.getBoolean(key)) {
            return true;
        }

        boolean isCompleted;
        AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroContext.findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (null != absFamilyBusinessService) {
            IDefaultFamilyLogic defaultFamilyLogic = absFamilyBusinessService.obtainDefaultFamilyLogic(context);
            if (null != defaultFamilyLogic) {
                isCompleted = defaultFamilyLogic.isHomeInfoCompleted(homeBean);
            } else {
                L.i(TAG, "isFamilyInfoCompleted");
                // Complete if the home is not the default one, or has a geo name, or has any room.
                // A default home with an empty geo name and no rooms gives false.
                isCompleted = !isDefaultFamilyV2(context, homeBean,extraInfoBean) ||
                        !TextUtils.isEmpty(homeBean.getGeoName()) ||
                        !homeBean.getRooms().isEmpty();
            }
        } else {
            L.i(TAG, "isFamilyInfoCompleted");
            isCompleted = !isDefaultFamilyV2(context, homeBean,extraInfoBean) ||
                    !TextUtils.isEmpty(homeBean.getGeoName()) ||
                    !homeBean.getRooms().isEmpty();
        }

        // Once true has been stored, later calls return true from the preference without asking
        // the services again.
        PreferencesUtil.set(key, isCompleted);
        return isCompleted;
    }

}
