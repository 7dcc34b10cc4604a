/*
 * Hosts one child panel or mini-app fragment inside a container view and switches between them,
 * covering each switch with a loading view, an error view or a screenshot of the outgoing child. A
 * device or group panel goes through the view model: shiftPanel calls preloadPanel, the
 * preloadPanelResult observer calls entranceVM.shiftPanel on success, and the shiftPanelFrag
 * observer builds the child through ThingPanelTabFactory and commits it. Mini-apps skip the view
 * model and come straight from the factory in shiftMiniApp. The containerFrag field holds the
 * current child's key and interface; onEnter, onLeave and status calls act on it. Observers are
 * registered in onViewCreated, so view model results are only handled once the view exists.
 */
package com.calverex.smart.paneltab.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.calverex.sdk.blelib.BluetoothContext
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.panelcaller.R
import com.calverex.smart.paneltab.api.IContainerFragment
import com.calverex.smart.paneltab.api.IThingPanelTabEntranceView
import com.calverex.smart.paneltab.factory.ThingPanelTabFactory
import com.calverex.smart.paneltab.viewmodel.ThingPanelTabEntranceVM

class ThingPanelTabEntranceFragment : ThingPanelTabMiniAppProxy(), IThingPanelTabEntranceView {
    /**
     * The first value is the key of the shown child: the entry code for a mini-app, or deviceId
     * and groupId joined as text for a panel. The second value is the child itself. The field is
     * null from the start of a switch until a new child is committed, and the shift methods
     * compare the key to skip reloading the same child.
     */
    private var containerFrag: Pair<String, IContainerFragment?>? = null
    /**
     * Looked up in the current view on each call; before the view exists it is null and the
     * status calls do nothing.
     */
    private val statusV: ThingPanelTabStatusView?
        get() = view?.findViewById(R.id.paneltab_status_ui)
    private val entranceVM: ThingPanelTabEntranceVM by viewModels()

    companion object {
        @JvmStatic
        fun newInstance(): ThingPanelTabEntranceFragment {
            return ThingPanelTabEntranceFragment()
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context)
            .inflate(R.layout.paneltab_fragment_entrance, container, false)
    }

    override fun getEntranceFragment(): Fragment {
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        entranceVM.loadingStatus.observe(viewLifecycleOwner) { show ->
            if (show) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        // The retry callback here only returns false and starts no new load.
        entranceVM.exceptionStatus.observe(viewLifecycleOwner) { resultBean ->
            if (!resultBean.isSuccess) {
                showException(
                    resultBean.errorCode ?: "",
                    resultBean.errorMsg ?: ""
                ) {
                    false
                }
            }
        }
        // On failure the retry calls this fragment's shiftPanel with the same parameters.
        // containerFrag was already set to null, so that call gets past the same-key check and
        // preloads again.
        entranceVM.preloadPanelResult.observe(viewLifecycleOwner) { resultBean ->
            if (resultBean.params == null) return@observe
            if (resultBean.isSuccess) {
                entranceVM.shiftPanel(
                    resultBean.params.deviceId,
                    resultBean.params.groupId,
                    resultBean.params.initialParams
                )
            } else {
                showException(
                    resultBean.errorCode ?: "",
                    resultBean.errorMsg ?: ""
                ) {
                    shiftPanel(
                        resultBean.params.deviceId,
                        resultBean.params.groupId,
                        resultBean.params.initialParams, resultBean.params.contextParams
                    )
                    false
                }
            }
        }

        entranceVM.shiftPanelFrag.observe(viewLifecycleOwner) { resultBean ->
            val frag = ThingPanelTabFactory.getPanelTabFragInstance(
                resultBean.uiInfo!!.type,
                resultBean.deviceId,
                resultBean.groupId
            )
            // The lambda lets the child clear the loading view and the screenshot placeholder once
            // it is ready.
            val iContainerFragment = frag?.createOrGetPanelFragment(
                resultBean.deviceId, resultBean.groupId,
                resultBean.uiInfo, resultBean.params,
                { hideLoading(); hideEmptyDrawable() }
            )

            if (iContainerFragment != null) {
                // The key is built the same way as in shiftPanel, so a later call for the same
                // device and group returns early.
                containerFrag = Pair(
                    resultBean.deviceId + resultBean.groupId,
                    iContainerFragment
                )
                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.paneltab_container_ui,
                    iContainerFragment.containerFrag,
                    iContainerFragment::class.java.name
                )
                fragmentTransaction.commit()
            }
        }
    }

