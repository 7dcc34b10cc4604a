/*
 * Provides the scene recommendation API as a singleton. Every method forwards its arguments to one
 * shared SceneBusiness and adapts its Business.ResultListener to the caller's IResultCallback. On
 * success the data passes through; on failure only the response's errorCode and errorMsg do. The
 * requests cover recommendation lists (unified, home, per device, discover sections), single
 * details, product URLs, adding recommended templates, and feedback such as unlike, dislike and
 * match requests. Several public names differ from the business methods they call, and for two
 * business calls the argument count alone decides which SceneBusiness overload runs.
 */
package com.calverex.smart.scene.lib.service.recommend

import android.annotation.SuppressLint
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IRecommendService
import com.calverex.smart.scene.lib.service.SceneBusiness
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

/**
 * 推荐相关API
 */
@SuppressLint("ThingCheckDestroy")
object RecommendService : IRecommendService {

    /**
     * Created on first access to the object and shared by all methods. Nothing here replaces or
     * clears it.
     */
    private val recommendBusiness = SceneBusiness()

    /**
     * The deprecation does not stop the request: it is still sent and mapped like the other list
     * calls.
     */
    @Deprecated(
        message = "The business is offline and services are no longer provided."
    )
    override fun getCollectAll(
        relationId: Long,
        callback: IResultCallback<List<RecommendScene>>?
    ) {
        recommendBusiness.getCollectAll(relationId, object : Business.ResultListener<ArrayList<RecommendScene>> {
            override fun onSuccess(response: BusinessResponse?, data: ArrayList<RecommendScene>, message: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: ArrayList<RecommendScene>?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }
        })
    }


