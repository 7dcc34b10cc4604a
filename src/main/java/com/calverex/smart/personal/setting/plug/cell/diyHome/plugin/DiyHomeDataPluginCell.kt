package com.calverex.smart.personal.setting.plug.cell.diyHome.plugin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextCell
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextViewHolder
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.DIYHomeModeEventModel
import com.calverex.smart.personal.setting.plug.cell.diyHome.model.DiyHomeModel
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.utils.ActivityStackUtil

/**
 * Takes part in the cell pipeline only to load data and publish it. It draws no row of its own.
 */
@ArcherCell(name = "personal_diyhome_data_plugin", type = CellType.DEFAULT)
class DiyHomeDataPluginCell : SwitchSubTitleTextCell() {

    /**
     * Created on first request and reused by every reload.
     */
    private val mDiyHomeModel by lazy {
        DiyHomeModel()
    }

    /**
     * Last successful result. Once set, later failures keep the current content instead of
     * switching to the error view.
     */
    private var model: DIYHomeModeEventModel? = null

    /**
     * Always false, so the cell never renders a row; onBindViewHolder is empty for the same
     * reason.
     */
    override suspend fun show(): Boolean {
        return false
    }

    override fun onBindViewHolder(viewHolder: SwitchSubTitleTextViewHolder) {

    }

    /**
     * Loads DIY home mode data from the server
     * @param isShowLoading Whether to show loading indicator during data fetch
     */
    private fun requestDiyHomeMode(isShowLoading: Boolean) {

        // Show loading indicator if requested
        if (isShowLoading) {
            ProgressUtils.showLoadingViewFullPage(ActivityStackUtil.getForeActivity())
        }

        mDiyHomeModel.queryDiyHomeModeData({ model ->

            this.model = model
            // Other subscribers get the model through the SDK event bus, not from this cell.
            ThingSdk.getEventBus().post(model)
            showSuccessView()

            // Hide loading indicator if it was shown
            if (isShowLoading) {
                ProgressUtils.hideLoadingViewFullPage()
            }
        }, {
            // If no model data available, show error view
            if (this.model == null) {
                showErrorView(it)
            }

            // Hide loading indicator if it was shown
            if (isShowLoading) {
                ProgressUtils.hideLoadingViewFullPage()
            }
        })

    }


    /**
     * Displays an error state view with the provided error message
     * @param msg The error message to display
     */
    private fun showErrorView(msg: String) {
        val activity = ActivityStackUtil.getForeActivity()

        // Without a foreground activity or window the error is silently dropped.
        val rootView = activity?.window?.decorView ?: return

        // Posting runs the view changes on the UI thread, whatever thread the network callback
        // arrives on.
        rootView.post {
            // Hide the content list and show the error layout
            rootView.findViewById<RecyclerView>(R.id.recycler_view)?.visibility =
                View.GONE
            val errorView =
                rootView.findViewById<ViewGroup>(R.id.error_view)
            errorView?.visibility = View.VISIBLE
            errorView?.findViewById<TextView>(R.id.tv_error)?.text = msg
            errorView?.findViewById<TextView>(R.id.btn_reload)?.apply {
                // An existing background is kept, so repeated errors do not rebuild the bordered
                // drawable.
                background ?: run {
                    background =  DrawableBuilder()
                        .shape(0)
                        .cornerRadius(
                            resources.getDimensionPixelSize(
                                com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_1
                            )
                        )
                        .strokeColor(
                            ThingTheme.getColor(
                                MicroContext.getApplication(),
                                com.calverex.smart.theme.R.color.thing_theme_color_b1_n7
                            )
                        )
                        .strokeWidth(1)
                        .build()
                }
                // Reload DIY home mode data when the retry button is clicked
                setOnClickListener {
                    // A retry shows the full-page loader, unlike the silent reload on resume.
                    requestDiyHomeMode(true)
                }
            }
        }
    }

    /**
     * Displays a success state view, hiding any error views
     */
    private fun showSuccessView() {
        val activity = ActivityStackUtil.getForeActivity()
        val rootView = activity?.window?.decorView ?: return

        rootView.post {
            rootView.findViewById<RecyclerView>(R.id.recycler_view)?.visibility =
                View.VISIBLE
            rootView.findViewById<ViewGroup>(R.id.error_view)?.visibility =
                View.GONE
        }
    }

    /**
     * Every resume queries the server again without a loader. The old content stays visible until
     * the result arrives.
     */
    override fun onResume() {
        super.onResume()

        // Reload data when the page resumes
        requestDiyHomeMode(false)
    }

}
