package com.calverex.smart.personal.account.security.plug.adapter;

import com.calverex.smart.uispec.list.adapter.ListAdapter;

/** The list adapter of the rows that the account page's cells nest (third-party accounts, authorisations). */
public class AccountSecurityListAdapter extends ListAdapter {
}
