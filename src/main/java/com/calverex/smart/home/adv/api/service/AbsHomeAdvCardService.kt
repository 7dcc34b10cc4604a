/*
 * Declares an abstract contract, extending MicroService, for home cards. Subclasses manage IUiCard
 * instances, build view controllers and data sources by card type and style, check and default
 * card styles, and hold lifecycle observers and entry filters. Every member is abstract, so the
 * concrete subclass decides each result.
 */
package com.calverex.smart.home.adv.api.service

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.interf.ICardEntryFilter
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.IUiCard

abstract class AbsHomeAdvCardService : MicroService() {

    abstract fun addUiCard(card: IUiCard)

    abstract fun removeUiCard(card: IUiCard)

    abstract fun showOptions(context: Context, recyclerView: RecyclerView, view: View, options: List<Option>, radius: Float)

    abstract fun onHomeFragmentCreated(fragment: Fragment)

    /**
     * The result is nullable, so callers must handle a type for which no controller is created.
     */
    abstract fun createViewController(type: Int, controller: ICardActionController, editMode: Boolean): ViewController?

    abstract fun getDataSource(type: Int, style: Int): ICardDataSource?

    abstract fun isValidCardType(cardType: Int): Boolean

    /**
     * Takes the whole HomeCardData, so whether a style is valid may depend on the card's data and
     * not only on the style number.
     */
    abstract fun isValidCardStyle(data: HomeCardData, cardStyle: Int): Boolean

    abstract fun getDefaultCardStyle(data: HomeCardData): Int?

    abstract fun getAddCardStyle(addEntryBean: AddEntryBean): Int?

    abstract fun isShowCard(cardType: Int, contentId: String, data: List<HomeCardData>? = null): Boolean

    abstract fun registerLifecycleListener(lifecycleObserver: DefaultLifecycleObserver)

    abstract fun clearAllLifecycleListeners()

    abstract fun addCardEntryFilter(filter: ICardEntryFilter)

    abstract fun getServerCardList(): List<HomeCardData>

}
