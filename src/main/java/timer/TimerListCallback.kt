/*
 * Turns the TimerTask list delivered to a data callback into one flat list of AlarmTimerBean,
 * optionally limited to one category, and reports it to a result callback. Each Timer in each kept
 * task is copied field by field into a new bean. Errors are passed through with their code and
 * message, and a null list is also reported as a failure.
 */
package timer

import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.Timer
import com.calverex.smart.sdk.bean.TimerTask
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback

class TimerListCallback(private val category: String?, private val callback: IThingSmartResultCallback<List<AlarmTimerBean>>) : IThingDataCallback<MutableList<TimerTask?>?> {
    override fun onSuccess(result: MutableList<TimerTask?>?) {
        L.i("Timer", "getAllTimerList,onSuccess,result")
        if (result == null) {
            callback.onFailure("", "result is null ")
            return
        }
        val alarmTimerBeans = ArrayList<AlarmTimerBean>()
        for (timerTask in result) {
            // A null category keeps every task, and a task with an empty category passes any
            // filter; for example, filter "a" keeps tasks "a" and "" but skips "b".
            if (category != null && !TextUtils.isEmpty(timerTask!!.category)) {
                if (category != timerTask.category) continue
            }

            val timerList = timerTask!!.timerList.map { timer: Timer? -> AlarmTimerBean().apply {
                id = timer!!.id
                loops = timer.loops
                setValue(timer.value)
                time = timer.time
                status = timer.status
                groupId = timer.timerId
                aliasName = timer.remark
                setIsAppPush(timer.isAppPush)
            } }
            alarmTimerBeans.addAll(timerList)
        }
        // When no task matches, an empty list is still reported as success.
        callback.onSuccess(alarmTimerBeans)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        L.i("Timer", "getAllTimerList,onError," + errorCode + "," + errorMessage)
        callback.onFailure(errorCode, errorMessage)
    }
}
