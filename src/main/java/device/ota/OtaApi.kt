package device.ota

import com.calverex.smart.android.network.Business

/** Sends OtaManager's requests. */
class OtaApi : Business()
