package device.offline

import com.calverex.smart.android.network.Business

/** Sends OfflineReminderManager's requests. */
class OfflineReminderApi : Business()
