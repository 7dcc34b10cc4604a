package com.calverex.smart.personal.setting.plug.activity

import com.calverex.smart.personal.setting.plug.R

/** The DIY home mode page (route "setting_diy_home_mode"): its switches, room tab and pro goods. */
class DiyHomeModeActivity : SettingActivity() {
    override val configFile = "personal_diy_home_mode_config_list.json"

    override val titleRes = R.string.home_diy_home_mode
}
