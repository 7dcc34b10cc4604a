/*
 * Holds an integer value with operators, unit, bounds, scale and step, plus an optional
 * displayValue kept outside the primary constructor. Equality, hashing and string form are written
 * by hand so they cover displayValue too. Unlike StructTypePropertyValueData, the constructor
 * order here is min, scale, max.
 */
package com.calverex.smart.scene.model.device

data class ValueTypeData(
    var value: Int,
    val operators: List<Pair<String, Boolean>>,
    val unit: String,
    val min: Int,
    val scale: Int,
    val max: Int,
    val step: Int
) {
    // Kept out of the primary constructor, so copy() and componentN() leave it out,
    // while equals, hashCode and toString still take it into account.
    var displayValue: String? = null

    /**
     * Runs the primary constructor first, then assigns displayValue, so a copy() of such an object
     * has displayValue null.
     */
    constructor(
        value: Int,
        operators: List<Pair<String, Boolean>>,
        unit: String,
        min: Int,
        scale: Int,
        max: Int,
        step: Int,
        displayValue: String?
    ) : this(value, operators, unit, min, scale, max, step) {
        this.displayValue = displayValue
    }

    /**
     * Checks each field in declaration order with displayValue last, so objects differing only in
     * displayValue are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueTypeData) return false
        if (value != other.value) return false
        if (operators != other.operators) return false
        if (unit != other.unit) return false
        if (min != other.min) return false
        if (scale != other.scale) return false
        if (max != other.max) return false
        if (step != other.step) return false
        if (displayValue != other.displayValue) return false
        return true
    }

    /**
     * Starts from value and folds in each field with a factor of 31. A null displayValue adds 0,
     * and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = value
        result = result * 31 + operators.hashCode()
        result = result * 31 + unit.hashCode()
        result = result * 31 + min
        result = result * 31 + scale
        result = result * 31 + max
        result = result * 31 + step
        result = result * 31 + (displayValue?.hashCode() ?: 0)
        return result
    }

    /**
     * Quotes unit but not displayValue, so a null displayValue prints as null.
     */
    override fun toString(): String =
        "ValueTypeData(value=$value, operators=$operators, unit='$unit', min=$min, scale=$scale, max=$max, step=$step, displayValue=$displayValue)"
}
