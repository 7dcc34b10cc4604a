/*
 * Wraps the list of logged-in terminals for one account.
 */
package com.calverex.smart.android.user.bean;

import java.util.List;

/** The terminals logged in to the account. */
public class UserLoginMultiterminalVO {
    /**
     * Null until set; the list is stored and returned as given, not copied.
     */
    private List<UserLoginMultiterminalBean> terminalLoginList;

    public List<UserLoginMultiterminalBean> getTerminalLoginList() {
        return terminalLoginList;
    }

    public void setTerminalLoginList(List<UserLoginMultiterminalBean> terminalLoginList) {
        this.terminalLoginList = terminalLoginList;
    }
}
