package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * readFile's answer: the content in the asked encoding.
 */
public class ReadFileBean {
    public String data;
}
