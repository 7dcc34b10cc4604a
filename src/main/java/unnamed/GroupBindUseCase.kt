/*
 * Binds one device to a group through the thing.m.device.group.bind API call, passing the
 * builder's relation id as the group id. The repository's business object sends the request
 * asynchronously, and its result goes to a GroupBindCallback holding the builder and this use
 * case. stop() releases the repository and moves on.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.android.network.ThingApiParams

/**
 * 设备分组绑定步骤：调用 thing.m.device.group.bind 接口将设备绑定到分组。
 * 参数不完整时直接回调参数错误。
 */
internal class GroupBindUseCase : BaseActiveUseCase() {

    private val groupRepository = GroupRepository()

    override fun start(builder: ThingDeviceActiveBuilder) {
        // All three inputs must be present: a relation id above zero and a non-empty uuid and
        // groupType. Otherwise INVALID_PARAMETER is reported under THING_LINK.
        if (builder.relationId > 0 && !TextUtils.isEmpty(builder.uuid)
            && !TextUtils.isEmpty(builder.groupType)
        ) {
            val groupId = builder.relationId
            val uuid = builder.uuid
            val groupType = builder.groupType
            val callback = GroupBindCallback(builder, this@GroupBindUseCase)
            val business = groupRepository.business
            val params = ThingApiParams("thing.m.device.group.bind", "1.0")
            params.putPostData("uuid", uuid)
            params.putPostData("groupType", groupType)
            // The group id goes both into the post data as gid and into the request's own gid.
            params.putPostData("gid", groupId)
            params.setGid(groupId)
            business.asyncRequest(
                params,
                String::class.java,
                BaseRepository.ResultListenerAdapter(GroupRepository.BindResultCallback(callback))
            )
            return
        }
        builder.listener.onActiveError(
            buildErrorBean(
                errCode = ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                errMsg = "",
                mode = ThingDeviceActiveModeEnum.THING_LINK
            )
        )
    }


    override fun stop() {
        groupRepository.onDestroy()
        proceedToNext()
    }
}
