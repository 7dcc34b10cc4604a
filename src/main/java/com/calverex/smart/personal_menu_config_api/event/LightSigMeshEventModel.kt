package com.calverex.smart.personal_menu_config_api.event

/** Posted on the SDK event bus when the user turns local Sig Mesh control (no gateway) on or off. */
class LightSigMeshEventModel(val open: Boolean)