    /**
     * The status bar is set to transparent 20 ms later, on BluetoothContext's delayed post rather
     * than at once.
     */
    override fun onEnter() {
        containerFrag?.second?.onEnter()
        //延迟20ms设置状态栏颜色
        BluetoothContext.postDelayed({
            ThingBarUtils.setStatusBarColor(requireActivity(), Color.TRANSPARENT)
        }, 20)
    }

    override fun onLeave() {
        containerFrag?.second?.onLeave()
    }

    override fun showLoading() {
        statusV?.showLoading()
    }

    override fun hideLoading() {
        statusV?.hideLoading()
    }

    override fun hideEmptyDrawable() {
        statusV?.hideEmptyDrawable()
    }

    override fun showEmptyDrawable(drawable: Drawable) {
        statusV?.showEmptyDrawable(drawable)
    }

    override fun showException(
        errorCode: String,
        errorMsg: String,
        retryCallback: () -> Boolean
    ) {
        hideLoading()
        statusV?.showException(errorCode, errorMsg, retryCallback)
    }

    override fun hideException() {
        statusV?.hideException()
    }

    /**
     * If the entry code matches the shown child, only the loading view is hidden. Otherwise, the
     * first load shows the spinner, and any later switch freezes the old child as a screenshot. If
     * the factory returns no fragment, containerFrag stays null and the overlay is left as it is.
     */
    override fun shiftMiniApp(entryCode: String, initialParams: Bundle?) {
        if (containerFrag?.first == entryCode) {
            hideLoading()
            return
        }
        if (containerFrag == null) showLoading()
        else {
            screenshotAndShowEmpty()
        }
        containerFrag = null
        ThingPanelTabFactory.getHybirdContainerTabFragment(entryCode)?.let {
            val fragment = it.createOrGetPanelFragment(
                entryCode, initialParams,
                { hideLoading(); hideEmptyDrawable() }
            )
            if (null != fragment) {
                containerFrag = Pair(entryCode, fragment)
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(
                    R.id.paneltab_container_ui,
                    fragment.containerFrag,
                    fragment::class.java.name
                )
                transaction.commit()
            }
        }

    }

    override fun shiftPanel(
        deviceId: String?,
        groupId: Long,
        initialParams: Bundle?,
        contextParams: Bundle?,
        isTab: Boolean,
    ) {
        // Kotlin string concatenation gives deviceId "d1" with groupId 5 the key "d15". A null
        // deviceId gives "null5".
        val code = deviceId + groupId
        if (code == containerFrag?.first) {
            hideLoading()
            return
        }
        if (containerFrag == null) showLoading()
        else {
            // The screenshot has to be taken here, because the next line clears the reference it
            // reads.
            screenshotAndShowEmpty()
        }
        containerFrag = null
        // The result comes back through the preloadPanelResult observer set up in onViewCreated.
        entranceVM.preloadPanel(requireActivity(), deviceId, groupId, initialParams, contextParams)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Permission results go to every child fragment, because a child can't receive them
        // directly while nested here.
        childFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Draws the outgoing child's view into a bitmap of the same size and shows it as the empty
     * drawable, so the old content stays visible while the next child loads. It is skipped when
     * the view is missing or has zero width or height, because Bitmap.createBitmap rejects sizes
     * that are not positive.
     */
    private fun screenshotAndShowEmpty() {
        val targetView = containerFrag?.second?.containerFrag?.view
        if (targetView != null && targetView.width > 0 && targetView.height > 0) {
            val bitmap = Bitmap.createBitmap(
                targetView.width,
                targetView.height, Bitmap.Config.ARGB_8888
            )
            targetView.draw(Canvas(bitmap))
            showEmptyDrawable(BitmapDrawable(bitmap))
        }
    }

}
