/*
 * Splits the authorisations row into three parts: a view redrawn from a menu list, a presenter
 * that loads the list and handles clicks, and a model holding the list.
 */
package com.calverex.smart.personal.account.security.plug.cell.authorize

import android.content.Context
import com.calverex.stencil.bean.MenuBean

/** The voice-assistant authorisations row: its view, presenter and model. */
interface AuthorizeManagerContract {
    interface IView {
        /**
         * data may be null.
         */
        fun updateDataNotify(data: List<MenuBean>?)
    }

    interface IPresenter {
        fun getManagerAuthorizationListInfo()

        fun onItemClick(context: Context, menuBean: MenuBean)

        fun onDestroy()
    }

    interface IModel {
        fun getAuthorizationList(): List<MenuBean>

        fun getManagerAuthorizationListInfo()

        fun onDestroy()
    }
}
