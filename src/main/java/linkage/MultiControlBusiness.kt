package linkage

import com.calverex.smart.android.network.Business

/** Sends MultiControlManagerImpl's requests. */
class MultiControlBusiness : Business()
