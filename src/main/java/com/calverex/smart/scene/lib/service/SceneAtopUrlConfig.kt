/*
 * Holds, in one process-wide singleton, the request name and version string pairs that the scene
 * module looks up through the IAtopUrlConfig interface. In each Pair, the first element is a
 * dotted request name and the second is a version string. Every property is a var on an object, so
 * any holder of the interface can reassign an entry at runtime. Every later reader in the process
 * then sees the new pair, which means an override must be made before the requests that read it
 * are built. Several properties resolve to the same request name, some with an identical version
 * and some with a different one.
 */
package com.calverex.smart.scene.lib.service

import com.calverex.smart.scene.api.service.IAtopUrlConfig

/**
 * Kotlin initializes this object on first access, and all defaults below are set at that point.
 * None of the vars are guarded by synchronization, so a reassignment from one thread and a read
 * from another are not ordered by this code.
 */
object SceneAtopUrlConfig : IAtopUrlConfig {
    /**
     * This entry and the next hold equal pairs. Each property keeps its own reference, though, so
     * reassigning one leaves the other on "3.0".
     */
    override var getActionDeviceDpAll: Pair<String, String> =
        "thing.m.linkage.function.list" to "3.0"
    override var getActionGroupDeviceDpAll: Pair<String, String> =
        "thing.m.linkage.function.list" to "3.0"
    override var executeScene: Pair<String, String> = "thing.m.linkage.rule.trigger" to "1.0"
    /**
     * Both delete entries, with and without a home id, map to the same name and version. Any
     * change to how they are sent has to be repeated on each property.
     */
    override var deleteSceneWithHomeId: Pair<String, String> = "thing.m.linkage.rule.remove" to "1.0"
    override var deleteScene: Pair<String, String> = "thing.m.linkage.rule.remove" to "1.0"
    override var deleteBatchSceneData: Pair<String, String> =
        "thing.m.linkage.rule.removeBatch" to "1.0"
    override var getSimpleSceneAll: Pair<String, String> = "m.scene.rule.simple.query" to "1.0"
    override var getSceneDetail: Pair<String, String> = "thing.m.linkage.rule.detail.find" to "3.0"
    /**
     * Save and modify share one name and version here. Raising the version on only one of them
     * makes create and update requests diverge.
     */
    override var saveScene: Pair<String, String> = "thing.m.linkage.rule.save" to "5.0"
    override var modifyScene: Pair<String, String> = "thing.m.linkage.rule.save" to "5.0"
    override var getConditionDeviceDpAll: Pair<String, String> =
        "thing.m.linkage.condition.source" to "4.0"
    override var getConditionDeviceAll: Pair<String, String> =
        "thing.m.linkage.dev.list" to "2.0"
    override var getActionDeviceAll: Pair<String, String> =
        "thing.m.linkage.dev.group.list" to "3.0"
    override var getLockOrFaceDeviceAll: Pair<String, String> =
        "thing.m.linkage.cond.dev.list" to "1.0"
    override var getLocalByCoordinate: Pair<String, String> =
        "thing.p.weather.city.info.position" to "1.0"
    override var getLocalCityAll: Pair<String, String> = "thing.p.weather.city.info.list" to "1.0"
    override var getLocalByCityId: Pair<String, String> = "thing.p.weather.city.info.id" to "1.0"
    override var reportPermissionAndLatLon: Pair<String, String> =
        "thing.m.linkage.pass.position.report" to "1.0"
    override var getConditionAll: Pair<String, String> = "thing.m.linkage.condition.all" to "3.0"
    override var sortSceneList: Pair<String, String> = "thing.m.linkage.rule.sort" to "1.0"
    /**
     * Enable and disable are separate names, each at "1.0". The timed variant below reuses the
     * enable name but sends "2.0".
     */
    override var enableAutomation: Pair<String, String> = "thing.m.linkage.rule.enable" to "1.0"
    override var disableAutomation: Pair<String, String> = "thing.m.linkage.rule.disable" to "1.0"
    override var enableAutomationWithTime: Pair<String, String> ="thing.m.linkage.rule.enable" to "2.0"
    override var getStandardInfo: Pair<String, String> ="thing.m.device.scene.group.alloc" to "1.0"
    override var getSceneStyle: Pair<String, String> ="thing.m.linkage.res.cover.list" to "2.0"
    /**
     * These three recommendation lookups share one request name and differ only in version. For
     * example, a caller of getUnifiedRecommendAll sends "5.0", while getRecommendsByDevice sends
     * "4.0".
     */
    override var getRecommendAll: Pair<String, String> ="thing.m.linkage.recom.rule.list" to "3.0"
    override var getUnifiedRecommendAll: Pair<String, String> ="thing.m.linkage.recom.rule.list" to "5.0"
    override var getRecommendsByDevice: Pair<String, String> ="thing.m.linkage.recom.rule.list" to "4.0"
    override var getAIGCRecommendsByDevice: Pair<String, String> ="m.scene.recommend.ai.dev.list" to "1.0"
    override var requestRecommendSceneWithDeviceIds: Pair<String, String> ="thing.m.linkage.recommend.dev.list" to "1.0"
    override var requestRecommendDetail: Pair<String, String> ="thing.m.linkage.recommend.detail" to "1.0"
    override var handleRecommend: Pair<String, String> ="thing.m.linkage.recom.rule.handle" to "2.0"
    override var getHomeRecommend: Pair<String, String> ="thing.m.linkage.top.recommend.rule.list" to "1.0"
    override var unlikeRecommend: Pair<String, String> ="thing.m.linkage.top.recommend.rule.remove" to "1.0"
    override var getSceneAllMemberCache: Pair<String, String> ="thing.m.linkage.auth.child.rule" to "1.0"
    /**
     * Both match entries use the same name, at "1.0" and "2.0" respectively, so callers pick the
     * version by choosing the property.
     */
    override var requireRecommendMatch: Pair<String, String> ="thing.m.linkage.recom.library.match" to "1.0"
    override var requireRecommendMatchTwo: Pair<String, String> ="thing.m.linkage.recom.library.match" to "2.0"
    override var getExecuteLogAll: Pair<String, String> ="thing.m.linkage.log.info.query" to "1.0"
    override var getDeviceLogAll: Pair<String, String> ="thing.m.linkage.log.info.dev.query" to "1.0"
    override var getExecuteLogDetail: Pair<String, String> ="thing.m.linkage.log.detail.query" to "1.0"
    override var getMobileLeftTimes: Pair<String, String> ="thing.m.mobile.voice.times.count" to "1.0"
    override var getSMSLeftTimes: Pair<String, String> ="thing.m.notification.subscribe.info" to "1.0"
    override var getAddServiceAll: Pair<String, String> ="thing.m.app.third.party.info" to "4.0"
    override var getMobileInfo: Pair<String, String> ="thing.m.linkage.voice.config.user.query" to "1.0"
    override var getSMSInfo: Pair<String, String> ="thing.m.notification.subscribe.linkage.usage" to "1.0"
    override var getFaceMemberAll: Pair<String, String> ="thing.m.ai.face.person.group.get" to "1.0"
    override var getCollectAll: Pair<String, String> ="thing.m.linkage.recom.query.collection" to "1.0"
    override var getProductUrl: Pair<String, String> ="thing.mall.public.app.site.access" to "1.0"
    override var getOemProductUrl: Pair<String, String> ="thing.seller.commodity.url.get" to "1.0"
    override var getCountLimit: Pair<String, String> ="thing.m.linkage.rule.query.count" to "1.0"
    override var getGuideBannerAll: Pair<String, String> ="thing.m.common.lead.tip" to "1.0"

