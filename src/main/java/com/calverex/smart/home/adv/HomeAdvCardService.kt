/*
 * Keeps registries of card types, lifecycle observers and add-entry filters in copy-on-write
 * lists, so iteration works on a snapshot while other calls add or remove. Lookups by card type
 * scan the registered cards whose cardStyle.cardType matches and take the first non-null answer in
 * registration order. Style choices instead sort by descending priority. The server card list is
 * replaced whole on each refresh event. Lifecycle listeners must be registered before
 * onHomeFragmentCreated to reach that fragment.
 */
package com.calverex.smart.home.adv

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.event.HomeRefreshEvent
import com.calverex.smart.home.adv.api.interf.ICardEntryFilter
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.service.ViewController
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.IUiCard
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingmodule_annotation.ThingService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The home page's cards: the card types that are added (each with its styles, data source and
 * view), and the home's card list, which a [HomeRefreshEvent] brings while the home page lives.
 */
@ThingService("com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService")
class HomeAdvCardService : AbsHomeAdvCardService() {
    private val cards = CopyOnWriteArrayList<IUiCard>()
    private val lifecycleListeners = CopyOnWriteArrayList<DefaultLifecycleObserver>()
    private val entryFilters = CopyOnWriteArrayList<ICardEntryFilter>()
    /**
     * The field is volatile so that a list set by onEvent is seen by readers on other threads.
     */
    @Volatile
    private var serverCards: List<HomeCardData> = emptyList()

    override fun addUiCard(card: IUiCard) {
        // addIfAbsent compares with equals, so registering the same card twice keeps one entry.
        cards.addIfAbsent(card)
    }

    override fun removeUiCard(card: IUiCard) {
        cards.remove(card)
    }

    /**
     * Types are matched through each card's style, so several registered cards can share one type.
     */
    private fun cardsOf(type: Int) = cards.filter { it.cardStyle.cardType == type }

    /**
     * For two cards of type 3 where the first returns null, the second card's controller is used.
     */
    override fun createViewController(type: Int, controller: ICardActionController, editMode: Boolean): ViewController? =
        cardsOf(type).firstNotNullOfOrNull { it.createViewController(controller, editMode) }

    override fun getDataSource(type: Int, style: Int): ICardDataSource? =
        cardsOf(type).firstNotNullOfOrNull { it.getDataSource(style) }

    override fun isValidCardType(cardType: Int): Boolean = cardsOf(cardType).isNotEmpty()

    /**
     * A style is valid only when some card of the data's type has a data source for it.
     */
    override fun isValidCardStyle(data: HomeCardData, cardStyle: Int): Boolean = getDataSource(data.cardType, cardStyle) != null

    /** The style of the highest-priority style set of the card's type that has one. */
    override fun getDefaultCardStyle(data: HomeCardData): Int? =
        cardsOf(data.cardType).map { it.cardStyle }.sortedByDescending { it.priority() }
            .firstNotNullOfOrNull { it.getDefaultCardStyle(data) }

    /** Null for an entry that a filter keeps out. */
    override fun getAddCardStyle(addEntryBean: AddEntryBean): Int? {
        // One rejecting filter hides the entry, whatever the cards answer. With no filters, any is
        // false and the cards decide.
        if (entryFilters.any { !it.accept(addEntryBean) }) return null
        // Unlike getDefaultCardStyle, this asks the styles of every card type. Equal priorities
        // keep registration order because the sort is stable.
        return cards.map { it.cardStyle }.sortedByDescending { it.priority() }
            .firstNotNullOfOrNull { it.getAddCardStyle(addEntryBean) }
    }

    /**
     * Passing null checks the latest server list. Any passed list is used instead, so an empty
     * list gives false.
     */
    override fun isShowCard(cardType: Int, contentId: String, data: List<HomeCardData>?): Boolean =
        (data ?: serverCards).any { it.cardType == cardType && it.cardContentId == contentId && it.isCardValid() }

    override fun registerLifecycleListener(lifecycleObserver: DefaultLifecycleObserver) {
        lifecycleListeners.addIfAbsent(lifecycleObserver)
    }

    override fun clearAllLifecycleListeners() {
        // Clears only this registry; observers already added to a fragment's lifecycle stay
        // attached.
        lifecycleListeners.clear()
    }

    override fun addCardEntryFilter(filter: ICardEntryFilter) {
        entryFilters.addIfAbsent(filter)
    }

    override fun getServerCardList(): List<HomeCardData> = serverCards

    /** The home page's lifecycle reaches the lifecycle listeners; its card list refreshes come in while it lives. */
    override fun onHomeFragmentCreated(fragment: Fragment) {
        // Only listeners registered so far are attached to this fragment; later ones reach the
        // next home fragment.
        lifecycleListeners.forEach { fragment.lifecycle.addObserver(it) }
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Subscribing on create and unsubscribing on destroy means onEvent only receives
            // refreshes while the home fragment exists.
            override fun onCreate(owner: LifecycleOwner) = ThingSdk.getEventBus().register(this@HomeAdvCardService)
            override fun onDestroy(owner: LifecycleOwner) = ThingSdk.getEventBus().unregister(this@HomeAdvCardService)
        })
    }

    fun onEvent(event: HomeRefreshEvent) {
        // A null list keeps the previous cards. The copy keeps later changes to the event's list
        // from reaching serverCards.
        event.list?.let { serverCards = it.toList() }
    }

    /** A card's options as a menu on the card; picking one calls its listener. */
    override fun showOptions(context: Context, recyclerView: RecyclerView, view: View, options: List<Option>, radius: Float) {
        val menu = PopupMenu(context, view)
        // Each option's index is both its menu item id and its order, so the click handler can
        // look the option up in options.
        options.forEachIndexed { index, option -> menu.menu.add(0, index, index, option.name) }
        menu.setOnMenuItemClickListener { item ->
            val option = options[item.itemId]
            option.clickListener?.onOptionClick(item.itemId, option)
            true
        }
        menu.show()
    }
}
