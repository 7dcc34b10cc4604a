/*
 * Provides the base for home card controllers. createAndAddChild inflates the card layout into its
 * container and calls onViewCreated. bindView then stores the view, data and position, and passes
 * content from the card service's data source to bindData or bindDataWithPayload. Clicks read the
 * stored data, so bindView must run before onClick. Subclasses customise through the open hooks,
 * while the final methods fix the order of steps.
 */
package com.calverex.smart.home.adv.api.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.getResString
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.service.ViewController
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController

abstract class BaseViewController(
    val type: Int,
    val layout: Int,
    val controller: ICardActionController,
    val editMode: Boolean
) : ViewController, View.OnLongClickListener, View.OnClickListener {

    var view: View? = null

    /**
     * Because this is lateinit, reading currentData before the first bindView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cardData: HomeCardData

    /**
     * Holds the position from the latest bindView and stays 0 until then.
     */
    var currentPosition: Int = 0
        private set

    var currentData: HomeCardData
        get() = cardData
        private set(value) {
            cardData = value
        }

    /**
     * Records the view, data and position, then binds the card's content from its data source:
     * bindData without payloads, bindDataWithPayload with them.
     */
    final override fun bindView(
        position: Int,
        view: View,
        data: HomeCardData,
        payloads: List<Any>?
    ) {
        this.view = view
        currentData = data
        currentPosition = position
        // Finds the card service by interface name and picks the source by type and the card's
        // style. A null anywhere in the chain leaves content null, and binding still runs.
        val content = MicroContext.findServiceByInterface<AbsHomeAdvCardService>(AbsHomeAdvCardService::class.java.name)
            ?.getDataSource(type, data.cardStyle)?.queryContentData(data)
        // A null or empty payload list takes the full bindData path, while non-empty payloads let
        // subclasses apply only the changed parts.
        if (payloads.isNullOrEmpty()) {
            bindData(view, content, data.isCardValid())
        } else {
            bindDataWithPayload(view, content, payloads, data.isCardValid())
        }
    }

    open fun bindData(
        view: View,
        data: HomeCardDataDiff?,
        cardValid: Boolean
    ) {
    }

    open fun bindDataWithPayload(
        view: View,
        data: HomeCardDataDiff?,
        payloads: List<Any>,
        cardValid: Boolean
    ) {
    }


    open val coverViewBackground: Int
        get() = 0


    override val cardRadius: Float
        get() = 0f

    open fun reset(view: View) {
    }

    fun getAppString(res: Int): String {
        return res.getResString()
    }


    /**
     * Inflates with attachToRoot false, then adds the returned view to container with layoutParams.
     */
    final override fun createAndAddChild(
        container: ViewGroup,
        layoutParams: ViewGroup.LayoutParams
    ): View {
        val view: View =
            LayoutInflater.from(container.context).inflate(layout, container, false)
        // The view is added before onViewCreated runs, so subclasses see it already attached to
        // the container.
        container.addView(view, layoutParams)
        onViewCreated(view)
        return view
    }

    open fun onViewCreated(view: View) {
    }

    override fun onItemViewVisible(visible: Boolean) {
    }

    override fun canDelete(): Boolean = true

    override fun canReduce(): Boolean = false

    override fun canEnlarge(): Boolean = false

    /**
     * Returns the options supplied by ownSupportedOptions.
     */
    final override fun getSupportedOptions(data: HomeCardData): ArrayList<Option> {
        // Passes a fresh empty list, so the default ownSupportedOptions yields an empty result.
        return ownSupportedOptions(data, ArrayList<Option>())
    }

    open fun onCardClicked(view: View, cardData: HomeCardData): Boolean {
        return false
    }

    final override fun onClick(v: View) {
        // In edit mode clicks are ignored entirely.
        if (!editMode) {
            val cardData: HomeCardData = currentData
            // An invalid card only opens the controller's invalid-card dialog, and neither
            // onCardClicked nor onClicked runs.
            if (!cardData.isCardValid()) {
                controller.invaildCardDialog(v, currentData)
                return
            }
            // Subclass handling takes over when onCardClicked returns true; otherwise the
            // controller receives the click.
            if (!onCardClicked(v, currentData)) {
                controller.onClicked(cardData)
            }
        }
    }

    override fun onLongClick(v: View): Boolean {
        // Re-dispatches the long click to the bound view, if there is one, and always reports the
        // event as consumed.
        view?.performLongClick()
        return true
    }

    open fun ownSupportedOptions(
        data: HomeCardData,
        op: ArrayList<Option>
    ): ArrayList<Option> {
        // Copies op rather than returning it, so callers get a list distinct from the one passed
        // in.
        return ArrayList<Option>().also { it.addAll(op) }
    }

    /**
     * Theme tag of this card; none by default.
     */
    override fun provideThemeTag(): String? = null

    /**
     * Custom view for theming; none by default.
     */
    override fun provideThemeView(view: View): View? = null

    /**
     * Card container layout
     * @param context
     * @param cardType
     * @param viewType
     */
    override fun provideContainerLayout(context: Context, cardType: Int, viewType: Int): ViewGroup {
        // The default container is a plain FrameLayout whatever cardType and viewType are.
        return FrameLayout(context)
    }
}
