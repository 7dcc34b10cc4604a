package unnamed

import com.calverex.smart.android.network.Business

/** The pairing screens' cloud requests go through this Business. */
class ActivatorBusiness : Business()
