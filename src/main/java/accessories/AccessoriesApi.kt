package accessories

import com.calverex.smart.android.network.Business

/** Sends AccessoriesManagerImpl's requests. */
class AccessoriesApi : Business()
