package com.calverex.smart.plugin.tunikeyboardmanager.bean;

/**
 * The keyboard's area on screen (dp).
 */
public class KeyBoardArea {
    public int top;
    public int bottom;
    public int left;
    public int right;
}
