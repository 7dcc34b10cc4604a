/*
 * Holds the three API method names that EvaluationManager reads through its business field to
 * query labels, fetch the last evaluation and post updates.
 */
package device.evaluation

import com.calverex.smart.android.network.Business

class EvaluationApi : Business() {
    /**
     * 评价标签api
     */
    @JvmField
    val labelsApi = "thing.app.bach.evaluation.labels.query"

    /**
     * 上次评价api
     */
    @JvmField
    val queryApi = "thing.app.bach.evaluation.query"

    /**
     * 更新评价api
     */
    @JvmField
    val updateApi = "thing.m.app.dev.evaluate.update"
}
