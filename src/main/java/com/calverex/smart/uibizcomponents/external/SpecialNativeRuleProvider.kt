/*
 * Keeps the implementer's mutable rule list and reports whether any registered rule matches a
 * component name.
 */
package com.calverex.smart.uibizcomponents.external

interface SpecialNativeRuleProvider {
    /**
     * Must return the same list on each call, or registered rules are lost.
     */
    fun getSpecialNativeRules(): MutableList<SpecialNativeRule>

    fun registerSpecialNativeRule(rule: SpecialNativeRule) {
        // Skips duplicates, so registering a rule twice leaves one entry.
        if (getSpecialNativeRules().contains(rule)) {
            return
        }
        getSpecialNativeRules().add(rule)
    }

    fun unregisterSpecialNativeRule(rule: SpecialNativeRule) {
        getSpecialNativeRules().remove(rule)
    }

    fun isSpecialNativeRule(componentName: String, templateNo: Int? = null): Boolean {
        if (getSpecialNativeRules().isEmpty()) {
            return false
        }
        for (rule in getSpecialNativeRules()) {
            if (rule.isSpecialNativeRule(componentName, templateNo)) return true
        }
        return false
    }
}
