/*
 * Abstract micro-service with two refresh hooks, one for auto-list data changes and one for login
 * or logout user events, each taking a context, an action string and an optional Bundle; the
 * companion holds the matching action names and Bundle extras keys.
 */
package com.calverex.smart.scene.business.service

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.service.MicroService

abstract class CarAutoService : MicroService() {

  abstract fun refreshOnAutoListChangeEvent(context: Context, action: String, bundle: Bundle?)

  abstract fun refreshOnUserEvent(context: Context, action: String, bundle: Bundle?)

  companion object {
    const val ACTION_CAR_AUTO_DATA = "car_auto_action_data_change"
    const val ACTION_CAR_AUTO_USER = "car_auto_action_login_or_logout"

    const val CAR_AUTO_DATA_EXTRAS_KEY = "car_auto_data_change_extras_key_type"
    const val CAR_AUTO_USER_EXTRAS_KEY = "car_auto_user_extras_key_login"
  }
}
