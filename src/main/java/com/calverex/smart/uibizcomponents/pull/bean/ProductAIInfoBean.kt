package com.calverex.smart.uibizcomponents.pull.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** A product's AI agents: those of the pull-down list, and the one shown floating on the panel. */
@Parcelize
class ProductAIInfoBean(
    var projectList: List<ProductAIAgentInfoBean>? = null,
    var floatProject: ProductAIAgentInfoBean? = null,
) : Parcelable
