package com.calverex.sensor.charts.bean;

/** Where the average line lies: close to the top (maximum) line, the bottom (minimum) line, or neither. */
public enum AvgLineType {
    normal,
    nearMax,
    nearMin
}
