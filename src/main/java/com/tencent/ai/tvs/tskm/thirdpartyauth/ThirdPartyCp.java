package com.tencent.ai.tvs.tskm.thirdpartyauth;

/** Content providers whose accounts can be bound. */
public enum ThirdPartyCp {
    QQ_MUSIC
}
