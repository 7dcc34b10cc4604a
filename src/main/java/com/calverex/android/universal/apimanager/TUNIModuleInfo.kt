package com.calverex.android.universal.apimanager

/**
 * One entry of the plug-in config: the class that implements the module.
 */
class TUNIModuleInfo {
    var name: String? = null
}
