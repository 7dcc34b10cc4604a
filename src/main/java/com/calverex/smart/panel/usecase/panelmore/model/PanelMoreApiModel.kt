/*
 * Runs the network queries behind a device panel's "more" screen and passes each result to a
 * callback the caller supplies. The constructor builds three business objects and an offline
 * interactor. The interactor is given the same repository instance this model holds, so both work
 * through one offline-status store. Third-party control entries are fetched, turned into
 * ThirdControlBean objects (some with extra query parameters on their URLs), and then kept only if
 * a matching bit is set in the cached device's attribute field. onDestroy forwards to the business
 * objects and the repository.
 */
package com.calverex.smart.panel.usecase.panelmore.model

import android.net.Uri
import android.text.TextUtils
import com.huawei.hms.adapter.CacheAndLogHelper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.base.bean.ThirdControlBean
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean
import com.calverex.smart.device.detail.bean.RecommendGoodsBean
import com.calverex.smart.panel.usecase.panelmore.bean.ThirdControlInnerBean
import com.calverex.smart.panel.usecase.panelmore.business.EvaluationBusiness
import com.calverex.smart.panel.usecase.panelmore.business.MigrationBusiness
import com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness
import com.calverex.smart.panel.usecase.panelmore.data.OfflineStatusRepositoryImpl
import com.calverex.smart.panel.usecase.panelmore.interactor.OffLineInteractor
import com.calverex.smart.panel.usecase.panelmore.interactor.UploadOffLineStatusListener
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.calverex.smart.panel.usecase.panelmore.interactor.impl.OffLineInteractorImpl
import com.calverex.smart.panel.usecase.panelmore.interactor.repository.OfflineStatusRepository
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.stencil.app.Wgine
import java.util.Locale

class PanelMoreApiModel {

    var thirdControlBeanList: List<ThirdControlBean>? = null
    private var mPanelMoreBusiness: PanelMoreBusiness? = null
    /**
     * Declared without an initializer because the init block assigns it before the interactor is
     * built from it.
     */
    private var mOfflineStatusRepository: OfflineStatusRepository?
    private var mOffLineInteractor: OffLineInteractor? = null
    private var migrationBusiness: MigrationBusiness? = null
    private var evaluationBusiness: EvaluationBusiness? = null

    init {
        mPanelMoreBusiness = PanelMoreBusiness()
        mOfflineStatusRepository = OfflineStatusRepositoryImpl()
        // The interactor receives this exact repository instance, so calling onDestory on the
        // repository in onDestroy also affects the store the interactor uses.
        mOffLineInteractor = OffLineInteractorImpl(mOfflineStatusRepository)
        migrationBusiness = MigrationBusiness()
        evaluationBusiness = EvaluationBusiness()
    }

    /**
     * Passes the Int result through unchanged on success; on failure it forwards the response's
     * error code and message to onError.
     */
    fun checkShareSupport(devId: String, callback: IThingResultCallback<Int?>?) {
        mPanelMoreBusiness?.checkDeviceSupportShare(devId, object : Business.ResultListener<Int?> {
            override fun onFailure(bizResponse: BusinessResponse, bizResult: Int?, apiName: String?) {
                callback?.onError(bizResponse.errorCode, bizResponse.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse, bizResult: Int?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }

        })
    }

    fun checkSupportEvaluate(
        deviceBean: DeviceBean?,
        callback: IThingResultCallback<IsSupportEvaluateBean?>?
    ) {
        // A null deviceBean issues no request, and the callback is never called.
        deviceBean?.let { it ->
            evaluationBusiness?.queryEvaluationEnable(
                it.devId, it.productId,
                object : Business.ResultListener<IsSupportEvaluateBean?> {
                    // On failure the callback gets no call at all, so a caller that waits for a
                    // reply waits indefinitely; the same holds in checkSupportInfraredSubDev and
                    // checkSupportMigration.
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: IsSupportEvaluateBean?,
                        apiName: String?
                    ) {
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: IsSupportEvaluateBean?,
                        apiName: String?
                    ) {
                        callback?.onSuccess(bizResult)
                    }

                })
        }
    }

