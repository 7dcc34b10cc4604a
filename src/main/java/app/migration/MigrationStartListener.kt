/*
 * Sits between the registry's map-typed reply and the caller's MigrationInfo listener. Failures
 * are forwarded with null data. A success that carries no map is also reported as a failure, so
 * the delegate never receives a null MigrationInfo through onSuccess.
 */
package app.migration

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.migration.bean.MigrationInfo

/** Maps a gateway migration start response to a [MigrationInfo]. */
class MigrationStartListener(private val delegate: Business.ResultListener<MigrationInfo>) : Business.ResultListener<HashMap<String, Any>> {
    override fun onFailure(bizResp: BusinessResponse?, bizData: HashMap<String, Any>?, errorMessage: String?) {
        delegate.onFailure(bizResp, null, errorMessage)
    }

    override fun onSuccess(bizResp: BusinessResponse?, bizData: HashMap<String, Any>?, errorMessage: String?) {
        val json = bizData ?: run {
            delegate.onFailure(bizResp, null, errorMessage)
            return
        }
        val info = MigrationInfo()
        // Each as String? cast yields null for a missing key but throws ClassCastException if the
        // key holds a non-string value.
        info.status = json["transferStatus"] as String?
        info.sourceGwId = json["sourceGwId"] as String?
        info.targetGwId = json["targetGwId"] as String?
        delegate.onSuccess(bizResp, info, errorMessage)
    }
}
