/*
 * Base request type that carries the activation builder down the interceptor chain.
 */
package com.calverex.smart.activator.core.kit.active.chains

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder

abstract class IRequest(val builder: ThingDeviceActiveBuilder)
