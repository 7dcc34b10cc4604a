/*
 * Keeps one DpParser per device or group id in a shared map and refreshes it from product schema
 * data. update finds or creates the parser for an id and resolves its ProductBean, either from the
 * bean or by product id and version through the device plugin. It then feeds the parser the
 * current dp values, dp names and standard product config. getParser creates a parser lazily on a
 * miss, trying the id first as a device and then as a numeric group id. Every method locks on
 * parserMap, so get-or-create and removal never interleave, and getParser can call update inside
 * the lock because JVM monitors are reentrant.
 */
package dp.parser

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.components.annotation.ThingComponentsService
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.interior.api.IAppDpParserPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

@ThingComponentsService(IAppDpParserPlugin::class)
object AppDpParserPlugin : IAppDpParserPlugin {

    private val devicePlugin by lazy { PluginManager.service(IThingDevicePlugin::class.java) }

    private val groupPlugin by lazy { PluginManager.service(IThingGroupPlugin::class.java) }

    /**
     * Groups carry no ProductBean of their own, so the product is fetched by the group's product
     * id and version; a null result makes updateFromProduct return without parsing.
     */
    private fun getGroupProductBean(groupBean: GroupBean): ProductBean? {
        L.i("DeviceDpParser","update groupBean :${groupBean.getName()} ,groupBean.pid:${groupBean.getProductId()},groupBean.pv:${groupBean.getProductVer()}")

        return devicePlugin.thingSmartDeviceInstance.getProductBeanByVer(groupBean.getProductId(),groupBean.getProductVer())

    }

    private val parserMapInit = {
        ConcurrentHashMap<String, Any>()
    }
    /**
     * Keys are device ids or the decimal string of a group id, sharing one namespace.
     * ConcurrentHashMap rejects null keys, so lookups need a non-null id.
     */
    private val parserMap : MutableMap<String, Any> by lazy(parserMapInit)


    @Suppress("JavaMapForEach")
    override fun update(bean: DeviceBean?): IDeviceDpParser? {
        return synchronized(parserMap) {
            //先通过pid和productVersion重新查询一次
            val deviceBean = bean!!
            val uuid = deviceBean.devId
            var productBean = deviceBean.productBean
            if (productBean == null) productBean =
                devicePlugin.thingSmartDeviceInstance.getProductBeanByVer(deviceBean.productId,deviceBean.productVer)

            // The parser is registered before it is filled, so an entry exists even when the
            // update below throws.
            var parser = parserMap[uuid] as DpParser?
            if (parser == null) {
                parser = DpParser()
                parserMap[uuid] = parser
            }
            L.e("DeviceDpParser","update deviceBean${bean.getName()} :${productBean == null}")

            // Failures are logged and swallowed; the caller still gets the parser, holding its
            // previous lists or the empty ones of a new instance.
            try {
                parser.updateFromProduct(productBean, bean.dps ?: HashMap(), bean.dpName ?: HashMap(),devicePlugin.thingSmartDeviceInstance.getStandardProductConfig(deviceBean.productId))
            } catch (e: Exception) {
                L.e("device-DpParser","update device dp parser failed", e)
            }
            return@synchronized parser
        }
    }

    override fun getParser(uuid: String?): IDeviceDpParser? {
        return synchronized(parserMap) {
            // On a miss the id is tried first as a device id; for example "12345" with no matching
            // device is then read as group id 12345.
            if (parserMap[uuid] == null) {
                val device = devicePlugin.thingSmartDeviceInstance
                    .getDev(uuid)
                if (device != null) {
                    L.i("AppDpParser", "getParser is  null  update  to  new dev Parser ")
                    update(device)
                } else {
                    try {
                        // A non-numeric id throws NumberFormatException here, which is logged
                        // below, leaving the result null.
                        val id = uuid!!.toLong()
                        val group =
                            groupPlugin.groupCacheInstance.getGroupBean(id)
                        if (group != null) {
                            L.i("AppDpParser", "getParser is  null  update  to  new group Parser ")
                            update(group)
                        }else{
                            L.i("AppDpParser", "getParser is  null  update  to  new Parser ,but groupbean is null")
                        }
                    } catch (e: Exception) {
                        L.e("AppDpParser", "getParser ${e.message}")
                    }

                }
            }
            // Reads the map again so the parser created by the nested update call is returned;
            // stays null when neither a device nor a group matched.
            return@synchronized parserMap[uuid] as IDeviceDpParser?
        }
    }

    override fun remove(uuid: String?) {
        synchronized(parserMap) {
            parserMap.remove(uuid) as DpParser?
        }
    }

    override fun removeAll(uuidList: MutableList<String>?) {
        synchronized(parserMap) {
            // A null list throws NullPointerException; ids not in the map are ignored.
            for (uuid in uuidList!!) {
                parserMap.remove(uuid)
            }
        }
    }

    override fun update(groupBean: GroupBean): IDeviceDpParser? {
        return synchronized(parserMap) {
            // Group parsers are keyed by the id's decimal string, the same form getParser turns
            // back into a Long.
            val uuid = "${groupBean.getId()}"

            val groupProductBean: ProductBean? = getGroupProductBean(groupBean)

            var parser = parserMap[uuid] as DpParser?
            if (parser == null) {
                parser = DpParser()
                parserMap[uuid] = parser
            }

            L.i("DeviceDpParser","update groupBean :${groupBean.getName()},groupBean.productId: ${groupBean.getProductId()},productbean is null:${groupProductBean == null}")
            groupProductBean?.let {
                L.i("DeviceDpParser","update groupBean :${groupBean.getName()} ,productbean.id:${it.id} ,productbean.schemaInfo:${it.schemaInfo},productbean.shortcut:${it.shortcut}")
            }

            try {
                parser.updateFromProduct(
                    groupProductBean,
                    groupBean.dps ?: HashMap(),
                    groupBean.dpName ?: HashMap(),
                    devicePlugin.thingSmartDeviceInstance.getStandardProductConfig(groupBean.productId)
                )
            } catch (e: Exception) {

                L.e("group-DpParser","update groupBean dp parser failed", e)
            }
            return@synchronized parser
        }
    }
}
