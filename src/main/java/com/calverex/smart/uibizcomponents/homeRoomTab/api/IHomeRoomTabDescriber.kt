package com.calverex.smart.uibizcomponents.homeRoomTab.api

import android.view.View
import android.widget.TextView
import com.calverex.smart.uibizcomponents.homeRoomTab.feature.HomeRoomTabFeatureBean
import com.calverex.smart.widget.ThingTabs

/** The views of the room-tab bar (null when a bar lacks one) and its icon font style. */
interface IHomeRoomTabDescriber {
    val featureBean: HomeRoomTabFeatureBean
    val tabView: ThingTabs?
    val actionView: TextView?
    val maskView: View?
}
