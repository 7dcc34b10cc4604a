package com.calverex.smart.home.adv.api.ui

import android.view.View

/** What the home page does when a card is used. */
interface ICardActionController {
    fun onClicked(data: HomeCardData)

    fun invaildCardDialog(view: View, data: HomeCardData)
}
