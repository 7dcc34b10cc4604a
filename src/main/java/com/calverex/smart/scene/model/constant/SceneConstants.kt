package com.calverex.smart.scene.model.constant

/** The condition genre of a trigger (the default); status conditions have their own genre. */
const val CONDITION_STYLE_TRIGGER = 1

/** Executors of actions that command one device. */
val deviceTypeActionArray = arrayOf("dpIssue", "irIssue", "irIssueVii", "dpStep", "toggle")

/** Executors of actions that run, enable or disable another scene. */
val sceneTypeArray = arrayOf("ruleTrigger", "ruleEnable", "ruleDisable")

/** Executors of batch control over a device group (scenario V2). */
val scenarioV2BatchControlTypeArray = arrayOf("spaceBatchControl", "batchControl")

/** Executors that a manual run leaves out (they run on the cloud's own schedule or channel). */
val notExecuteArray = arrayOf("delay", "appPushTrigger", "mobileVoiceSend", "smsSend")

/** Executors that the phone can run itself over the local links. */
val localExecuteArray = arrayOf("dpIssue", "irIssueVii", "deviceGroupDpIssue")

/** Executors that a gateway's local scene runs. */
val newLocalExecuteArray = arrayOf("dpIssue", "deviceGroupDpIssue", "irIssueVii")

/** Executors that the phone also sends locally after a cloud run. */
val supplementLocalExecuteArray = arrayOf("dpIssue", "deviceGroupDpIssue")
