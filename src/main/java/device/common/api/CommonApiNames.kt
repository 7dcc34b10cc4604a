/*
 * Business subclass holding two API name strings used by the common device manager.
 */
package device.common.api

import com.calverex.smart.android.network.Business

class CommonApiNames : Business() {
    val buildConfigGet = "thing.m.app.build.common.get"
    val clientConfGet = "thing.m.client.conf.get"
}
