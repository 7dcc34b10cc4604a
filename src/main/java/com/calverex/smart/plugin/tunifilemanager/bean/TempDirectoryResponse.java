package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * getTempDirectory's answer.
 */
public class TempDirectoryResponse {
    public String tempDirectory;
}
