/*
 * Puts the nested list ["$devId", "lockRecognition", "$allData"] on the left and tests it with
 * "inRange" against memberId.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

class LockMemberRule private constructor(memberId: String) : Rule() {
    init {
        expr.clear()
        expr.add(listOf("\$devId", "lockRecognition", "\$allData"))
        expr.add("inRange")
        expr.add(memberId)
    }

    companion object {
        /**
         * memberIds is passed on as one unsplit string.
         */
        fun newInstance(memberIds: String): LockMemberRule {
            return LockMemberRule(memberIds)
        }
    }
}
