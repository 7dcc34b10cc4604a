package com.tencent.ai.tvs.core.account;

/** Gives the request senders the logged-in account. */
public interface AuthDelegate {
    TVSAccountInfo getAccountInfo();
}
