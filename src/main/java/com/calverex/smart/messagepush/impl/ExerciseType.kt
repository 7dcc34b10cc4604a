/*
 * Links one exercise kind across three string vocabularies (panel, device and cloud) plus an
 * integer type. It offers a reverse lookup from each vocabulary. Every lookup scans values() in
 * declaration order and returns null when nothing matches.
 */
package com.calverex.smart.messagepush.impl

/**
 * The three strings can differ for the same entry. For example, OUTDOOR_WALK is "walking" for the
 * panel, "outdoor_walk" for the device and "walk_record" for the cloud. Convert through an entry
 * rather than passing one vocabulary's string to another lookup.
 */
enum class ExerciseType private constructor(var forPanel: String, var forDevice: String, var forCloud: String, var type: Int) {
    OUTDOOR_WALK("walking", "outdoor_walk", "walk_record", 1),
    OUTDOOR_RUN("running_outdoors", "outdoor_run", "running_outdoors", 2),
    MOUNTAINEER("mountaineering", "mountaineering", "mountaineering", 4),
    TRAIL_RUN("trail_run", "trail_run", "trail_run", 5),
    HALF_MARATHON("half_marathon", "half_marathon", "half_marathon", 6),
    MARATHON("marathon", "marathon", "marathon", 7),
    OUTDOOR_CYCLING("riding", "outdoor_cycling", "cycling_record", 11);

    companion object {
        @JvmStatic
        fun getTypeByForCloud(forCloud: String): ExerciseType? {
            for (value in values()) {
                if (value.forCloud == forCloud) {
                    return value
                }
            }
            return null
        }

        @JvmStatic
        fun getTypeByForDevice(forDevice: String): ExerciseType? {
            for (value in values()) {
                if (value.forDevice == forDevice) {
                    return value
                }
            }
            return null
        }

        @JvmStatic
        fun getTypeByForPanel(forPanel: String): ExerciseType? {
            for (value in values()) {
                if (value.forPanel == forPanel) {
                    return value
                }
            }
            return null
        }
    }
}
