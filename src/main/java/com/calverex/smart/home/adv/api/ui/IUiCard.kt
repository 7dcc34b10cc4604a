package com.calverex.smart.home.adv.api.ui

import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.service.ViewController

/** A card type of the home page: its styles, its data source and its view. */
interface IUiCard {
    val cardStyle: ICardStyle

    fun getDataSource(style: Int): ICardDataSource?

    fun createViewController(controller: ICardActionController, editMode: Boolean): ViewController?
}
