/*
 * Endpoint names used by DetailManagerImpl, which reads them through its detailApi field; the
 * Business base class supplies the request calls that send them.
 */
package detail

import com.calverex.smart.android.network.Business

class DetailApi : Business() {

    val thirdPartyInfoApi = "m.voice.app.third.party.info"

    val sharePermitApi = "thing.m.share.resources.permit"

    val virtualSubDeviceSwitchApi = "thing.m.virtual.sub.device.show.switch"

    val siteAccessApi = "thing.mall.public.app.site.access"

    val instructionsVisibleApi = "thing.m.instructions.entrance.visible"

    val sharerFindApi = "thing.m.sharing.sharer.resowner.find"

    val sharerRemoveApi = "thing.m.sharing.sharer.remove.res"
}
