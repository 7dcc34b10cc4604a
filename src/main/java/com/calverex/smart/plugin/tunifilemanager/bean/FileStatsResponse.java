package com.calverex.smart.plugin.tunifilemanager.bean;

import java.util.List;

/**
 * stat's answer.
 */
public class FileStatsResponse {
    public List<FileStats> fileStatsList;
}
