/*
 * Collects a Wi-Fi password for a network name passed in the fragment arguments and hands both to
 * ActivatorInputWifiManager.quit. onViewCreated reads the arguments, then styles the views as
 * either a card or a full-screen page depending on the shared activity view model. Edits to the
 * password field drive the lock icon tint, the eye toggle's visibility and a length warning. The
 * companion's static click handlers reach the private binding, flags and helpers through
 * with(fragment), so they need a fragment whose view has been created.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.databinding.ActivatorFragmentWifiPasswordInputBinding
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.R as UI_R
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.getActivatorColorB3
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

class WifiPasswordInputFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivatorFragmentWifiPasswordInputBinding

    /**
     * Scoped to the host activity, so getFullScreenStyle reflects activity-wide state rather than
     * this fragment's arguments.
     */
    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    /**
     * True only when the "from" argument is exactly "freqType"; it swaps the title and subtitle
     * texts.
     */
    private var fromFreqType = false

    /**
     * True means the password shows as plain text; it starts true to match the
     * HideReturnsTransformationMethod set in initView, and it flips after every eye click.
     */
    private var mIsShowPassword:Boolean = true;

    /**
     * Null when no "ssid" argument was passed, and in that case Next does nothing.
     */
    private var givenSsid: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivatorFragmentWifiPasswordInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData must run first because initView reads givenSsid and fromFreqType to build the
        // title and subtitle.
        initData()
        setupToolbar()
        initView()
        initListeners()
    }


    private fun initData() {
        givenSsid = arguments?.getString("ssid")
        // TextUtils.equals accepts null, so a missing "from" argument yields false instead of
        // throwing.
        fromFreqType = TextUtils.equals(arguments?.getString("from"), "freqType")
    }

    private fun initListeners() {
        registerBackPressCallback()

    }

    private fun initView() {
        // Card style: the container gets its own background, and the window background goes
        // transparent so the card appears to float.
        if (!activityViewModel.getFullScreenStyle()) {
            binding.container.setBackgroundResource(R.drawable.bleconfig_bg_device_not_find)
            requireActivity().window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Card top margin: toolbar height minus the theme's c2 dimension
            val layoutParams = binding.container.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin =
                (resources.getDimension(com.calverex.dimencompat.R.dimen.thing_dp_50)
                        - resources.getDimension(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c2)).toInt()
            binding.container.layoutParams = layoutParams

            binding.etPassword.setTextColor(ThingTheme.B4().n1)
            binding.etPassword.setHintTextColor(ThingTheme.B4().n4)
            binding.dividerLine.setBackgroundColor(ThingTheme.B4().n7)

            var drawable =
                requireContext().getDrawable(R.drawable.config_choose_wifi_input_password_look)

            drawable =
                DrawableUtils.tintDrawable(drawable, ThingTheme.M1().n1)

            binding.ivSwitch.setImageDrawable(drawable)
        }else{
            // Full-screen style only recolours the system bars, using the dark flag of the
            // activator colour.
            CommonUtil.initSystemBarColor(requireActivity(), requireContext().getActivatorColor(), true, requireContext().isDarkActivatorColor())
        }

        logd("mIsShowPassword\uff1a$mIsShowPassword")
        // The field starts readable, consistent with mIsShowPassword being true.
        binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()


        givenSsid?.let {
            binding.tvSubtitle.text = getString(R.string.thing_activator_passwd_input_desc, it)
        }

        if(fromFreqType){
            binding.tvTitle.text = getString(R.string.config_wifi_input_wifi_password_tip)
            // Overrides the subtitle set just above, so the freqType texts win when both apply.
            binding.tvSubtitle.text = String.format(getString(R.string.current_wifi_name), givenSsid)
        }

        // Refreshes the lock tint, eye toggle and length warning after each edit.
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateIvSwitchStatus(s)
            }

        })

        // Next stays enabled whatever the field holds; an empty password is confirmed through a
        // dialog when Next is clicked.
        binding.btnNext.isEnabled = true
        // Keeps Next enabled after every edit, in line with the rule noted above.
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                binding.btnNext.isEnabled = true
            }

        })

        binding.btnNext.setOnClickListener(WifiPasswordInputClickListener(this, 1))

        binding.ivSwitch.setOnClickListener(WifiPasswordInputClickListener(this, 2))
        // Brings the icons in line with whatever text the field already holds, since the watchers
        // fire only on later edits.
        updateIvSwitchStatus(binding.etPassword.text)
    }

    /**
     * The empty default is used when the user accepts the no-password dialog.
     */
    private fun jumpToDispatchNavigation(pwd: String = "") {
        ActivatorInputWifiManager.quit(requireActivity(), givenSsid,pwd)
    }


    private fun registerBackPressCallback() {
        // Constructed enabled, so it takes system back from any lower-priority handler while this
        // view exists.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Guards against a back press arriving after the view is gone, when navigation
                // from this fragment would be invalid.
                if (view != null) {
                    exitPage()
                }
            }
        }
        // Binding to viewLifecycleOwner removes the callback automatically when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }

    private fun setupToolbar() {
        binding.apply {
            if (!activityViewModel.getFullScreenStyle()) {
                // The tint is applied only in card style and only if the icon has a drawable.
                leftActionIcon.drawable?.let {
                    leftActionIcon.setImageDrawable(DrawableUtils.tintDrawable(it, ThingTheme.B4().n6))
                }
            }
            leftActionIcon.setOnClickListener(WifiPasswordInputClickListener(this@WifiPasswordInputFragment, 0))
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever view
     * holds focus.
     */
    private fun closeKeyboard() {

        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val iBinder: IBinder? = activity?.window?.decorView?.windowToken
        imm.hideSoftInputFromWindow(iBinder, 0)
    }

    private fun showEmptyPwdDialog() {
        // Nothing is shown when the fragment is detached from its activity.
        activity?.let {
            ThingCommonDialog.Builder(it)
                .setTitle(getString(R.string.thing_add_network_nocode))
                .setPositiveButton(getString(R.string.thing_add_network_nocode_goon))
                .setNegativeButton(getString(R.string.cancel))
                .setOnButtonClickListener(object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog, which: Int) {
                        // 0 is the positive ("continue") button
                        if (which == 0) {
                            jumpToDispatchNavigation()
                        }
                        // Every button press closes the dialog, including cancel, which only
                        // dismisses it.
                        dialog.dismiss()
                    }
                })
                .setDoubleButtonsOrientation(LinearLayout.VERTICAL)
                .setDialogType(1)
                .setShowCloseButton(false)
                .setDismissOnTouchOutside(true)
                .show()
        }
    }

    private fun exitPage() {
        logd("exitPage", "WifiPasswordInputFragment")
        // Pops this destination off the navigation back stack, so the result is the same for
        // system back and the toolbar arrow.
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun updateIvSwitchStatus(s: CharSequence?){
        // With empty text, the lock uses the level-4 tint and the eye is hidden; otherwise, the
        // lock uses level 1 and the eye icon follows mIsShowPassword.
        if(TextUtils.isEmpty(s)){
            var drawable = requireContext().getDrawable(UI_R.drawable.config_choose_wifi_input_password_lock)
            drawable = drawable?.let {
                DrawableUtils.tintDrawable(it, requireContext().getActivatorColorB3(4))
            }
            binding.ivLock.setImageDrawable(drawable)
            binding.ivSwitch.visibility = View.GONE
        }else{
            var drawable = requireContext().getDrawable(UI_R.drawable.config_choose_wifi_input_password_lock)
            drawable = drawable?.let {
                DrawableUtils.tintDrawable(it, requireContext().getActivatorColorB3(1))
            }
            binding.ivLock.setImageDrawable(drawable)
            binding.ivSwitch.visibility = View.VISIBLE
            if(mIsShowPassword){
                binding.ivSwitch.setImageResource(UI_R.drawable.config_choose_wifi_input_password_look)
            }else{
                binding.ivSwitch.setImageResource(UI_R.drawable.config_choose_wifi_input_password_hide)
            }

        }
        binding.tvPwdError.visibility = View.GONE
        // The warning is reset first, then shown from 64 characters up; for example, 63 characters
        // leave it hidden and 64 show it. Next is not blocked either way.
        if(s!=null && s.length>=64){
            binding.tvPwdError.visibility = View.VISIBLE
        }

    }

    companion object {
        @JvmStatic
        fun onNextClick(fragment: WifiPasswordInputFragment, view: View) = with(fragment) {
            closeKeyboard()
            val currentWifiPassword = binding.etPassword.text.toString()

            givenSsid?.takeIf { it.isNotEmpty() }?.let {
                if (TextUtils.isEmpty(currentWifiPassword)) {
                    showEmptyPwdDialog()
                } else {
                    jumpToDispatchNavigation(currentWifiPassword)
                }
            }
        }

        @JvmStatic
        fun onPasswordVisibilityClick(fragment: WifiPasswordInputFragment, view: View) = with(fragment) {
            if(mIsShowPassword){
                binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
            }else{
                binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_look)
            }
            binding.etPassword.text?.length?.let { binding.etPassword.setSelection(it) }
            mIsShowPassword = !mIsShowPassword
        }

        @JvmStatic
        fun onToolbarBackClick(fragment: WifiPasswordInputFragment, view: View) = with(fragment) {
            exitPage()
        }
    }
}
