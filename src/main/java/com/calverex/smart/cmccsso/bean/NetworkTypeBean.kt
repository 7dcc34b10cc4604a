package com.calverex.smart.cmccsso.bean

/** The SIM's operator and the network type the sign-in runs over. */
class NetworkTypeBean(var operatorType: String? = null, var networkType: String? = null)
