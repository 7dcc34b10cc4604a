package com.calverex.smart.speech.skill.auth.manager.bean

/**
 * Told when the skill authorisation page must reload.
 */
interface IOnPageRefreshListener {
    fun onPageRefreshListener(params: Map<String, Any>?)
}
