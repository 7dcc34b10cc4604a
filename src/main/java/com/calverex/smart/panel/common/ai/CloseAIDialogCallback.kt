package com.calverex.smart.panel.common.ai

import com.calverex.smart.panel.common.ai.utils.AICacheUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import kotlin.jvm.internal.Ref

/**
 * The answer to the "close AI" dialog: confirming closes the pull-down agents on this panel, and
 * with the box ticked keeps them away for three days.
 */
class CloseAIDialogCallback(
    private val isSelected: Ref.BooleanRef,
    private val fragment: PanelAIAgentFragment,
) : BooleanConfirmAndCancelListener {
    override fun onConfirm(data: Any?): Boolean {
        if (isSelected.element) {
            AICacheUtils.instance.setNoShowAIPullInWeek()
        }
        fragment.setPullDownAgentDisabled(true)
        return true
    }

    override fun onCancel(data: Any?): Boolean = true
}
