package com.calverex.smart.personal.setting.plug.activity

import com.calverex.smart.personal.setting.plug.R

/** The settings' "More features" page: the pad-mode and split-window switches. */
class MoreFeaturesActivity : SettingActivity() {
    override val configFile = "personal_more_features_config_list.json"

    override val titleRes = R.string.activity_title_more_features
}