    fun checkSupportInfraredSubDev(devId: String, callback: IThingResultCallback<Boolean?>?) {
        mPanelMoreBusiness?.checkSupportRemoteControl(devId, object : Business.ResultListener<Boolean?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }

        })
    }

    /**
     * A null or empty gwId makes no request and gives no callback; TextUtils.isEmpty treats null
     * as empty.
     */
    fun checkSupportMigration(gwId: String?, callback: IThingResultCallback<Boolean?>?) {
        if (!TextUtils.isEmpty(gwId)) {
            migrationBusiness?.queryGatewayEnable(
                gwId,
                object : Business.ResultListener<Boolean?> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                        callback?.onSuccess(bizResult)
                    }

                })
        }
    }

    fun getIsSupportOffLine(
        devId: String?,
        callback: OffLineInteractor.IsSupportOffLineCallback
    ) {
        mOffLineInteractor?.getIsSupportOffLine(devId, callback)
    }


    /**
     * Adapts the interactor's lambda form to the OffLineStatusCallback interface, passing the
     * offline flag through as is.
     */
    fun getOffLineStatus(devId: String, callback: OffLineInteractor.OffLineStatusCallback) {
        mOffLineInteractor?.getOffLineStatus(devId) { isOffline ->
            callback.offLineStatus(isOffline)
        }
    }

    /**
     * Filters the converted entries against the device cached under devId; if no device is cached,
     * it returns an empty list without looking at any entry.
     */
    private fun getSupportList(
        devId: String,
        thirdControlBeanList: ArrayList<ThirdControlBean>
    ): MutableList<ThirdControlBean> {
        val enableList: MutableList<ThirdControlBean> = ArrayList()
        val deviceBean: DeviceBean = CacheAndLogHelper.cachedDevice(devId) ?: return enableList
        val listSize = thirdControlBeanList.size
        for (i in 0 until listSize) {
            val thirdControlBean: ThirdControlBean = thirdControlBeanList.get(i)
            // The entry with id 13 is never offered
            if (13 == thirdControlBean.id) {
                continue
            }
            // Keeps an entry when the bit numbered attributeSign is set in the device attribute.
            // Example: attributeSign 3 gives mask 8, and an attribute of 10 (binary 1010) ANDed
            // with 8 is 8, so the entry is kept. Kotlin's Long shl uses only the low six bits of
            // the count, so a sign of 64 tests bit 0.
            if ((deviceBean.attribute and (1L shl thirdControlBean.attributeSign)) != 0L) {
                enableList.add(thirdControlBean)
            }

        }
        return enableList
    }

    /**
     * Public entry to getSupportList; it never actually returns null even though the type allows
     * it.
     */
    fun getSupportThirdControlList(
        devId: String,
        thirdControlBeanList: ArrayList<ThirdControlBean>
    ): MutableList<ThirdControlBean>? {
        return getSupportList(devId, thirdControlBeanList)
    }

    /**
     * A null input gives an empty list, and null elements are skipped. If any exception is thrown
     * while mapping, the whole result becomes an empty list, so entries already converted are
     * dropped as well.
     */
    private fun transferThirdControlBean(thirdControlList: ArrayList<ThirdControlInnerBean>?):ArrayList<ThirdControlBean>{
        val newList = arrayListOf<ThirdControlBean>()
        thirdControlList?.let {
           try {
               it.forEach{ bean ->
                   bean?.let{
                       val tempThirdControlBean = ThirdControlBean()
                       tempThirdControlBean.attributeKey = it.attributeKey
                       tempThirdControlBean.attributeSign = it.attributeSign
                       tempThirdControlBean.icon = it.iconV2
                       tempThirdControlBean.id = it.id
                       tempThirdControlBean.remark = it.remark

                       // Only entries flagged this way get extra query parameters; other entries
                       // keep their URL exactly as received.
                       if (it.isIsNeedDeal) {
                           // buildUpon keeps the URL's existing path and query, so the parameters
                           // below are added after any that are already there.
                           val uriBuilder = Uri.parse(it.url).buildUpon()
                           val absFamilyService =
                               MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(
                                   AbsFamilyService::class.java.name
                               )
                           // If no AbsFamilyService is registered, homeId falls back to 0 and is
                           // still sent.
                           val homeId =
                               absFamilyService?.currentHomeId ?: 0L
                           // Adds four parameters in order: clientId from Wgine.appId, appId from
                           // an integer resource written as decimal text, homeId, and lang from
                           // the default locale's language code.
                           uriBuilder.appendQueryParameter("clientId", Wgine.appId)
                               .appendQueryParameter(
                                   "appId",
                                   MicroContext.getApplication().resources.getInteger(R.integer.appId)
                                       .toString()
                               )
                               .appendQueryParameter("homeId", homeId.toString())
                               .appendQueryParameter("lang", Locale.getDefault().language)
                           tempThirdControlBean.url = uriBuilder.build().toString()
                       } else {
                           tempThirdControlBean.url = it.url
                       }
                       tempThirdControlBean.group = it.group
                       newList.add(tempThirdControlBean)
                   }
               }
           }catch (e:Exception){
               return arrayListOf()
           }
        }
        return newList
    }

    fun updateThirdControl(
        devId: String,
        callback: IThingResultCallback<MutableList<ThirdControlBean>?>?
    ) {
        // The device id is not part of the query; it is used only afterwards, to filter the
        // returned list against that device's attribute bits.
        mPanelMoreBusiness?.queryThirdControlList(object : Business.ResultListener<ArrayList<ThirdControlInnerBean>?> {
            override fun onFailure(bizResponse: BusinessResponse, bizResult: ArrayList<ThirdControlInnerBean>?, apiName: String?) {
                // On failure only this L.i call runs, and the callback is not called.
                L.i("queryThirdControlList...", apiName)

            }

            override fun onSuccess(bizResponse: BusinessResponse, bizResult: ArrayList<ThirdControlInnerBean>?, apiName: String?) {
                // Conversion runs first, then filtering, so the callback may receive an empty list
                // if conversion failed, nothing matched, or the device is not cached.
                val newList = transferThirdControlBean(bizResult)
                callback?.onSuccess(getSupportThirdControlList(devId, newList))
            }

        })
    }

    fun querySupportRecommendGoods(
        site: String,
        pid: String,
        callback: IThingResultCallback<RecommendGoodsBean?>?
    ) {
        // Forwards site and pid unchanged. Only a successful reply reaches the callback, and a
        // failure just runs the L.i call below.
        mPanelMoreBusiness?.querySupportRecommendGoods(site, pid,
            object : Business.ResultListener<RecommendGoodsBean?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: RecommendGoodsBean?,
                    apiName: String?
                ) {
                    L.i("querySupportRecommendGoods...", apiName)

                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: RecommendGoodsBean?,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

            })
    }

    fun uploadDevOfflineWarnStatus(
        devId: String,
        isWarn: Boolean,
        uploadOffLineStatusListener: UploadOffLineStatusListener?
    ) {
        // Bridges the interactor's update listener to the caller's listener, which may be null and
        // is then skipped for both outcomes.
        mOffLineInteractor?.updateOfflineStatus(devId, isWarn, object : OffLineInteractor.UpdateOfflineStatusListener {
            override fun onUpdateSuccess(updateOffLineBean: UpdateOffLineBean) {
                uploadOffLineStatusListener?.onUploadOffLineWarnStatusSuccess(updateOffLineBean)
            }

            // The failure value is a Boolean despite its parameter name, and it is passed on
            // unchanged.
            override fun onUpdateFailure(errorMsg: Boolean) {
                uploadOffLineStatusListener?.onUploadOffLineWarnStatusFailure(errorMsg)
            }

        })
    }

    /**
     * Forwards teardown to the three business objects and the shared repository; the interactor
     * itself gets no call here.
     */
    fun onDestroy() {
        migrationBusiness?.onDestroy()
        mPanelMoreBusiness?.onDestroy()
        evaluationBusiness?.onDestroy()
        mOfflineStatusRepository?.onDestory()
    }
}
