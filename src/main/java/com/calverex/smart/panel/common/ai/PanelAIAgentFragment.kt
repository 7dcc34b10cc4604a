/*
 * Hosts the panel's AI agent entry points: a floating agent bubble and a pull-down drawer that
 * lists agents, both driven by configs from PanelAIAgentViewModel. Arguments set by create are
 * read lazily, and onCreate initializes the cache and view model only when both are present, then
 * passes on any disabled flags set earlier. onViewCreated observes three streams: the floating
 * config goes straight to the container view, the pull-down config builds the drawer plus a
 * one-time hint with a countdown, and router events are executed once and marked consumed. Agent
 * taps from either entry point reach viewModel.onAIAgentClick, whose second argument tells them
 * apart. The public setters must run on the main thread and work before or after creation.
 */
package com.calverex.smart.panel.common.ai

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.panel.common.ai.utils.AICacheUtils
import com.calverex.smart.panel.common.ai.utils.StatUtils
import com.calverex.smart.panel.commons.R
import com.calverex.smart.panel.commons.databinding.FragmentPanelAiAgentBinding
import com.calverex.smart.theme.R as ThemeR
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.uibizcomponents.pull.ProductAIAgentAdapter
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIAgentInfoBean
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIInfoBean
import kotlin.jvm.internal.Ref
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PanelAIAgentFragment : Fragment(), FloatingAgentContainerView.FloatingAgentListener {

    /**
     * Null when the fragment was not built through create, in which case onCreate skips all view
     * model setup.
     */
    private val miniAppArgs by lazy {
        arguments?.getParcelable<Bundle>(ARG_MINI_APP_ARGS)
    }

    private val aiAgentInfo by lazy {
        arguments?.getParcelable<ProductAIInfoBean>(ARG_AI_AGENT_INFO)
    }

    /**
     * Built once from the mini-app bundle; it feeds viewModel.init and gives deviceId and pid to
     * the agent list adapter, falling back to empty strings.
     */
    private val miniAppArgsParser by lazy {
        miniAppArgs?.let { MiniAppArgsParser(it) }
    }

    private val viewModel: PanelAIAgentViewModel by viewModels()
    /**
     * getSystemService returns a nullable value and context is null while detached, so the
     * nullable cast keeps this null rather than throwing.
     */
    private val vibrator: Vibrator? by lazy {
        context?.run { getSystemService(Context.VIBRATOR_SERVICE) } as Vibrator?
    }
    /**
     * Non-null only while a hint is attached; showPullHintView checks it so a second hint is never
     * added.
     */
    private var pullHintView: View? = null
    private var countdownJob: Job? = null
    /**
     * Holds the latest setDarkMode value so onCreateView can apply it once the binding exists.
     */
    private var darkMode: Boolean? = null
    /**
     * Tells the disabled setters whether to forward to the view model now or leave it to onCreate,
     * which reads the stored flags.
     */
    private var viewModelCreated = false
    private lateinit var binding: FragmentPanelAiAgentBinding
    /**
     * Mirrors the bubble's drag state so pulling is only toggled when that state actually changes.
     */
    private var floatingSuppressed = false
    private var floatingDisabled = false
    private var pullDownDisabled = false

    /**
     * Inflates the hint without attaching it; showPullHintView inserts it at index 0, and the
     * countdown started here hides it when time runs out.
     */
    private fun createPullHintView(context: Context, container: ViewGroup): View {
        val hintView =
            LayoutInflater.from(context).inflate(R.layout.pull_hint, container, false)

        Glide.with(this)
            .load(R.raw.miniapp_ai_gif_arrow)
            .into(hintView.findViewById(R.id.ivPullHint))

        // Countdown length comes from resources, falling back to 5 seconds
        val totalCountdown = context.getString(R.string.mini_app_pull_in_ai_countdown).toIntOrNull() ?: 5
        val countdownView = hintView.findViewById<TextView>(R.id.tvInAIHint)
        startCountdown(countdownView, totalCountdown)

        return hintView
    }

    /**
     * Builds the drawer body: a horizontal, snapping list of agents and a close link that opens a
     * confirmation dialog with a checkbox icon.
     */
    private fun createPulledView(context: Context, container: ViewGroup, config: PullDownAgentsConfig): View {
        val pullView =
            LayoutInflater.from(context).inflate(R.layout.pull, container, false)

        val tip = pullView.findViewById<TextView>(R.id.tip)
        val tvCloseAI = pullView.findViewById<TextView>(R.id.tvCloseAI)
        val ivPull = pullView.findViewById<ImageView>(R.id.ivPull)
        val rvAIInfo = pullView.findViewById<RecyclerView>(R.id.rvAIInfo)

        tip.text = config.tip
        tvCloseAI.text = context.getString(R.string.mini_app_ai_close_notice)
        Glide.with(this)
            .load(R.raw.miniapp_ai_gif_arrow)
            .into(ivPull)

        rvAIInfo.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Copied into a new ArrayList so the adapter holds its own list rather than the config's;
        // a null list becomes empty.
        val agents = config.info.orEmpty()
        val adapter = ProductAIAgentAdapter(activity, ArrayList(agents), miniAppArgsParser?.deviceId.orEmpty(), miniAppArgsParser?.pid.orEmpty())
        rvAIInfo.adapter = adapter
        adapter.setItemClickListener(object : ProductAIAgentAdapter.ItemClickListener {
            override fun onItemClick(data: ProductAIAgentInfoBean) {
                StatUtils.event("thing_2MPvD0Zhn8A2uifv1G0v3dGRQGbBcKNG", miniAppArgs)
                // false marks a tap from this list, while the floating bubble passes true; the
                // drawer is dismissed right after.
                viewModel.onAIAgentClick(data, false)
                binding.pullDownContainer.dismiss(false)
            }
        })

        tvCloseAI.setOnClickListener {
            StatUtils.event("thing_LyJnCfBzlRHyMQHo9xjhS3d8AXVDEh3z", miniAppArgs)
            // A shared mutable box is needed because the icon listener and the dialog callback
            // both use the same flag after this lambda returns.
            val isSelected = Ref.BooleanRef()
            val dialogView =
                View.inflate(context, R.layout.dialog_custom, null)
            val ivSelect = dialogView.findViewById<ImageView>(R.id.ivSelect)

            // Tinted once and reused each time the icon returns to the unselected state.
            val unselectedDrawable =
                context.getDrawable(R.drawable.miniapp_ai_icon_unselected)!!
            unselectedDrawable.setTint(context.getColor(ThemeR.color.thing_theme_color_b1_n4))
            ivSelect.setImageDrawable(unselectedDrawable)

            // Toggles the selection icon in the close dialog
            ivSelect.setOnClickListener {
                if (isSelected.element) {
                    ivSelect.setImageDrawable(unselectedDrawable)
                } else {
                    ivSelect.setImageDrawable(context.getDrawable(R.drawable.miniapp_ai_icon_selected))
                }
                isSelected.element = !isSelected.element
            }

            // The same Ref goes to the callback, so any toggle made before the dialog is answered
            // is visible through it.
            FamilyDialogUtils.showCustomDialog(
                activity,
                context.getString(R.string.mini_app_ai_close_notice),
                dialogView,
                CloseAIDialogCallback(isSelected, this)
            )
        }

        // Makes a scroll settle with one agent centered instead of stopping between items.
        LinearSnapHelper().attachToRecyclerView(rvAIInfo)

        return pullView
    }

    /**
     * Stops the countdown, fades the hint out and drops the reference when the fade ends; the
     * cache flag is cleared even without a context, so the hint is not offered again.
     */
    private fun hidePullHintView() {
        val v = pullHintView
        val tContext = context
        // Returns early once the hint is gone, so the countdown ending and a pull start can both
        // call this.
        if (v == null) return
        stopCountdown()

        if (tContext != null) {
            val animation = AnimationUtils.loadAnimation(tContext, R.anim.pull_hint_dismiss)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    pullHintView?.visibility = View.GONE
                    pullHintView = null
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            pullHintView?.startAnimation(animation)
        }

        AICacheUtils.instance.setShowAIPullHint(false)
    }

    // A screen diagonal of 7 inches or more counts as a tablet
    private fun isTablet(context: Context): Boolean {
        val displayMetrics = context.resources.displayMetrics
        val widthInches = displayMetrics.widthPixels / displayMetrics.xdpi
        val heightInches = displayMetrics.heightPixels / displayMetrics.ydpi
        return sqrt((widthInches * widthInches + heightInches * heightInches).toDouble()) >= 7.0
    }

    /**
     * Allows the drawer only on portrait, non-tablet screens and only while the cache permits it
     * this week.
     */
    private fun shouldShowPullDown(context: Context): Boolean {
        if (context.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) return false
        if (isTablet(context)) return false

        if (!AICacheUtils.instance.isShowAIPullInWeek()) return false
        return true
    }

    /**
     * If the screen check fails the container is left untouched; a null or disabled config removes
     * both the drawer view and the pull listener.
     */
    private fun updatePullDownAgentsConfig(config: PullDownAgentsConfig?) {
        val tContext = requireContext()
        if (!shouldShowPullDown(tContext)) return

        L.d(TAG, "updatePullDownAgentsConfig -> $config")
        val container = binding.pullDownContainer
        if (config == null || !config.enabled) {
            container.setPulledView(null)
            container.setPullListener(null)
            return
        }

        // The hint appears only if the cache still allows it, and before the drawer view is set.
        showPullHintView(requireContext())
        container.setPulledView(createPulledView(requireContext(), container, config))
        container.setPullListener(object : PullDownView.PullStateListener {
            override fun onPullStart() {
                hidePullHintView()
            }

            override fun onOpenProgress(progress: Float) {
                // Progress 0 means fully closed, so this undoes what onOpenStateChanged does on
                // opening: arrow and tip back, entering text hidden.
                if (progress == 0f) {
                    container?.findViewById<View>(R.id.ivPull)?.visibility = View.VISIBLE
                    container?.findViewById<View>(R.id.tip)?.visibility = View.VISIBLE
                    container?.findViewById<View>(R.id.tvInAI)?.visibility = View.INVISIBLE
                }
                // Keeps agent images and the light at least 30% opaque: progress 0.1 gives 0.3,
                // while 0.6 stays 0.6.
                val adjustedProgress = progress.coerceIn(0.3f, 1f)
                val rvAIInfo = container?.findViewById<RecyclerView>(R.id.rvAIInfo)
                val adapter = rvAIInfo?.adapter as? ProductAIAgentAdapter
                adapter?.updateImageAlpha(adjustedProgress)
                val ivLight = container?.findViewById<ImageView>(R.id.ivLight)
                ivLight?.alpha = adjustedProgress
            }

            override fun onOpenStateChanged(opened: Boolean) {
                if (opened) {
                    // A 200 ms vibration marks the moment the drawer opens fully.
                    vibrator?.vibrate(200)
                    container?.findViewById<View>(R.id.ivPull)?.visibility = View.INVISIBLE
                    container?.findViewById<View>(R.id.tip)?.visibility = View.INVISIBLE
                    container?.findViewById<View>(R.id.tvInAI)?.visibility = View.VISIBLE
                }
            }

            override fun onPullEnd() {
            }
        })
    }

    private fun showPullHintView(context: Context) {
        // Keeps at most one hint and respects the flag that hidePullHintView clears.
        if (pullHintView != null || !AICacheUtils.instance.isShowAIPullHint()) return
        val container = binding.panelAiAgentContainer
        pullHintView = createPullHintView(context, container)
        container.addView(pullHintView, 0)
    }

    private fun startCountdown(tvPullHint: TextView, totalSeconds: Int) {
        countdownJob?.cancel()
        // Runs on the main dispatcher because it writes to a TextView; the job is kept so
        // stopCountdown or a restart can cancel it.
        countdownJob = CoroutineScope(Dispatchers.Main).launch {
            var currentSeconds = totalSeconds
            // With 5 seconds the text shows 5s, 4s, 3s, 2s, 1s, each for one second, and after the
            // fifth delay the hint is hidden.
            while (currentSeconds > 0) {
                tvPullHint.text = "${tvPullHint.context.getString(R.string.mini_app_pull_in_ai)}(${currentSeconds}s)"
                delay(1000)
                // Here hidePullHintView cancels this very job, but no suspension follows, so the
                // loop still ends and the final text is set.
                if (currentSeconds == 1) {
                    hidePullHintView()
                }
                currentSeconds--
            }
            tvPullHint.text = activity?.getString(R.string.mini_app_pull_choose_ai)
        }
    }

    private fun stopCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    private fun updateFloatingAgentConfig(floatingAgentConfig: FloatingAgentConfig?) {
        L.d(TAG, "updateFloatingAgentConfig -> $floatingAgentConfig")
        binding.panelAiAgentContainer.setAgentInfo(floatingAgentConfig)
    }

    /**
     * The consumed flag stops a repeated delivery of the same event, such as to observers attached
     * for a new view, from routing twice; with args and a context a builder carries them,
     * otherwise only the uri is used.
     */
    private fun consumeRouterEvent(event: RouterEvent?) {
        if (event != null && !event.consumed) {
            val tContext = context
            if (event.args == null || tContext == null) {
                UrlRouter.execute(tContext, event.uri)
            } else {
                UrlRouter.execute(UrlRouter.makeBuilder(tContext, event.uri, event.args))
            }
            event.consumed = true
        }
    }

    /**
     * Init runs only with both arguments, and viewModelCreated is set even when it is skipped, so
     * later setter calls go straight to the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val parser = miniAppArgsParser
        val agentInfo = aiAgentInfo
        if (parser != null && agentInfo != null) {
            AICacheUtils.instance.initManager(requireContext())
            viewModel.init(parser, agentInfo)
            viewModel.onFloatingAgentDisabled(floatingDisabled)
            viewModel.onPullDownAgentDisabled(pullDownDisabled)
        }
        viewModelCreated = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Dark mode and the agent click listener are applied before the binding is stored, so a
        // value set earlier through setDarkMode takes effect.
        val binding = FragmentPanelAiAgentBinding.inflate(layoutInflater)
        binding.panelAiAgentContainer.setDarkMode(darkMode)
        binding.panelAiAgentContainer.setOnAgentClickListener(this)
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        stopCountdown()
    }

    /**
     * A config without agent info is ignored; otherwise the tap is reported with true for the
     * floating source.
     */
    override fun onFloatingAgentClick(config: FloatingAgentConfig) {
        config.info?.run {
            viewModel.onAIAgentClick(this, true)
        }
    }

    override fun onFloatingAgentDragStateChanged(isDragging: Boolean) {
        // Repeated reports of the same drag state are dropped, so pulling is suppressed only while
        // dragging.
        if (floatingSuppressed == isDragging) return
        floatingSuppressed = isDragging
        binding.pullDownContainer.suppressPulling(isDragging)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are bound to the view lifecycle, so they detach when the view is destroyed and
        // are registered again for a new view.
        viewModel.floatingAgentConfig.observe(viewLifecycleOwner) {
            updateFloatingAgentConfig(it)
        }

        viewModel.pullDownAgentsConfig.observe(viewLifecycleOwner) {
            updatePullDownAgentsConfig(it)
        }

        viewModel.routerEvent.observe(viewLifecycleOwner) {
            consumeRouterEvent(it)
        }
    }

    @MainThread
    fun setDarkMode(darkMode: Boolean?) {
        // The annotation only guides tooling; this check throws IllegalStateException at runtime
        // when called off the main thread.
        check(Thread.currentThread() == Looper.getMainLooper().thread)
        this.darkMode = darkMode

        // Before the view exists only the field changes, and onCreateView applies it later.
        if (view != null) {
            (binding.panelAiAgentContainer).setDarkMode(darkMode)
        }
    }

    @MainThread
    fun setFloatingAgentDisabled(disabled: Boolean) {
        check(Thread.currentThread() == Looper.getMainLooper().thread)
        floatingDisabled = disabled
        if (viewModelCreated) {
            viewModel.onFloatingAgentDisabled(disabled)
        }
    }

    @MainThread
    fun setPullDownAgentDisabled(disabled: Boolean) {
        check(Thread.currentThread() == Looper.getMainLooper().thread)
        pullDownDisabled = disabled
        if (viewModelCreated) {
            viewModel.onPullDownAgentDisabled(disabled)
        }
    }

    companion object {
        private const val TAG = "PanelAIAgentFragment"
        private const val ARG_MINI_APP_ARGS = "miniAppArgs"
        private const val ARG_AI_AGENT_INFO = "aiAgent"

        /**
         * The mini-app bundle is nested under its own key and the bean is stored as a Parcelable,
         * matching the lazy readers above.
         */
        fun create(bundle: Bundle, bean: ProductAIInfoBean): PanelAIAgentFragment {
            return PanelAIAgentFragment().apply {
                arguments = bundleOf(
                    ARG_MINI_APP_ARGS to bundle,
                    ARG_AI_AGENT_INFO to bean,
                )
            }
        }
    }

}
