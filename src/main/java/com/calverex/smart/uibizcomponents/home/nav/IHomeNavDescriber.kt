package com.calverex.smart.uibizcomponents.home.nav

import android.widget.TextView
import com.calverex.smart.uibizcomponents.home.nav.feature.HomeNavFeatureBean

/** The views of the home navigation bar (null when a bar lacks one) and its icon font style. */
interface IHomeNavDescriber {
    val featureBean: HomeNavFeatureBean
    val iconView: TextView?
    val nameView: TextView?
}