    /**
     * Room rule removal and sorting each have their own name at "1.0". They are independent of the
     * scene-wide sort in sortSceneList.
     */
    override var removeRoomRules: Pair<String, String> = "thing.m.linkage.room.rule.remove" to "1.0"
    override var sortRoomRules: Pair<String, String> = "thing.m.linkage.room.rule.sort" to "1.0"

    override var getHomeSceneAllByType: Pair<String, String> = "m.scene.homepage.rule.list" to "1.0"
    override var getSceneSecuritySwitch: Pair<String, String> = "m.scene.get.security.switch" to "1.0"

    override var getStatusConditionDeviceDpAll: Pair<String, String> = "m.scene.status.cond.source" to "1.0"
    /**
     * This is the only version in the object that is not a whole number. Because versions are kept
     * as strings, "2.1" is passed on exactly as written.
     */
    override var getSceneLogInfoAll: Pair<String, String> = "m.scene.log.info.query" to "2.1"
    override var getSceneDeviceList: Pair<String, String> = "m.scene.device.list" to "1.0"
    override var batchModifySceneRooms: Pair<String, String> = "m.scene.multi.rule.room.save" to "1.0"
    override var dislikeRecomScene: Pair<String, String> ="m.scene.recommend.dislike" to "1.0"
    override var addRecomScene: Pair<String, String> ="m.scene.recommend.ai.add" to "1.0"
    /**
     * The property name is spelled as it is declared in IAtopUrlConfig. Renaming it here alone
     * would stop it from overriding the interface member.
     */
    override var bacthAddRecomScene: Pair<String, String> ="m.scene.recommend.ai.add.batch" to "1.0"
    override var getRecomDiscoverList: Pair<String, String> ="m.scene.recommend.discover.list" to "1.0"
    override var getRecomDiscoverAllList: Pair<String, String> ="m.scene.recommend.discover.all.list" to "1.0"
    override var getSceneRuleDetail: Pair<String, String> = "m.scene.rule.detail" to "3.0"
    override var getDeviceSceneRecommend: Pair<String, String> = "m.scene.recommend.dev.list" to "1.0"
    override var queryNewlyGeneratedSceneLog: Pair<String, String> = "m.scene.log.has" to "1.0"

    override var getConditionDeviceDpAllWithStruct: Pair<String, String> = "m.scene.condition.source" to "1.0"
    override var getExtendConditions: Pair<String, String> = "m.scene.condition.extend.config.get" to "2.0"
    /**
     * The extend-action entry and its V2 counterpart share one name at "1.0" and "2.0". Conditions
     * have a single entry, already at "2.0".
     */
    override var getExtendActions: Pair<String, String> = "m.scene.action.extend.config.get" to "1.0"
    override var getExtendActionsV2: Pair<String, String> = "m.scene.action.extend.config.get" to "2.0"
    override var getActionFunctionAll: Pair<String, String> = "m.scene.function.list" to "1.0"

    /**
     * The get, add and delete delay-time requests each use their own name, all at "1.0".
     */
    override var getSceneRuleDelayTime: Pair<String, String> = "m.scene.rule.delay.time" to "1.0"
    override var addSceneRuleDelayTime: Pair<String, String> = "m.scene.rule.delay.time.add" to "1.0"
    override var delSceneRuleDelayTime: Pair<String, String> = "m.scene.rule.delay.time.del" to "1.0"

    /**
     * The V2 save and modify entries share the name "m.scene.rule.save" but carry different
     * versions, "2.0" and "1.0". This name is separate from the one used by saveScene and
     * modifyScene, which both stay at "5.0".
     */
    override var saveSceneV2: Pair<String, String> = "m.scene.rule.save" to "2.0"
    override var modifySceneV2: Pair<String, String> = "m.scene.rule.save" to "1.0"
}
