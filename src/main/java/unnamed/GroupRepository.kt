package unnamed

/** The device-group requests (thing.m.device.group.*). */
class GroupRepository : BaseRepository() {
    /** The bind answer is the bound device's devId. */
    internal class BindResultCallback(private val callback: GroupBindCallback) : ResultCallback<String> {
        override fun onSuccess(result: String?) = callback.onBound(result)

        override fun onError(code: String?, msg: String?) = callback.onError(code, msg)
    }
}
