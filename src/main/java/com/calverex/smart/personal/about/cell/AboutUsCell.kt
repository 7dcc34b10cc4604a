/*
 * Shows an about-us row in the personal about list when PersonalCore enables it and supplies a
 * non-empty URL. show loads the target URL and builds the localized title, which onBindViewHolder
 * then renders, so show must run before binding for the row to have text. A click goes through
 * handleAboutUsClick, which opens http and https targets through an external ACTION_VIEW activity
 * and sends every other target, or one whose external launch throws, through UrlRouter with the
 * title in a bundle.
 */
package com.calverex.smart.personal.about.cell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.about.cell.base.ClickableTextCell
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

@ArcherCell(name = "personal_about_about_us", type = CellType.DEFAULT)
class AboutUsCell : ClickableTextCell() {

    companion object {
        const val TAG = "AboutUsCell"

        fun handleAboutUsClick(cell: AboutUsCell, context: Context, v: View) {
            cell.target?.let { target ->
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    try {
                        cell.routeToOuterWeb(context, target)
                    } catch (e: Exception) {
                        cell.routeToInnerWeb(context, cell.title, target)
                    }
                } else {
                    cell.routeToInnerWeb(context, cell.title, target)
                }
            }
        }
    }

    private var target: String? = null
    private var title: String? = null

    override suspend fun show(): Boolean {
        if (!PersonalCore.isShowAboutUs) return false
        target = PersonalCore.getAboutUsUrl()
        val application = MicroContext.getApplication()
        // Chinese locales join the two strings directly, while other locales put a space between
        // them.
        title = if (ThingUtil.isZh(application)) {
            application.getString(R.string.about) + application.getString(R.string.app_name)
        } else {
            application.getString(R.string.about) + " " + application.getString(R.string.app_name)
        }
        return !TextUtils.isEmpty(target)
    }

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = ClickableTextBean().apply {
            text = title
        }
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener { v ->
            handleAboutUsClick(this, context, v)
        }
    }

    private fun routeToOuterWeb(context: Context, targetUrl: String) {
        val uri = Uri.parse(targetUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Nothing opens and no fallback runs when the context is not an Activity or no activity
        // can handle the URI, because only a thrown exception reaches the in-app route.
        if (context is Activity && intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    private fun routeToInnerWeb(context: Context, title: String?, targetUrl: String) {
        val bundle = Bundle().also {
            // The title is passed under the key Title for the routed page to read.
            it.putString("Title", title)
        }
        UrlRouter.execute(context, targetUrl, bundle)
    }
}
