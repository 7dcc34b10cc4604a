/*
 * Checks one home card type end to end through the home card service. The test registers a card
 * type, then asks the service for the card's default style, a style check and the content its data
 * source builds. It then binds views through the controller the service creates and clicks them,
 * once for a valid card and once for an invalid one. Last, it attaches a home fragment, posts a
 * refresh event and destroys the activity. The service must then report which cards are shown and
 * must have left the event bus.
 */
package com.calverex.smart.home.adv

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.base.BaseCardStyle
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.CaloriesBean
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.event.HomeRefreshEvent
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.IUiCard
import com.calverex.smart.sdk.ThingSdk
import com.dalrolia.sevenTech.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home cards: a card type's style, data source and view, and the home's card list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class HomeCardsTest {
    /**
     * Every click the controller passes on is recorded here as "open <id>" or "invalid <id>", so
     * the test can check which callback each click reached.
     */
    private val clicks = ArrayList<String>()
    /**
     * Each bind is recorded as the bean's text plus either the valid flag or the payload list.
     * This shows which of the two bind methods ran and with what.
     */
    private val shown = ArrayList<String>()
    private val actions = object : ICardActionController {
        override fun onClicked(data: HomeCardData) { clicks += "open ${data.cardContentId}" }
        override fun invaildCardDialog(view: View, data: HomeCardData) { clicks += "invalid ${data.cardContentId}" }
    }
    /**
     * Card type 7. Its style object makes 2 the default style, and the test expects the service to
     * reject style 3.
     */
    private val calories = object : IUiCard {
        override val cardStyle = object : BaseCardStyle(7, 2) {}
        // Only style 2 has content; any other style gets no data source. The source turns the
        // card's icon into a CaloriesBean.
        override fun getDataSource(style: Int) = if (style != 2) null else object : BaseCardDataSource() {
            override fun queryContentData(data: HomeCardData): HomeCardDataDiff = CaloriesBean(data.icon)
        }
        override fun createViewController(controller: ICardActionController, editMode: Boolean) =
            object : BaseViewController(7, android.R.layout.simple_list_item_1, controller, editMode) {
                override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) { shown += "$data $cardValid" }
                override fun bindDataWithPayload(view: View, data: HomeCardDataDiff?, payloads: List<Any>, cardValid: Boolean) { shown += "$data $payloads" }
            }
    }

    @Test
    fun aCardTypeGivesItsStyleContentAndViewAndTheHomeListsItsCards() {
        // Registering the card type with the service is what lets the lookups below find type 7.
        val service = MicroContext.findServiceByInterface<AbsHomeAdvCardService>(AbsHomeAdvCardService::class.java.name)
        service.addUiCard(calories)
        val card = HomeCardData(cardId = 1, cardType = 7, cardStyle = 2, cardContentId = "kcal", icon = "fire.png")
        assertEquals(2, service.getDefaultCardStyle(card))
        assertFalse(service.isValidCardStyle(card, 3))
        assertTrue(CaloriesBean("fire.png").hasSameContent(service.getDataSource(7, 2)!!.queryContentData(card)))

        val view = View(MicroContext.getApplication())
        val controller = service.createViewController(7, actions, false) as BaseViewController
        // A null payload goes to bindData with cardValid true. The controller also keeps the view,
        // which the next assertion checks.
        controller.bindView(0, view, card, null)
        assertSame(view, controller.view)
        // A non-null payload list goes to bindDataWithPayload instead, and it arrives unchanged as
        // [icon].
        controller.bindView(0, view, card, listOf("icon"))
        // The bound card is valid, so the click reaches onClicked with content id kcal.
        controller.onClick(view)
        // This card is marked invalid and has no icon. It binds as CaloriesBean(iconUrl=null) with
        // false, and the next click goes to invaildCardDialog.
        controller.bindView(0, view, HomeCardData(cardType = 7, cardStyle = 2, cardContentId = "gone", valid = false), null)
        controller.onClick(view)
        assertEquals(listOf("open kcal", "invalid gone"), clicks)
        // The expected strings follow from CaloriesBean's own toString output.
        assertEquals(listOf("CaloriesBean(iconUrl=fire.png) true", "CaloriesBean(iconUrl=fire.png) [icon]", "CaloriesBean(iconUrl=null) false"), shown)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val home = Fragment()
        // The service is handed the fragment before the fragment is attached to the activity.
        service.onHomeFragmentCreated(home)
        activity.get().supportFragmentManager.beginTransaction().add(home, "home").commitNow()
        // Only the kcal card is in the refresh, so the service shows it and not gone.
        ThingSdk.getEventBus().post(HomeRefreshEvent(listOf(card)))
        assertTrue(service.isShowCard(7, "kcal"))
        assertFalse(service.isShowCard(7, "gone"))
        activity.destroy()
        // Destroying the activity also unregisters the service from the event bus.
        assertFalse(ThingSdk.getEventBus().isRegistered(service))
    }
}
