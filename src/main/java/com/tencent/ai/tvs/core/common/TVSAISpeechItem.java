package com.tencent.ai.tvs.core.common;

/** One speech (voice) option of a bot, as listed to the user. */
public class TVSAISpeechItem {
}
