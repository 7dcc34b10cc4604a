/*
 * Builds an action that targets another linkage rule. The rule id becomes the ActionBase entityId
 * and the operator string becomes its actionExecutor, alongside optional executor and extra
 * property maps. Values come from the two-argument constructor or the chainable setters, and
 * build() reads whatever is set when it runs.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder

class LinkageRuleActionBuilder : IActionBuilder {
    /**
     * Both start as null, so a builder left unconfigured yields an action with null entityId and
     * null actionExecutor.
     */
    private var linkageRuleId: String? = null

    private var linkageOperator: String? = null

    private var executorProperty: Map<String, Any>? = null

    private var extraProperty: Map<String, Any>? = null

    constructor()

    /**
     * Note the argument order: rule id first, then operator, even though the body assigns the
     * operator first.
     */
    constructor(linkageRuleId: String, linkageOperator: String) : this() {
        this.linkageOperator = linkageOperator
        this.linkageRuleId = linkageRuleId
    }

    override fun build(): Any {
        return ActionBase().apply {
            this.actionExecutor = linkageOperator
            this.executorProperty = this@LinkageRuleActionBuilder.executorProperty
            this.extraProperty = this@LinkageRuleActionBuilder.extraProperty
            this.entityId = linkageRuleId
        }
    }

    override fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any>?): T {
        this.executorProperty = executorProperty
        return this as T
    }

    override fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any>?): T {
        this.extraProperty = extraProperty
        return this as T
    }
    fun setLinkageOperator(linkageOperator: String): LinkageRuleActionBuilder {
        this.linkageOperator = linkageOperator
        return this
    }

    fun setLinkageRuleId(linkageRuleId: String): LinkageRuleActionBuilder {
        this.linkageRuleId = linkageRuleId
        return this
    }

    /**
     * build() does not fall back to these constants; to use the default executor, pass it
     * explicitly, e.g. setLinkageOperator(LinkageRuleActionBuilder.actionExecutor).
     */
    companion object DEFAULT {
        const val entityId = "sceneId"

        const val actionExecutor = "ruleEnable"
    }
}
