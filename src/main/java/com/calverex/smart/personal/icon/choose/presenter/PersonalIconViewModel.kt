/*
 * Loads the default avatars for the chooser. It asks PersonalBusiness for the list and posts the
 * result into LiveData for observers. destroy releases the business object when the chooser is
 * done.
 */
package com.calverex.smart.personal.icon.choose.presenter

import androidx.lifecycle.MutableLiveData
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.core.PersonalBusiness
import com.calverex.smart.personal.core.bean.AvaterBeanResult

/** The default avatars the cloud offers, for the avatar chooser. */
class PersonalIconViewModel {
    private val business = PersonalBusiness()

    val avatarData = MutableLiveData<List<AvaterBeanResult.AvatarBean>>()

    fun getAvatarList() {
        business.requestAvatarIconList(object : Business.ResultListener<AvaterBeanResult> {
            // Failures are ignored, so avatarData keeps whatever it held before, or nothing.
            override fun onFailure(response: BusinessResponse?, result: AvaterBeanResult?, apiName: String?) {}

            override fun onSuccess(response: BusinessResponse?, result: AvaterBeanResult?, apiName: String?) {
                // postValue allows the update from any thread. A null result or list posts an
                // empty list, so observers never get null from here.
                avatarData.postValue(result?.list.orEmpty())
            }
        })
    }

    fun destroy() = business.onDestroy()
}
