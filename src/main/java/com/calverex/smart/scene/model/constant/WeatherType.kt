package com.calverex.smart.scene.model.constant

/** A weather field that a condition can watch (its entitySubIds). */
enum class WeatherType(val type: String) {
    WEATHER_TYPE_TEMP("temp"),
    WEATHER_TYPE_HUMIDITY("humidity"),
    WEATHER_TYPE_WEATHER("condition"),
    WEATHER_TYPE_PM25("pm25"),
    WEATHER_TYPE_AQI("aqi"),
    WEATHER_TYPE_SUN("sunsetrise"),
    WEATHER_TYPE_WIND("windSpeed");

    companion object {
        /** The fields compared by value; the others by an enum choice. */
        val valueTypeArray = arrayOf(WEATHER_TYPE_TEMP, WEATHER_TYPE_HUMIDITY, WEATHER_TYPE_WIND)

        fun getByType(type: String?): WeatherType? = values().firstOrNull { it.type == type }
    }
}
