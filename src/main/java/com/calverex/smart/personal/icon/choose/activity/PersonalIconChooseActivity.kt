/*
 * Shows a bottom dialog that lists avatars from PersonalIconViewModel and reports the chosen one
 * through ChooseCallback. onViewCreated attaches the LiveData observer first. It then wires the
 * confirm button, creates the adapter and asks the view model for the list. The observer only
 * fires once the view lifecycle has started, so the lateinit adapter is set by then. On confirm,
 * the adapter's selected index is looked up in the view model's current list. The file name part
 * of that uri goes to the callback, and the dialog closes whether or not anything was chosen.
 */
package com.calverex.smart.personal.icon.choose.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.personal.core.bean.AvaterBeanResult
import com.calverex.smart.personal.icon.choose.adapter.AvatarAdapter
import com.calverex.smart.personal.icon.choose.presenter.PersonalIconViewModel
import com.calverex.smart.personal.setting.plug.R

/**
 * PersonalIconChooseActivity
 * 头像选择器
 */
class PersonalIconChooseActivity constructor(private val mCallback: ChooseCallback? = null) : DialogFragment() {
    /**
     * Constructed directly, so each fragment instance gets its own view model.
     */
    private val mPresenter = PersonalIconViewModel()
    private lateinit var avatarAdapter: AvatarAdapter

    private fun dataObserver() {
        mPresenter.avatarData.observe(viewLifecycleOwner) {
            avatarAdapter.updateList(it as MutableList<AvaterBeanResult.AvatarBean>)
        }
    }

    private fun initAdapter() {
        avatarAdapter = AvatarAdapter(requireContext())
        view!!.findViewById<RecyclerView>(R.id.rvList).let {
            it.adapter = avatarAdapter
            // With HORIZONTAL orientation a span count of 3 gives three rows that scroll sideways.
            it.layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.HORIZONTAL, false)
        }
    }

    private fun onConfirmClick(view: View) {
        // An index of -1 means nothing is selected, which yields an empty uri and skips the
        // callback.
        val uri = if (avatarAdapter.currentSelectIndex != -1) {
            mPresenter.avatarData.value?.get(avatarAdapter.currentSelectIndex)?.uri ?: ""
        } else {
            ""
        }
        if (uri != "") {
            // For example "res/avatar/a1.png" splits into [res, avatar, a1.png], and "a1.png" is
            // passed on.
            val sp = uri.split("/")
            // only the last path segment is handed to the callback
            mCallback?.onChosen(if (sp.isNotEmpty()) sp[sp.size - 1] else uri)
        }
        dismiss()
    }

    fun initView() {
        view!!.findViewById<TextView>(R.id.tvConfirm).setOnClickListener { onConfirmClick(it) }
        initAdapter()
        mPresenter.getAvatarList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.calverex.smart.base.R.style.Theme_BottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.personal_icon_activity_choose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dataObserver()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, not just its view.
        mPresenter.destroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            // The window is made full size, with its gravity set to the bottom.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
