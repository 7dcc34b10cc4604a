/*
 * Holds one XML element as a tree node: a tag, its attributes, its text value and its child
 * elements. equals and hashCode are overridden so that two trees with the same contents count as
 * equal.
 */
package com.calverex.smart.theme.dynamic.resource.bean

import java.util.Arrays

data class Element(
    var tag: String = "",
    var attributes: Array<Attribute> = emptyArray(),
    var value: String = "",
    var children: Array<Element> = emptyArray()
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Element
        if (tag != other.tag) return false
        // Attributes must match in the same order, and each pair compares field by field through
        // Attribute's data-class equals.
        if (!Arrays.equals(attributes, other.attributes)) return false
        if (value != other.value) return false
        // Children compare through Element.equals, so the whole subtree is compared recursively.
        if (!Arrays.equals(children, other.children)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        // Hashes the same four fields equals checks, so equal elements hash alike; Arrays.hashCode
        // recurses into each child's hashCode.
        result = 31 * result + Arrays.hashCode(attributes)
        result = 31 * result + value.hashCode()
        result = 31 * result + Arrays.hashCode(children)
        return result
    }
}
