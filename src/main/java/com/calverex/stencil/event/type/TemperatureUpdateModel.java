package com.calverex.stencil.event.type;

/** The temperature unit changed. */
public class TemperatureUpdateModel {
}
