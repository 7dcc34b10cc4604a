package linkage

import com.calverex.smart.android.network.Business

/** Sends DoubleControlManagerImpl's requests. */
class DoubleControlBusiness : Business()
