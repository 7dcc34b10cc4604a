/*
 * Keeps at most one page-refresh listener and forwards each posted parameter map to it. A later
 * registration replaces the earlier listener, and posts made before any registration are dropped.
 */
package com.calverex.smart.speech.skill.auth.manager

import com.calverex.smart.speech.skill.auth.manager.bean.IOnPageRefreshListener

object SpeechSkillPageRefreshManager {

    private var listener: IOnPageRefreshListener? = null

    fun postPageRefresh(params: Map<String, Any>?) {
        listener?.onPageRefreshListener(params)
    }

    fun registerOnPageRefreshListener(listener: IOnPageRefreshListener) {
        this.listener = listener
    }

}
