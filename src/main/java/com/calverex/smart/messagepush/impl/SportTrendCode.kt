package com.calverex.smart.messagepush.impl

/**
 * code is the lowercase key string for each trend metric.
 */
enum class SportTrendCode(var code: String) {
    PACE("pace"),// 配速/均速
    STEPS("steps"),// 步数
    HEART_RATE("heart_rate"),// 心率
    BLOOD_OXYGEN("blood_oxygen");// 血氧
}
