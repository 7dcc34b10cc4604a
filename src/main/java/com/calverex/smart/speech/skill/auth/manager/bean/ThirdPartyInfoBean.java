package com.calverex.smart.speech.skill.auth.manager.bean;

import androidx.annotation.Keep;

/**
 * One third-party platform entry of the voice skill list, parsed from the cloud's JSON; no caller
 * reads a field of it.
 */
@Keep
public class ThirdPartyInfoBean {
}
