package com.calverex.smart.dp.parser.bean;

/** Stands for a data point that has not reported a value. */
public class NoValue {
}
