package com.calverex.smart.uispecs.component.iview;

/** Turns a view's raw value into the text it shows. */
public interface UIFormatter {
    String format(String value);
}
