package com.calverex.smart.scene.execute.model

/** The outcome of running a manual scene. */
enum class ExecuteStatus {
    /** The scene can run (no device of it is removed or all offline). */
    EXECUTE_CAN_DO,
    /** Every device of the scene is offline. */
    EXECUTE_ALL_OFFLINE,
    /** Every device of the scene is removed. */
    EXECUTE_ALL_REMOVE,
    /** The commands went out. */
    EXECUTE_PUSH_COMPLETE,
    /** The commands could not be sent. */
    EXECUTE_PUSH_FAIL,
    /** The run failed with an error. */
    EXECUTE_EXCEPTION,
}

/** The result of one action of a run, as the execution report gives it. */
enum class ActionExecuteStatus {
    /** Sent; its result has not come yet. */
    EXECUTE_ACTION_RESULT_EXECUTING,
    EXECUTE_ACTION_RESULT_SUCCESS,
    /** The device, gateway or cloud reported that the action failed. */
    EXECUTE_ACTION_RESULT_FAILURE,
    EXECUTE_ACTION_RESULT_TIME_OUT,
}

/** What an action of a run was sent to (for the run's analysis record). */
enum class TargetType(val value: String) {
    TARGET_DEVICE("device"),
    TARGET_GROUP("group"),
    TARGET_GATEWAY("gateway"),
    TARGET_INFRARE("infrared"),
    TARGET_CLOUD_SCENE("cloudScene"),
}

/** The link an action of a run was sent over. */
enum class ProtocolType(val value: String) {
    PROTOCOL_MQTT("mqtt"),
    PROTOCOL_TCP("tcp"),
    PROTOCOL_BLE("ble"),
    PROTOCOL_MESH("mesh"),
    PROTOCOL_SIG_MESH("sigMesh"),
    PROTOCOL_BEACON("beacon"),
    PROTOCOL_ZIGBEE("zigbee"),
    PROTOCOL_UNKNOW("unknown"),
}

/** Whether the SDK took the command of an action. */
enum class SDKStatus(val value: Int) {
    STATUS_FAILURE(0),
    STATUS_SUCCESS(1),
}

/** Where a run was made. */
enum class ExecuteType(val value: String) {
    EXECUTE_CLOUD("cloud"),
    EXECUTE_LOCAL("local"),
}
