/*
 * Holds two registries of creators keyed by a type string, and builds a rule from parts that are
 * already built. Each Registry stores a creator under the key its typeOf function derives from it.
 * When the factory is constructed, conditionFactory starts with five condition creators and
 * actionFactory with five action creators. Callers look a creator up with getByType and,
 * separately, pass the finished parts to assemble, which wraps them in a LinkageRuleBase.
 */
package com.calverex.scene.core.protocol.factory

import com.calverex.scene.core.bean.LinkageRuleBase
import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.model.ILinkageRule
import com.calverex.scene.core.model.IPreCondition
import com.calverex.scene.core.protocol.c.IActionCreator
import com.calverex.scene.core.protocol.c.IConditionCreator
import com.calverex.scene.core.protocol.c.usualimpl.DelayActionCreator
import com.calverex.scene.core.protocol.c.usualimpl.DeviceActionCreator
import com.calverex.scene.core.protocol.c.usualimpl.DeviceConditionCreator
import com.calverex.scene.core.protocol.c.usualimpl.DeviceGroupActionCreator
import com.calverex.scene.core.protocol.c.usualimpl.GeofenceConditionCreator
import com.calverex.scene.core.protocol.c.usualimpl.LinkageRuleActionCreator
import com.calverex.scene.core.protocol.c.usualimpl.NotifyActionCreator
import com.calverex.scene.core.protocol.c.usualimpl.SunRiseSetConditionCreator
import com.calverex.scene.core.protocol.c.usualimpl.TimingConditionCreator
import com.calverex.scene.core.protocol.c.usualimpl.WeatherConditionCreator

/**
 * The creators of the rule-builder kit by type ("device", "timer", "meteorology", ...), and the
 * assembly of a rule from its parts.
 */
class LinkageRuleFactory {

    /** Creators by their type; a later one replaces an earlier one of the same type. */
    class Registry<P>(private val typeOf: (P) -> String) {
        /**
         * A LinkedHashMap keeps the order in which types were first registered. Re-registering a
         * type replaces the value but keeps the key in its original position.
         */
        private val byType = linkedMapOf<String, P>()

        fun register(protocol: P) {
            // typeOf is called once per registration. If two creators return the same type, the
            // later one wins and the earlier one is no longer reachable.
            byType[typeOf(protocol)] = protocol
        }

        /**
         * Returns null for a type nobody registered, with no fallback creator.
         */
        fun getByType(type: String): P? = byType[type]
    }

    /**
     * The apply block runs when the factory is constructed, so each LinkageRuleFactory instance
     * has its own registries holding these creators.
     */
    val conditionFactory = Registry<IConditionCreator> { it.type() }.apply {
        register(DeviceConditionCreator())
        register(TimingConditionCreator())
        register(WeatherConditionCreator())
        register(SunRiseSetConditionCreator())
        register(GeofenceConditionCreator())
    }

    val actionFactory = Registry<IActionCreator> { it.type() }.apply {
        register(DeviceActionCreator())
        register(DeviceGroupActionCreator())
        register(DelayActionCreator())
        register(LinkageRuleActionCreator())
        register(NotifyActionCreator())
    }

    /** A rule with these parts; enabled, matching all conditions (matchType 1). */
    fun assemble(pc: List<IPreCondition>, cl: List<ICondition>, al: List<IAction>): ILinkageRule =
        LinkageRuleBase().apply {
            // The lists are stored as given, not copied. id, name and the other fields keep
            // LinkageRuleBase's defaults, so the rule is enabled, has matchType 1 and has no id.
            preConditions = pc
            conditions = cl
            actions = al
        }
}
