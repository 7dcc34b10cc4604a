package com.calverex.smart.map.inter;

/** Handed between the navigation presenter and its engine; no engine here navigates. */
public class NaviInitConfig {
}
