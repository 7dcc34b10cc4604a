/*
 * Declares the recommendation contract for scenes. It lists recommended scenes, templates and
 * discovery sections, acts on them by saving, adding or disliking, and resolves product URLs.
 * Every method except onDestroy takes a relationId first and a callback last, so results arrive
 * through IResultCallback instead of as return values. Most callbacks are nullable, so a caller
 * can fire a request without listening for the result. requestRecommendSceneWithDeviceIds is the
 * one method whose callback cannot be null.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.recommend.AIGCRecommendScene
import com.calverex.smart.scene.model.recommend.AIGCRecommendSceneAddResult
import com.calverex.smart.scene.model.recommend.DeviceRecommendScene
import com.calverex.smart.scene.model.recommend.RecommendPlainScene
import com.calverex.smart.scene.model.recommend.RecommendSceneV2
import com.calverex.smart.scene.model.recommend.SectionRecommendSceneV2

interface IRecommendService {

    // 获取智能推荐
    @Deprecated(
        "not recommend to use",
        replaceWith = ReplaceWith("getUnifiedRecommendAll(relationId, source, size, withAdded, devId, recommendSource, callback)")
    )
    /**
     * The two overloads differ only by recommendSource. size and withAdded have defaults but devId
     * does not, so every call must pass devId, and passing recommendSource selects the form that
     * is not deprecated.
     */
    fun getUnifiedRecommendAll(
        relationId: Long,
        source: String,
        size: Int = 10,
        withAdded: Boolean = false,
        devId: String?,
        callback: IResultCallback<List<RecommendScene>>?,
    )

    fun getUnifiedRecommendAll(
        relationId: Long,
        source: String,
        size: Int = 10,
        withAdded: Boolean = false,
        devId: String?,
        recommendSource: String,
        callback: IResultCallback<List<RecommendScene>>?,
    )

    // 获取焦点卡推荐场景
    fun getHomeRecommend(relationId: Long, callback: IResultCallback<List<RecommendScene>>?)

    // 获取场景推荐列表
    @Deprecated(
        "not recommend to use",
        replaceWith = ReplaceWith("getUnifiedRecommendAll(relationId, source, size, withAdded, devId, callback)")
    )
    fun getRecommendAll(relationId: Long, callback: IResultCallback<List<RecommendScene>>?)

    /**
     * Takes a single deviceId and an explicit size with no default. By contrast,
     * getRecommendsByDevices packs its device ids into one String and leaves size null unless the
     * caller gives it.
     */
    fun getRecommendsByDevice(
        relationId: Long,
        deviceId: String,
        size: Int,
        callback: IResultCallback<List<RecommendScene>>?,
    )

    // 获取场景模版详情
    fun requestRecommendDetail(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<RecommendScene>?,
    )

    /**
     * 调用当前模版并保存
     */
    fun handleRecommend(
        relationId: Long,
        sceneId: String,
        action: String = "save",
        sceneData: NormalScene?,
        callback: IResultCallback<Boolean>?,
    )

    // 对智能推荐场景点踩
    fun dislikeRecommend(
        relationId: Long,
        recommendId: String,
        recommendSource: String,
        callback: IResultCallback<Boolean>?,
    )

    // 页面销毁时的回收
    fun onDestroy()

    // 根据绑定设备的结果，拉取推荐场景的结果
    fun requestRecommendSceneWithDeviceIds(relationId: Long, devIds: String, source: Int, callback: IResultCallback<ArrayList<RecommendPlainScene>>)

    // 批量添加智能推荐的场景
    fun batchAddRecommendScenes(relationId: Long, devId: String, templateIds: String, callback: IResultCallback<Boolean>?)
    /**
     * Only relationId and deviceIds are required. os defaults to "Android" and the other filters
     * default to null, so a caller names only the filters it wants. The result arrives as one
     * AIGCRecommendScene rather than as a list.
     */
    fun getRecommendsByDevices(relationId: Long, deviceIds: String,
                               size: Int?=null, os: String? = "Android",
                               from: String?=null, recommendSource: String?=null,
                               callback: IResultCallback<AIGCRecommendScene>?)

    /**
     * Adds one template for one device and reports an AIGCRecommendSceneAddResult.
     * batchAddRecommendScenes instead takes templateIds as a single String and reports only a
     * Boolean.
     */
    fun addRecommendScene(relationId: Long, devId: String, templateId: String, callback: IResultCallback<AIGCRecommendSceneAddResult>?)
    /**
     * Identifies the item by a Long recommendId with no source. dislikeRecommend instead uses a
     * String id plus recommendSource.
     */
    fun unlikeRecommend(relationId: Long, recommendId: Long, callback: IResultCallback<Boolean>?)

    fun requestRecommendSceneWithDevList(relationId: Long, devIds: String,from:String?=null,
                                         callback: IResultCallback<DeviceRecommendScene>?)

    /**
     * Yields a flat list of RecommendSceneV2, while getRecomDiscoverAllList groups its results
     * into SectionRecommendSceneV2. Both accept null for ruleGenre and quantity.
     */
    fun getRecomDiscoverList(
        relationId: Long,
        ruleGenre: Int?,
        quantity: Int?,
        callback: IResultCallback<List<RecommendSceneV2>>?,
    )

    fun getRecomDiscoverAllList(
        relationId: Long,
        ruleGenre: Int?,
        quantity: Int?,
        callback: IResultCallback<List<SectionRecommendSceneV2>>?,
    )

    fun getProductUrl(
        relationId: Long,
        productId: String,
        site: String,
        callback: IResultCallback<PublicProductUrl>?,
    )

    /**
     * Takes the same parameters as getProductUrl but answers with ProductUrl instead of
     * PublicProductUrl.
     */
    fun getOemProductUrl(
        relationId: Long,
        productId: String,
        site: String,
        callback: IResultCallback<ProductUrl>?,
    )

    @Deprecated("There is no need to call it from 5.10.0 onwards and it is no longer needed.")
    fun requireRecommendMatch(relationId: Long, callback: IResultCallback<Boolean>?)

    @Deprecated("There is no need to call it from 5.10.0 onwards and it is no longer needed.")
    fun requireRecommendMatchTwo(relationId: Long, callback: IResultCallback<Boolean>?)

    @Deprecated("The business is offline and services are no longer provided.")
    fun getCollectAll(relationId: Long, callback: IResultCallback<List<RecommendScene>>?)

}
