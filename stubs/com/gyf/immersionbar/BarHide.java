// Stand-in for ImmersionBar (not served): which system bars to hide.
package com.gyf.immersionbar;

public enum BarHide {
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR
}
