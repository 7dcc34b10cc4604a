package com.jalvatec.yandexmapkit;

import com.jalvatec.yandexmapkit.full.InitFull;

public final class BuildConfig {
    public static final InitFull INIT_FULL = new InitFull();
}
