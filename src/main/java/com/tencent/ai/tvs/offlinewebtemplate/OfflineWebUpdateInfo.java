package com.tencent.ai.tvs.offlinewebtemplate;

/** The cloud's description of a newer offline web template. */
public class OfflineWebUpdateInfo {
}
