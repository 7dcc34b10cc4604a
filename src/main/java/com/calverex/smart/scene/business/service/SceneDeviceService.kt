/*
 * Declares the abstract contract, built on MicroService, through which scene code opens device
 * screens and gets results back. It covers three kinds of screen: device choosing, device action
 * details and device condition details. It also covers looking up an infrared panel and a local
 * pass-through call. Each launch family keeps older overloads marked deprecated, and each
 * ReplaceWith points at the newest signature of that family. Screen results come back through the
 * optional ActivityResultLauncher the caller passes in, while passThroughByLocal reports through
 * an IResultCallback. The methods are abstract, so the default argument values declared here are
 * the ones every override uses, because Kotlin forbids an override from restating them.
 */
package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.device.DeviceChooseParams
import com.calverex.smart.scene.model.device.IrPanelExtBean

/**
 * Subclasses must implement every member, including each deprecated overload, since none has a
 * body.
 */
abstract class SceneDeviceService: MicroService() {

    /**
     * 获取红外设备的UI
     * @param context
     * @param deviceId 红外设备id
     */
    abstract fun getInfraredUi(context: Context, deviceId: String): IrPanelExtBean?

    abstract fun finishDeviceChoose()

    /**
     * This is the first of three overloads of launchDeviceActionDetailActivity that differ only by
     * trailing defaulted parameters. A call that sets neither bizType nor zigbeeDevId resolves to
     * this one, because Kotlin prefers the candidate that leaves the fewest defaults unfilled, so
     * zigbeeDevId must be passed to reach the non-deprecated form.
     */
    @Deprecated(
        "Obsolete api",
        ReplaceWith(
            "launchDeviceActionDetailActivity(context, deviceId, deviceType, index, sceneAction, resultLauncher, isFromRN, bizType, zigbeeDevId)"
        )
    )
    abstract fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String? = "",
        deviceType: DeviceType = DeviceType.COMMON_DEVICE,
        index: Int? = null,
        sceneAction: SceneAction? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        isFromRN: Boolean = false
    )

    /**
     * This is the same as the overload above plus bizType, so a call that sets bizType but not
     * zigbeeDevId binds here.
     */
    @Deprecated(
        "Obsolete api",
        ReplaceWith(
            "launchDeviceActionDetailActivity(context, deviceId, deviceType, index, sceneAction, resultLauncher, isFromRN, bizType, zigbeeDevId)"
        )
    )
    abstract fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String? = "",
        deviceType: DeviceType = DeviceType.COMMON_DEVICE,
        index: Int? = null,
        sceneAction: SceneAction? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        isFromRN: Boolean = false,
        bizType: Int? = null,
    )

    /**
     * This is the only non-deprecated action-detail launch, and it appends zigbeeDevId after
     * bizType, so positional calls to the older forms keep their argument order when migrated.
     */
    abstract fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String? = "",
        deviceType: DeviceType = DeviceType.COMMON_DEVICE,
        index: Int? = null,
        sceneAction: SceneAction? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        isFromRN: Boolean = false,
        bizType: Int? = null,
        zigbeeDevId: String? = null
    )

    /**
     * 选择设备
     */
    @Deprecated(
        "not recommend to use",
        ReplaceWith(
            "launchDeviceChooseActivity(context, resultLauncher, deviceChooseParams)"
        )
    )
    /**
     * This is the oldest device-choose form, with conditionType defaulting to 0. A call that omits
     * conditionGenre and bizType resolves here, since each newer overload leaves more defaults
     * unfilled.
     */
    abstract fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int = 0,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
        isFromRn: Boolean = false
    )

    /**
     * 选择设备
     */
    @Deprecated(
        "not recommend to use",
        ReplaceWith(
            "launchDeviceChooseActivity(context, resultLauncher, deviceChooseParams)"
        )
    )
    /**
     * This adds conditionGenre, defaulting to CONDITION_STYLE_TRIGGER, the same default the
     * condition-detail launches use.
     */
    abstract fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int = 0,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    )

    /**
     * This is the last positional form, and its ReplaceWith target replaces the separate options
     * with one DeviceChooseParams argument, so migrating a call means building that object rather
     * than reordering arguments.
     */
    @Deprecated(
        "not recommend to use",
        ReplaceWith(
            "launchDeviceChooseActivity(context, resultLauncher, deviceChooseParams)"
        )
    )
    abstract fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int = 0,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        bizType: Int? = null
    )

    /**
     * In this non-deprecated entry resultLauncher moves to second place and deviceChooseParams has
     * no default, so a call that omits it never resolves here.
     */
    abstract fun launchDeviceChooseActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        deviceChooseParams: DeviceChooseParams
    )

    /**
     * This is the oldest condition-detail form, and its five parameters stay in the same leading
     * positions in the newest overload named by ReplaceWith.
     */
    @Deprecated(
        "Obsolete api, not recommend to use",
        ReplaceWith(
            "launchDeviceConditionDetailActivity(context, deviceId, index, resultLauncher, isFromRn, conditionGenre, bizType, deviceCondition)"
        )
    )
    abstract fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String? = null,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        isFromRn: Boolean = false
    )

    @Deprecated(
        "not recommend to use",
        ReplaceWith(
            "launchDeviceConditionDetailActivity(context, deviceId, index, resultLauncher, isFromRn, conditionGenre, bizType, deviceCondition)"
        )
    )
    /**
     * This adds conditionGenre, and a call that leaves bizType and deviceCondition unset binds
     * here rather than to the newest overload.
     */
    abstract fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String? = null,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    )

    /**
     * In this non-deprecated form deviceId defaults to null, unlike the empty-string default of
     * the action-detail launches.
     */
    abstract fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String? = null,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        bizType: Int? = null,
        deviceCondition: SceneCondition? = null,
    )

    /**
     * It returns nothing, so the outcome reaches the caller only through callback, whose Unit type
     * carries no payload on success. Here sceneId is an Int, whereas SceneHomeService takes scene
     * ids as String.
     */
    abstract fun passThroughByLocal(
        context: Context,
        localId: String,
        sceneId: Int,
        btnId: String,
        devId: String,
        action: Int,
        callback: IResultCallback<Unit>
    )

}
