package com.calverex.smart.personal.about.activity

import android.view.View
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.activity.SettingActivity

/** The About page (route "about"): version, version check, change log, rating, hotline and logs. */
class AboutActivity : SettingActivity() {
    override val configFile = "personal_about_config_list.json"

    override val titleRes = R.string.menu_title_about

    companion object {
        /** The toolbar's back arrow. */
        @JvmStatic
        fun onViewClick(activity: AboutActivity, view: View) {
            activity.finish()
        }
    }
}
