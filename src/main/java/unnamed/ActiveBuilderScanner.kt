/*
 * Base for scanners driven by an activation builder: start gets a builder from the subclass, keeps
 * it and hands it to one shared engine; stop halts that engine and clears the kept builder's
 * listener, so the builder no longer has a listener to call after stopping.
 */
package unnamed

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.utils.logd

abstract class ActiveBuilderScanner : BaseScanner() {
    val engine = ThingActivatorEngine()
    var activeBuilder: ThingDeviceActiveBuilder? = null

    final override fun start() {
        val builderCreateBuilder = createBuilder()
        this.activeBuilder = builderCreateBuilder
        if (builderCreateBuilder != null) {
            this.engine.startActive(builderCreateBuilder)
        }
    }

    final override fun stop() {
        logd("stop " + javaClass.simpleName + " scan !!")
        this.engine.stopActive()
        val thingDeviceActiveBuilder = this.activeBuilder
        if (thingDeviceActiveBuilder != null) {
            thingDeviceActiveBuilder.listener = null
        }
    }

    abstract fun createBuilder(): ThingDeviceActiveBuilder?
}