    /**
     * Full form, where recommendSource follows devId positionally. devId may be null, and size and
     * withAdded go through unchanged.
     */
    override fun getUnifiedRecommendAll(
        relationId: Long,
        source: String,
        size: Int,
        withAdded: Boolean,
        devId: String?,
        recommendSource: String,
        callback: IResultCallback<List<RecommendScene>>?
    ) {
        recommendBusiness.getUnifiedRecommendAll(
            relationId, source, size, withAdded, devId, recommendSource,
            object : Business.ResultListener<ArrayList<RecommendScene>> {
                // The ArrayList result is handed on as a List. If callback is null the result is
                // simply dropped.
                override fun onSuccess(response: BusinessResponse?, data: ArrayList<RecommendScene>, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: ArrayList<RecommendScene>?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * Identifies the item by a Long recommendId. dislikeRecommend below instead uses a String id
     * plus recommendSource and calls a different business method.
     */
    override fun unlikeRecommend(
        relationId: Long,
        recommendId: Long,
        callback: IResultCallback<Boolean>?
    ) {
        recommendBusiness.unlikeRecommend(
            relationId,
            recommendId,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(response: BusinessResponse?, data: Boolean, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: Boolean?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }

            }
        )
    }

    /**
     * requireRecommendMatchTwo and requireRecommendMatch take identical arguments and use the same
     * adapter but call separate business methods. Each forwards its Boolean as received.
     */
    override fun requireRecommendMatchTwo(relationId: Long, callback: IResultCallback<Boolean>?) {
        recommendBusiness.requireRecommendMatchTwo(relationId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(response: BusinessResponse?, data: Boolean, message: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: Boolean?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

        })
    }

    /**
     * action is a plain string sent along with sceneId. sceneData may be null and is passed as is.
     */
    override fun handleRecommend(
        relationId: Long,
        sceneId: String,
        action: String,
        sceneData: NormalScene?,
        callback: IResultCallback<Boolean>?
    ) {
        recommendBusiness.handleRecommend(
            relationId,
            sceneId,
            action,
            sceneData,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(response: BusinessResponse?, data: Boolean, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: Boolean?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    override fun requireRecommendMatch(relationId: Long, callback: IResultCallback<Boolean>?) {
        recommendBusiness.requireRecommendMatch(relationId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(response: BusinessResponse?, data: Boolean, message: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: Boolean?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

        })
    }

    /**
     * Takes only relationId and still calls getRecommendAll on the business layer. The replaceWith
     * hint points at the six-argument getUnifiedRecommendAll.
     */
    @Deprecated(
        message = "not recommend to use",
        replaceWith = ReplaceWith("getUnifiedRecommendAll(relationId, source, size, withAdded, devId, callback)")
    )
    override fun getRecommendAll(
        relationId: Long,
        callback: IResultCallback<List<RecommendScene>>?
    ) {
        recommendBusiness.getRecommendAll(relationId, object : Business.ResultListener<ArrayList<RecommendScene>> {
            override fun onSuccess(response: BusinessResponse?, data: ArrayList<RecommendScene>, message: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: ArrayList<RecommendScene>?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }
        })
    }

    override fun getOemProductUrl(
        relationId: Long,
        productId: String,
        site: String,
        callback: IResultCallback<ProductUrl>?
    ) {
        recommendBusiness.getOemProductUrl(
            relationId,
            productId,
            site,
            object : Business.ResultListener<ProductUrl> {
                // Success data is nullable here, so onSuccess may receive null even after a
                // successful request. getProductUrl and requestRecommendDetail behave the same
                // way.
                override fun onSuccess(response: BusinessResponse?, data: ProductUrl?, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: ProductUrl?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * The business call is made with ruleGenre and quantity, either of which may be null. It
     * yields a list of sections, each a SectionRecommendSceneV2.
     */
    override fun getRecomDiscoverAllList(relationId: Long, ruleGenre: Int?, quantity: Int?, callback: IResultCallback<List<SectionRecommendSceneV2>>?) {
        recommendBusiness.getRecomDiscoverAllList(ruleGenre, quantity, object : Business.ResultListener<ArrayList<SectionRecommendSceneV2>> {
            override fun onSuccess(response: BusinessResponse?, data: ArrayList<SectionRecommendSceneV2>, message: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: ArrayList<SectionRecommendSceneV2>?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }
        })
    }

    /**
     * Flat counterpart of getRecomDiscoverAllList: the same arguments go to the business layer,
     * but the result is one list of RecommendSceneV2 rather than sections.
     */
    override fun getRecomDiscoverList(relationId: Long, ruleGenre: Int?, quantity: Int?, callback: IResultCallback<List<RecommendSceneV2>>?) {
        recommendBusiness.getRecomDiscoverList(ruleGenre, quantity, object : Business.ResultListener<ArrayList<RecommendSceneV2>> {
            override fun onSuccess(response: BusinessResponse?, data: ArrayList<RecommendSceneV2>, message: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: ArrayList<RecommendSceneV2>?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }
        }
        )
    }

    /**
     * Matches getOemProductUrl argument for argument, but calls a separate business method and
     * returns a PublicProductUrl.
     */
    override fun getProductUrl(
        relationId: Long,
        productId: String,
        site: String,
        callback: IResultCallback<PublicProductUrl>?
    ) {
        recommendBusiness.getProductUrl(
            relationId,
            productId,
            site,
            object : Business.ResultListener<PublicProductUrl> {
                override fun onSuccess(response: BusinessResponse?, data: PublicProductUrl?, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: PublicProductUrl?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * devIds carries the device ids as a single string, and from may be null. The result is a
     * single DeviceRecommendScene, not a list.
     */
    override fun requestRecommendSceneWithDevList(
        relationId: Long,
        devIds: String,
        from: String?,
        callback: IResultCallback<DeviceRecommendScene>?
    ) {
        recommendBusiness.requestRecommendSceneWithDevList(
            relationId,
            devIds,
            from,
            object : Business.ResultListener<DeviceRecommendScene> {
                override fun onSuccess(response: BusinessResponse?, data: DeviceRecommendScene, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: DeviceRecommendScene?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * Unlike the other methods, callback is non-null and is invoked directly, so every success or
     * failure the business layer reports reaches it.
     */
    override fun requestRecommendSceneWithDeviceIds(
        relationId: Long,
        devIds: String,
        source: Int,
        callback: IResultCallback<ArrayList<RecommendPlainScene>>
    ) {
        recommendBusiness.requestRecommendSceneWithDeviceIds(
            relationId, devIds, source,
            object : Business.ResultListener<ArrayList<RecommendPlainScene>> {
                override fun onSuccess(response: BusinessResponse?, data: ArrayList<RecommendPlainScene>, message: String?) {
                    callback.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: ArrayList<RecommendPlainScene>?, message: String?) {
                    callback.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * Despite the plural name, this calls SceneBusiness.getRecommendsByDevice with six values plus
     * the listener. size, os, from and recommendSource may each be null. The result is one
     * AIGCRecommendScene, whereas getRecommendsByDevice below reaches a three-value overload
     * returning a list.
     */
    override fun getRecommendsByDevices(
        relationId: Long,
        deviceIds: String,
        size: Int?,
        os: String?,
        from: String?,
        recommendSource: String?,
        callback: IResultCallback<AIGCRecommendScene>?
    ) {
        recommendBusiness.getRecommendsByDevice(
            relationId, deviceIds, size, os, from, recommendSource,
            object : Business.ResultListener<AIGCRecommendScene> {
                override fun onSuccess(response: BusinessResponse?, data: AIGCRecommendScene, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: AIGCRecommendScene?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }


    /**
     * Same as the full form but without recommendSource, so the default value SceneBusiness
     * declares for that parameter applies.
     */
    override fun getUnifiedRecommendAll(
        relationId: Long,
        source: String,
        size: Int,
        withAdded: Boolean,
        devId: String?,
        callback: IResultCallback<List<RecommendScene>>?
    ) {
        // listener is named because no recommendSource is passed; the positional arguments end at
        // devId.
        recommendBusiness.getUnifiedRecommendAll(
            relationId,
            source,
            size,
            withAdded,
            devId,
            listener = object : Business.ResultListener<ArrayList<RecommendScene>> {
                override fun onSuccess(response: BusinessResponse?, data: ArrayList<RecommendScene>, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: ArrayList<RecommendScene>?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * Needs only relationId. The ArrayList result is forwarded as a List.
     */
    override fun getHomeRecommend(
        relationId: Long,
        callback: IResultCallback<List<RecommendScene>>?
    ) {
        recommendBusiness.getHomeRecommend(relationId, object : Business.ResultListener<ArrayList<RecommendScene>> {
            override fun onSuccess(response: BusinessResponse?, data: ArrayList<RecommendScene>, message: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: ArrayList<RecommendScene>?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }
        })
    }

    /**
     * The public name drops the AIGC prefix of the business call. It adds one template for devId
     * and returns an AIGCRecommendSceneAddResult.
     */
    override fun addRecommendScene(
        relationId: Long, devId: String, templateId: String,
        callback: IResultCallback<AIGCRecommendSceneAddResult>?
    ) {
        recommendBusiness.addAIGCRecommendScene(
            relationId,
            devId,
            templateId,
            object : Business.ResultListener<AIGCRecommendSceneAddResult> {
                override fun onSuccess(response: BusinessResponse?, data: AIGCRecommendSceneAddResult, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: AIGCRecommendSceneAddResult?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * Batch form: templateIds is a single string passed whole. The result is only a Boolean, with
     * no outcome per template.
     */
    override fun batchAddRecommendScenes(
        relationId: Long,
        devId: String,
        templateIds: String,
        callback: IResultCallback<Boolean>?
    ) {
        recommendBusiness.batchAddAIGCRecommendScene(
            relationId,
            devId,
            templateIds,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(response: BusinessResponse?, data: Boolean, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: Boolean?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * Singular form: deviceId and a non-null size go to the three-value business overload, which
     * yields a list of RecommendScene.
     */
    override fun getRecommendsByDevice(
        relationId: Long,
        deviceId: String,
        size: Int,
        callback: IResultCallback<List<RecommendScene>>?
    ) {
        recommendBusiness.getRecommendsByDevice(relationId, deviceId, size, object : Business.ResultListener<ArrayList<RecommendScene>> {
            override fun onSuccess(response: BusinessResponse?, data: ArrayList<RecommendScene>, message: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: ArrayList<RecommendScene>?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }
        })
    }

    /**
     * sceneId selects the recommendation. The success data is nullable, so callback may receive
     * null.
     */
    override fun requestRecommendDetail(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<RecommendScene>?
    ) {
        recommendBusiness.requestRecommendDetail(
            relationId, sceneId,
            object : Business.ResultListener<RecommendScene> {
                override fun onSuccess(response: BusinessResponse?, data: RecommendScene?, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: RecommendScene?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * recommendSource travels with the String recommendId. This calls dislikeRecommendScene, which
     * is a different business method from the one unlikeRecommend uses.
     */
    override fun dislikeRecommend(
        relationId: Long,
        recommendId: String,
        recommendSource: String,
        callback: IResultCallback<Boolean>?
    ) {
        recommendBusiness.dislikeRecommendScene(
            relationId,
            recommendId,
            recommendSource,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(response: BusinessResponse?, data: Boolean, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: Boolean?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * Empty: recommendBusiness stays alive and nothing is released.
     */
    override fun onDestroy() {}

}
