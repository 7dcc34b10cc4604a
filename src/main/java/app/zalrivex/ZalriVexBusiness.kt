package app.zalrivex

import com.calverex.smart.android.network.Business

/** Sends ZalriVexManagerImpl's requests. */
class ZalriVexBusiness : Business()
