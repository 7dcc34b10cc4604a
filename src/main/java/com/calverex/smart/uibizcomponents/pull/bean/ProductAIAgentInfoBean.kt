package com.calverex.smart.uibizcomponents.pull.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** One AI agent offered for a product: its name, icon and the mini-app link that opens it. */
@Parcelize
class ProductAIAgentInfoBean(
    var name: String? = null,
    var icon: String? = null,
    var link: String? = null,
) : Parcelable
