/*
 * Describes one device datapoint used as a scene condition: the device, the datapoint's type, id,
 * name and icon, value-type data or a list of option entries, plus entity type, extra info and
 * combination groups. Four more properties live in the class body, so the secondary constructors
 * chain to the primary one and then assign them. Generated data-class members see only
 * primary-constructor properties, so equals, hashCode and toString are written out to include the
 * body ones; copy() still drops them, so a copy starts with all four null.
 */
package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.condition.ConditionExtraInfo
import com.calverex.smart.scene.model.condition.NewMCGroup
import com.calverex.smart.scene.model.constant.DatapointType

/**
 * @param deviceId 设备id
 * @param datapointType 功能点类型
 * @param datapointId 功能点id
 * @param datapointName 功能点名称
 * @param deviceIcon 设备icon
 * @param valueTypeData 连续型
 * @param otherTypeData 枚举：布尔、枚举型
 * @param entityType 实体类型
 * @param extraInfo 扩展信息
 *
 * property of combination
 * @param structTypeData 字段组合类型
 * @param mcGroups 组合数据结构
 * @param jumpUrl 面板跳转链接
 * @param datapointCode 功能点code
 *
 */
data class DeviceConditionData(
        val deviceId: String,
        val datapointType: DatapointType,
        val datapointId: Long,
        val datapointName: String,
        val deviceIcon: String,
        val valueTypeData: ValueTypeData?,
        val otherTypeData: List<OtherTypeData>?,
        var entityType: Int?,
        var extraInfo: ConditionExtraInfo?,
        var mcGroups: List<NewMCGroup>?,
) {
    /**
     * property of combination
     */
    var structTypeData: StructTypeData? = null
    /**
     * Body properties are not primary-constructor parameters, so they are null after the primary
     * constructor and are carried by neither copy() nor componentN.
     */
    var jumpUrl: String? = null
    /**
     * datapointCode and capability are set only by the fourteen-argument constructor or by later
     * assignment.
     */
    var datapointCode: String? = null
    var capability: String? = null

    /**
     * Leaves out mcGroups and passes null for it; all four body properties stay null.
     */
    constructor(
        deviceId: String,
        datapointType: DatapointType,
        datapointId: Long,
        datapointName: String,
        deviceIcon: String,
        valueTypeData: ValueTypeData?,
        otherTypeData: List<OtherTypeData>?,
        entityType: Int?,
        extraInfo: ConditionExtraInfo?,
    ) : this(
        deviceId,
        datapointType,
        datapointId,
        datapointName,
        deviceIcon,
        valueTypeData,
        otherTypeData,
        entityType,
        extraInfo,
        null
    )

    /**
     * Sets structTypeData and jumpUrl after the primary constructor has run; datapointCode and
     * capability stay null.
     */
    constructor(
        deviceId: String,
        datapointType: DatapointType,
        datapointId: Long,
        datapointName: String,
        deviceIcon: String,
        valueTypeData: ValueTypeData?,
        otherTypeData: List<OtherTypeData>?,
        entityType: Int?,
        extraInfo: ConditionExtraInfo?,
        mcGroups: List<NewMCGroup>?,
        structTypeData: StructTypeData?,
        jumpUrl: String?,
    ) : this(
        deviceId,
        datapointType,
        datapointId,
        datapointName,
        deviceIcon,
        valueTypeData,
        otherTypeData,
        entityType,
        extraInfo,
        mcGroups
    ) {
        this.structTypeData = structTypeData
        this.jumpUrl = jumpUrl
    }

    /**
     * Delegates the ten primary values, then assigns all four body properties.
     */
    constructor(
        deviceId: String,
        datapointType: DatapointType,
        datapointId: Long,
        datapointName: String,
        deviceIcon: String,
        valueTypeData: ValueTypeData?,
        otherTypeData: List<OtherTypeData>?,
        entityType: Int?,
        extraInfo: ConditionExtraInfo?,
        mcGroups: List<NewMCGroup>?,
        structTypeData: StructTypeData?,
        jumpUrl: String?,
        datapointCode: String?,
        capability: String?,
    ) : this(
        deviceId,
        datapointType,
        datapointId,
        datapointName,
        deviceIcon,
        valueTypeData,
        otherTypeData,
        entityType,
        extraInfo,
        mcGroups
    ) {
        this.structTypeData = structTypeData
        this.jumpUrl = jumpUrl
        this.datapointCode = datapointCode
        this.capability = capability
    }

    // The body properties take part in equality too
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null or any other type is unequal; the is check also smart-casts other so its fields can
        // be read.
        if (other !is DeviceConditionData) return false
        if (deviceId != other.deviceId) return false
        if (datapointType != other.datapointType) return false
        if (datapointId != other.datapointId) return false
        if (datapointName != other.datapointName) return false
        if (deviceIcon != other.deviceIcon) return false
        if (valueTypeData != other.valueTypeData) return false
        // Lists compare element by element in order, so the same options in another order make the
        // objects unequal.
        if (otherTypeData != other.otherTypeData) return false
        if (entityType != other.entityType) return false
        if (extraInfo != other.extraInfo) return false
        if (mcGroups != other.mcGroups) return false
        // A new body property must be added here, in hashCode and in toString, or equal objects
        // could hash differently.
        if (jumpUrl != other.jumpUrl) return false
        if (structTypeData != other.structTypeData) return false
        if (datapointCode != other.datapointCode) return false
        if (capability != other.capability) return false
        return true
    }

    /**
     * Folds the same fourteen properties as equals, so equal objects get equal hashes; each step
     * multiplies by 31 and lets Int overflow wrap.
     */
    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + datapointType.hashCode()
        // Long.hashCode XORs the upper and lower 32 bits, so datapointId 5 contributes 5.
        result = 31 * result + datapointId.hashCode()
        result = 31 * result + datapointName.hashCode()
        result = 31 * result + deviceIcon.hashCode()
        result = 31 * result + (valueTypeData?.hashCode() ?: 0)
        result = 31 * result + (otherTypeData?.hashCode() ?: 0)
        // entityType is its own hash: 3 adds 3, and null adds 0 like 0 does, though equals still
        // tells them apart.
        result = 31 * result + (entityType ?: 0)
        result = 31 * result + (extraInfo?.hashCode() ?: 0)
        result = 31 * result + (mcGroups?.hashCode() ?: 0)
        result = 31 * result + (jumpUrl?.hashCode() ?: 0)
        result = 31 * result + (structTypeData?.hashCode() ?: 0)
        result = 31 * result + (datapointCode?.hashCode() ?: 0)
        result = 31 * result + (capability?.hashCode() ?: 0)
        return result
    }

    /**
     * Non-null Strings print inside single quotes; unset nullable properties print as null.
     */
    override fun toString(): String {
        return "DeviceConditionData(deviceId='$deviceId', datapointType=$datapointType, datapointId=$datapointId, " +
                "datapointCode=$datapointCode, capability=$capability, datapointName='$datapointName', " +
                "deviceIcon='$deviceIcon', valueTypeData=$valueTypeData, otherTypeData=$otherTypeData, " +
                "entityType=$entityType, extraInfo=$extraInfo, mcGroups=$mcGroups, jumpUrl=$jumpUrl, " +
                "structTypeData=$structTypeData)"
    }
}
