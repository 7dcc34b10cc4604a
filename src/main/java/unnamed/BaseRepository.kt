package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/** A repository's cloud requests go through its business, which onDestroy ends. */
open class BaseRepository {
    val business = Business()

    fun onDestroy() = business.onDestroy()

    /** A request's outcome, told as the result or the error code and message. */
    interface ResultCallback<T> {
        fun onSuccess(result: T?)

        fun onError(code: String?, msg: String?)
    }

    /** Hands a business result on to a ResultCallback. */
    class ResultListenerAdapter<T>(private val callback: ResultCallback<T>) : Business.ResultListener<T> {
        override fun onSuccess(response: BusinessResponse?, result: T?, apiName: String?) = callback.onSuccess(result)

        override fun onFailure(response: BusinessResponse?, result: T?, apiName: String?) =
            callback.onError(response?.errorCode, response?.errorMsg)
    }
}
