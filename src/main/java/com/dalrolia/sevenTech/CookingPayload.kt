/*
 * Carries one timer from Flutter: its texts, end time in epoch milliseconds and flags. A paused
 * timer or a null endsAtMs arms no end alarm.
 */
package com.dalrolia.sevenTech

/**
 * Timer notification data sent from Flutter.
 */
data class CookingPayload(
  val id: String,
  val title: String,
  val startBody: String,
  val finishBody: String,
  val timerBody: String,
  val endsAtMs: Long?,
  val announce: Boolean,
  val paused: Boolean,
  val exactAlarmTitle: String,
  val exactAlarmBody: String,
  val exactAlarmAllow: String,
  val exactAlarmLater: String
) {
  companion object
}
