package com.calverex.smart.plugin.tunikeyboardmanager.bean;

/**
 * The keyboard's height (dp) and area.
 */
public class BeanRes {
    public int height;
    public KeyBoardArea keyBoardArea;
}
