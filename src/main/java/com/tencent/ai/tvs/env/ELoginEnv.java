package com.tencent.ai.tvs.env;

/** The TVS cloud environments the SDK can log in to. */
public enum ELoginEnv {
    FORMAL, TEST, EX, INNER_DEV
}
