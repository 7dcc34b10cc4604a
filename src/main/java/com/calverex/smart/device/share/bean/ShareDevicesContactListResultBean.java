/*
 * Serializable page of contacts: an int totalCount beside a List of plain Object entries, which a
 * reader must cast to use.
 */
package com.calverex.smart.device.share.bean;

import java.util.List;

/** The members the user shared with, page by page. */
public class ShareDevicesContactListResultBean implements java.io.Serializable {
    private int totalCount;
    private List<Object> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
