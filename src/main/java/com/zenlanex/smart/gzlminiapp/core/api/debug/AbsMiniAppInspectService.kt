/*
 * Abstract MicroService subtype for mini-app inspect services that declares no members.
 */
package com.zenlanex.smart.gzlminiapp.core.api.debug

import com.calverex.smart.api.service.MicroService

abstract class AbsMiniAppInspectService : MicroService()
