package device.share

import com.calverex.smart.android.network.Business

/** Sends DeviceShareManagerImpl's requests. */
class ShareBusinessHolder : Business()
