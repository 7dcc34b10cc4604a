/*
 * Concrete request that passes its builder to IRequest unchanged.
 */
package com.calverex.smart.activator.core.kit.active.chains

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder

class Request(builder: ThingDeviceActiveBuilder) : IRequest(builder)
