/*
 * Wraps five remote API calls about product agreements and child certification. Each method builds
 * an ApiParams from an API name and version constant, sets the session flag, and adds its post
 * fields. It then hands the request to a Business helper along with the result class. Results
 * reach callers only through the ResultListener, since every method returns nothing. The methods
 * share no state and need no call order.
 */
package com.calverex.smart.panel.common.policyAuthorize

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

class PanelPolicyBusiness : Business() {

    fun getChildCertification(resultListener: ResultListener<ParentAuthorizeInfo>) {
        val api = ApiParams(
            API_GET_CHILD_CERTIFICATION_API,
            API_CHILD_CERTIFICATION_VERSION,
        ).apply {
            // Every request in this class sets this flag before it is sent.
            setSessionRequire(true)
        }
        asyncRequest(api, ParentAuthorizeInfo::class.java, resultListener)
    }

    fun isSupportChildCertification(pid: String, resultListener: ResultListener<ChildSupportInfo>) {
        val api = ApiParams(
            API_IS_SUPPORT_CHILD_CERTIFICATION_API,
            API_CHILD_CERTIFICATION_VERSION,
        ).apply {
            setSessionRequire(true)
            // The pid argument is posted under the key productId, the same key the other product
            // agreement calls use.
            putPostData("productId", pid)
        }
        asyncRequest(api, ChildSupportInfo::class.java, resultListener)
    }

    fun getDeviceAgreeRecord(devId: String, pid: String, resultListener: ResultListener<PanelPolicyAgreeInfo>) {
        val api = ApiParams(
            API_GET_ALL_POLICY_AGREE_RECORD,
            API_DEVICE_PRIVATE_POLICY_VERSION,
        ).apply {
            setSessionRequire(true)
            // The device id is posted as bizId, the field name that PanelPolicyAgreeInfo carries
            // back.
            putPostData(PARAM_BIZ_ID, devId)
            putPostData("productId", pid)
        }
        asyncRequest(api, PanelPolicyAgreeInfo::class.java, resultListener)
    }

    fun getDevicePrivatePolicyList(pid: String, agreementCodeList: List<String?>?,
        resultListener: ResultListener<ArrayList<DevicePrivatePolicyInfo>>) {
        val api = ApiParams(
            API_GET_DEVICE_PRIVATE_POLICY_API,
            API_DEVICE_PRIVATE_POLICY_VERSION,
        ).apply {
            setSessionRequire(true)
            // The list and its entries may be null; it is posted as given, without filtering.
            putPostData("agreementCodeList", agreementCodeList)
            putPostData("productId", pid)
        }
        // asyncArrayList is used here instead of asyncRequest because this call delivers many
        // policies, as an ArrayList, to the listener.
        asyncArrayList(api, DevicePrivatePolicyInfo::class.java, resultListener)
    }

    fun agreeDevicePrivatePolicy(devId: String, pid: String, agreementCodeVersion: Map<String, String>, resultListener: ResultListener<Boolean>) {
        val api = ApiParams(
            API_AGREE_DEVICE_PRIVATE_POLICY_API,
            API_DEVICE_PRIVATE_POLICY_VERSION,
        ).apply {
            setSessionRequire(true)
            putPostData(PARAM_BIZ_ID, devId)
            putPostData("productId", pid)
            // The whole map, from agreement code to version, is posted as one value under
            // agreementCodeVersion.
            putPostData("agreementCodeVersion", agreementCodeVersion)
        }
        asyncRequest(api, Boolean::class.java, resultListener)
    }

    companion object {
        private const val PARAM_BIZ_ID = "bizId"
        /**
         * The child certification and device policy calls share the value 1.0 but read separate
         * constants.
         */
        private const val API_CHILD_CERTIFICATION_VERSION = "1.0"
        private const val API_DEVICE_PRIVATE_POLICY_VERSION = "1.0"

        private const val API_GET_CHILD_CERTIFICATION_API = "m.life.user.parent.authorization.info"
        private const val API_IS_SUPPORT_CHILD_CERTIFICATION_API = "m.life.app.product.agreement.parent.authorize.open"

        private const val API_GET_DEVICE_PRIVATE_POLICY_API = "m.life.app.product.agreement.list"
        private const val API_GET_ALL_POLICY_AGREE_RECORD = "m.life.app.product.agreement.sign.info"
        private const val API_AGREE_DEVICE_PRIVATE_POLICY_API = "m.life.app.product.agreement.agree"
    }
}
