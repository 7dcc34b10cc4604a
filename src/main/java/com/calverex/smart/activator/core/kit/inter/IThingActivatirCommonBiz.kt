/*
 * Declares the shared operations for device activation: category data in three levels, QR parsing,
 * product and gateway lookups, tokens, guides, security config and binding sub-devices to a
 * gateway. Request methods return Unit and deliver their result later through a listener or
 * callback argument. The getCache and getMemoryCache getters instead return a value or null
 * directly. Each cache getter takes the same keys as its matching request, levelCode/type or
 * bizType/bizValue, so a caller can check for stored data before issuing a request.
 */
package com.calverex.smart.activator.core.kit.inter

import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.core.kit.bean.CategoryResultBean
import com.calverex.smart.activator.core.kit.bean.CategorySearchBean
import com.calverex.smart.activator.core.kit.bean.GatewayBriefBean
import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.activator.core.kit.bean.LinkModeMiniProgramBean
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingGuideInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean
import com.calverex.smart.sdk.api.IThingDataCallback

import java.util.ArrayList

interface IThingActivatirCommonBiz {
    /**
     * The URL arrives as a String through the listener, not as a return value.
     */
    fun getCommonServiceUrl(listener: Business.ResultListener<String>)

    fun getDeviceLevelFirstData(callback: IResultResponse)

    /**
     * Takes levelCode and type, the same pair that getCacheSecondData and getMemoryCacheSecondData
     * use as lookup keys.
     */
    fun getDeviceLevelSecondData(levelCode: String, type: Int, callback: IResultResponse)

    /**
     * Takes bizType and bizValue, the same pair used by the third-level cache getters.
     */
    fun getDeviceLevelThirdDetailData(
        bizType: Int,
        bizValue: String,
        callback: IResultResponse
    )

    /**
     * The result type is nullable, so the listener can receive null for a parsed code that yields
     * no action.
     */
    fun parseQrCode(info: String, listener: Business.ResultListener<ScanActionBean?>)

    /**
     * All three identifiers are nullable, so the lookup can be made with any subset of product id,
     * uuid and mac.
     */
    fun getProductInfo(productId: String?, uuid: String?, mac: String?, listener: IThingDataCallback<ConfigProductInfoBean?>)

    fun getTokenByRelation(spaceId: Long, callBack: IResultResponse)

    /**
     * This overload differs from the one above only by the extra pid. Both report through
     * IResultResponse.
     */
    fun getTokenByRelation(spaceId: Long, pid: String, callBack: IResultResponse)
    fun cleanMemoryCache()

    /**
     * Each set method has a matching getCache getter, getCacheWifiGatewayData for this one.
     */
    fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean)

    fun setCacheCableGatewayData(bean: CategoryLevelThirdBean)

    /**
     * Returns null, not an empty list, when nothing is stored, so callers must check for null.
     */
    fun getCacheFirstData(): List<CategoryLevelOneBean>?

    fun getCacheSecondData(
        levelCode: String,
        type: Int
    ): List<CategoryLevelTwoBean>?

    fun getCacheThirdDetailData(
        bizType: Int,
        bizValue: String
    ): CategoryLevelThirdBean?

    fun getCacheWifiGatewayData(): CategoryLevelThirdBean?

    fun getCacheCableGatewayData(): CategoryLevelThirdBean?

    /**
     * 获取网关配置信息
     */
    fun getCacheGatewayConfigureInfoData(): List<CategoryLevelThirdBean>?

    /**
     * 请求网关配置信息
     */
    fun requestGatewayConfigureInfoData(callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean>?>)

    /**
     * 设置网关配置信息
     */
    fun setCacheGatewayConfigureInfoData(data: List<CategoryLevelThirdBean>)

    /**
     * 根据网关ID或产品ID请求三级类目信息
     */
    fun requestCategoryLevelThirdBean(
        gwId: String?,
        pId: String?,
        callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean>?>
    )

    /**
     * The getMemoryCache getters mirror the getCache getters above with identical parameters and
     * return types.
     */
    fun getMemoryCacheFirstData(): List<CategoryLevelOneBean>?

    fun getMemoryCacheSecondData(
        levelCode: String,
        type: Int
    ): List<CategoryLevelTwoBean>?

    fun getMemoryCacheThirdDetailData(
        bizType: Int,
        bizValue: String
    ): CategoryLevelThirdBean?

    fun getAllThirdLevelSearchData(isReload: Boolean? = false, callback: IResultResponse)

    /**
     * The element type is also nullable, so a returned list may contain null entries.
     */
    fun getCategorySearchCacheData(): List<CategorySearchBean?>?
    fun cleanCategorySearchCache()
    fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean?
    fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean?

    fun getDeafultDeviceListData(callback: IResultResponse)

    fun getManualBindMiniProgramPath(listener: Business.ResultListener<String?>)

    fun queryGatewayOfSubDevice(subMac: String, listener: Business.ResultListener<GatewayBriefBean?>)

    /**
     * moreConfigFlag defaults to false. As with any interface default in Kotlin, an overriding
     * implementation cannot change that default.
     */
    fun getDeviceSuccessMoreInfo(productId: String, moreConfigFlag: Boolean = false, listener: Business.ResultListener<SuccessDeviceMoreInfoBean?>)

    /**
     * 根据产品ID获取跳转小程序的配置
     * @param productId 产品ID
     * @param callback 结果监听器
     */
    fun getMiniProgramPathByPid(productId: String, callback: Business.ResultListener<ArrayList<LinkModeMiniProgramBean?>?>)

    /**
     * 获取指引信息
     */
    fun getGuideInfo(type: Int, callback: Business.ResultListener<ThingGuideInfoBean?>)

    /**
     * 根据产品ID获取指引信息
     */
    fun getGuideInfoByPid(pid: String, callback: Business.ResultListener<ThingPidGuideInfoBean?>)

    /**
     * 根据gwId获取指引信息,主要是匹配类目三级使用
     */
    fun getGuideInfoByGwId(gwId: String, callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean?>?>)

    /**
     * 获取网关配置属性
     * @param gatewayIds 网关ID列表
     */
     fun getGatewayProperty(gatewayIds: List<String>, listener: Business.ResultListener<List<GatewayPropertyBean?>?>)


    /**
     * 获取安全配置
     * @param callBack 结果回调
     */
    fun getSecurityConfig(callBack: IResultResponse)


    /**
     *检查pid关系
     * @param originProductId 原始产品ID
     * @param replaceProductId 替换产品ID
     * @param listener 结果监听器
     */
    fun checkPidRelation(originProductId: String, replaceProductId: String, listener: IResultResponse)

    /**
     * 利用网关绑定发现的子设备
     * @param gwId 网关ID
     * @param subDeviceIds 子设备列表
     * @param listener 结果监听器
     */
    fun autoBindSubDevice2Gateway(gwId: String, subDeviceIds: List<String>, listener: Business.ResultListener<Boolean?>?)
}
