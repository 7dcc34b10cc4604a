package com.huawei.hms.hatool;

/**
 * Stand-in for Huawei HMS's analytics-tool data config (HMS is not served): the per-type
 * config object that InstDataConfig hands out; it carries no settings of its own here.
 */
public class DataConfig {
}
