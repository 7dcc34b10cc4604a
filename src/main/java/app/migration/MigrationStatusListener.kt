/*
 * Used by the status query. It applies the same three-field mapping and the same
 * null-map-to-failure rule as MigrationStartListener. Failures reach the delegate with null data
 * and the original error message.
 */
package app.migration

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.migration.bean.MigrationInfo

/** Maps a gateway migration status response to a [MigrationInfo]. */
class MigrationStatusListener(private val delegate: Business.ResultListener<MigrationInfo>) : Business.ResultListener<HashMap<String, Any>> {
    override fun onFailure(bizResp: BusinessResponse?, bizData: HashMap<String, Any>?, errorMessage: String?) {
        delegate.onFailure(bizResp, null, errorMessage)
    }

    override fun onSuccess(bizResp: BusinessResponse?, bizData: HashMap<String, Any>?, errorMessage: String?) {
        val json = bizData ?: run {
            delegate.onFailure(bizResp, null, errorMessage)
            return
        }
        val info = MigrationInfo()
        // A missing key leaves that field null. A present but non-string value throws
        // ClassCastException inside the callback.
        info.status = json["transferStatus"] as String?
        info.sourceGwId = json["sourceGwId"] as String?
        info.targetGwId = json["targetGwId"] as String?
        delegate.onSuccess(bizResp, info, errorMessage)
    }
}
