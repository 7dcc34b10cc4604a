/*
 * Provides one shared set of animation helpers for Android activities, dialogs and popup windows.
 * Most methods just apply a transition, a window animation style or a pair of anim resources to
 * the window they are given. The four-argument popup helper is different: it dims the activity
 * window to alpha 0.7 and installs a dismiss listener that restores full opacity after a delay.
 * transitionsTo maps each style enum to an enter and exit resource pair through
 * overridePendingTransition. Callers obtain the object through the companion's lazy instance.
 */
package com.calverex.smart.uicommonanimation.transition

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.transition.Transition
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityOptionsCompat
import com.calverex.smart.uicommonanimation.R
import com.calverex.smart.uicommonanimation.transition.enums.PopupAnimType
import com.calverex.smart.uicommonanimation.transition.enums.TransitionStyle
import com.calverex.smart.uicommonanimation.transition.enums.TransitionType
import kotlin.LazyThreadSafetyMode

/**
 * The private constructor leaves the companion's lazy instance as the only way to get an object.
 */
class ThingTransition private constructor() {

    /**
     * 官方默认支持的动画
     */
    fun requestFeature(activity: Activity) {
        activity.window.apply {
            // Window.requestFeature must run before the activity's content is added, or Android
            // throws. Call this before setContentView so the window transitions set in
            // showWindowAnimations are used.
            requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        }
    }

    /**
     * 自定义PopupWindow弹出的动画效果(不含contentView内部的View动画)
     *
     * @param activity  当前界面Activity实例
     * @param popupWindow  当前待弹出PopupWindow实例
     * @param type  动画类型,具体可查看枚举定义
     */
    fun showPopupWindowAnimation(
        activity: Activity,
        popupWindow: PopupWindow,
        type: PopupAnimType
    ) {

        // Delegates to the four-argument overload with the content view animation turned off, so
        // only the window style, the dimming and the restore listener apply.
        showPopupWindowAnimation(activity, popupWindow, type, false)
    }

    /**
     * 官方默认支持的动画
     *
     * @param popupWindow PopupWindow实例
     * @param enterTran 进入动画方式
     * @param exitTran 退出动画方式
     */
    @RequiresApi
    fun showPopupWindowAnimation(
        popupWindow: PopupWindow,
        enterTran: Transition,
        exitTran: Transition
    ) {
        // This only stores the transitions; the popup plays them when it is later shown and
        // dismissed.
        popupWindow.apply {
            // 进入动画
            enterTransition = enterTran
            // 退出动画
            exitTransition = exitTran
        }

    }

    /**
     * 设置PopupWindow contentView部分动画
     *
     * @param view  contentView根视图实例
     */
    private fun popContentAnimation(view: View, isShowOrHide: Boolean) {
        var anim: ObjectAnimator
        // When true, the view moves from its place down by 100 px. When false, it moves from 100
        // px back to 0. Both run for 400 ms.
        when (isShowOrHide) {
            true -> {
                anim = ObjectAnimator.ofFloat(
                    view!!, "translationY", 0f,
                    100f
                )
                anim.duration = 400
            }
            else -> {
                anim = ObjectAnimator.ofFloat(
                    view!!, "translationY", 100f,
                    0f
                )
                anim.duration = 400
            }
        }
        //开始动画
        anim.start()
    }

    /**
     * 窗口切换动画
     * @param enterAnim 当前页面进入动画
     * @param exitAnim 上一个页面退出动画
     */
    fun overridePendingTransition(activity: Activity, enterAnim: Int, exitAnim: Int) {
        // This affects only the activity switch started or finished just before it is called.
        activity.overridePendingTransition(enterAnim, exitAnim)
    }

    /**
     * Dialog显示转场动画
     *
     * @param dialog dialog实例
     * @param type 动画类型
     */
    fun showDialogAnimation(dialog: Dialog, type: PopupAnimType) {
        // Nothing happens if the dialog has no window, and types other than B2T and T2B leave the
        // window as it is.
        dialog.window?.also {
            if (type == PopupAnimType.B2T) {
                // B2T makes the dialog full width with wrap-content height and anchors it to the
                // bottom. T2B keeps the current size and anchors it to the top.
                it.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                it.setWindowAnimations(R.style.B2TPopupAnimation)
                it.setGravity(Gravity.BOTTOM)

            } else if(type == PopupAnimType.T2B){
                it.setWindowAnimations(R.style.T2BPopupAnimation)
                it.setGravity(Gravity.TOP)
            }
        }

    }


    /**
     * 自定义PopupWindow从不同方向弹出的动画效果
     *
     * @param activity  当前界面Activity实例
     * @param popupWindow  当前待弹出PopupWindow实例
     * @param type  动画类型,具体可查看枚举定义
     * @param hasContentViewAni true 包含contentView内部的View动画
     */
    @SuppressLint("HandlerCheck")
    fun showPopupWindowAnimation(
        activity: Activity,
        popupWindow: PopupWindow,
        type: PopupAnimType,
        hasContentViewAni: Boolean
    ) {
        // The popup is not shown here; the caller shows it afterwards, and the style and listener
        // set here take effect then. While the popup is already showing, the call changes nothing.
        if (!popupWindow.isShowing) {
            // 设置背景颜色变暗
            val lp = activity.window.attributes
            //透明度(0.0-1.0)（完全透明-完全不透明）
            lp.alpha = 0.7f
            // The attributes object has to be written back to the window before the 0.7 alpha
            // takes effect on the whole activity.
            activity.window.attributes = lp
            // Each branch picks a window animation style and a restore delay: 400 ms for LT2RB and
            // RT2LB, 280 ms for B2T and T2B.
            when (type) {
                PopupAnimType.LT2RB -> {//左上到右下
                    popupWindow.animationStyle = R.style.LT2RBPopupAnimation
                    //消失监听
                    popupWindow.setOnDismissListener {
                        // 延迟恢复窗口透明度
                        Handler().postDelayed({
                            activity.window.attributes.apply {
                                alpha = 1f
                                activity.window.attributes = this
                            }
                        }, 400)
                        popupWindow.dismiss()
                    }
                }
                PopupAnimType.RT2LB -> {//右上到左下
                    popupWindow.animationStyle = R.style.RT2LBPopupAnimation
                    //消失监听
                    popupWindow.setOnDismissListener {
                        // 延迟恢复窗口透明度
                        Handler().postDelayed({
                            activity.window.attributes.apply {
                                alpha = 1f
                                activity.window.attributes = this
                            }
                        }, 400)
                        popupWindow.dismiss()
                    }
                }
                PopupAnimType.B2T -> {//底部到顶部

                    popupWindow.animationStyle = R.style.B2TPopupAnimation
                    //消失监听
                    popupWindow.setOnDismissListener {
                        // 延迟恢复窗口透明度
                        Handler().postDelayed({
                            activity.window.attributes.apply {
                                alpha = 1f
                                activity.window.attributes = this
                            }
                        }, 280)
                        popupWindow.dismiss()
                    }
                }

                PopupAnimType.T2B -> {//顶部到底部
                    popupWindow.animationStyle = R.style.T2BPopupAnimation
                    popupWindow.setOnDismissListener {
                        // 延迟恢复窗口透明度
                        Handler().postDelayed({
                            activity.window.attributes.apply {
                                alpha = 1f
                                activity.window.attributes = this
                            }
                        }, 280)
                        popupWindow.dismiss()
                        // 组件自身View动画
                        if (hasContentViewAni) {
                            // On dismiss, the decor view moves from 100 px back to 0. This undoes
                            // the downward shift applied when the popup was set up.
                            popContentAnimation(activity.window.decorView, false)
                        }
                    }
                    // 组件自身View动画
                    if (hasContentViewAni) {
                        // This moves the entire decor view, not the popup's content, down by 100
                        // px as soon as the setup runs.
                        popContentAnimation(activity.window.decorView, true)
                    }
                }
                else -> {

                }
            }
        }
    }


    /**
     * Activity界面过度动画
     *
     * @param type  界面过度动画类型(ENTER - EXIT - REENTER - RETURN)
     * @param transitionCallback  构建过度动画的回调
     */
    @RequiresApi
    fun showWindowAnimations(
        activity: Activity, type: TransitionType,
        transitionCallback: ITransitional
    ) {
        // The callback builds a fresh Transition for the selected slot only. The other slots keep
        // whatever they held before.
        when(type) {
            TransitionType.ENTER -> activity.window.enterTransition = transitionCallback.buildTransition()
            TransitionType.EXIT -> activity.window.exitTransition = transitionCallback.buildTransition()
            TransitionType.RETURN -> activity.window.returnTransition = transitionCallback.buildTransition()
            TransitionType.REENTER -> activity.window.reenterTransition = transitionCallback.buildTransition()
            else -> {

            }
        }

    }

    /**
     * 跳转新的页面动画
     *
     * @param intent 目标页面Intent
     */
    fun transitionToActivity(activity: Activity, intent: Intent) {
        // With no shared elements, this makes the started activity use the window enter and exit
        // transitions instead of a plain activity animation.
        activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
    }

    /**
     * 页面切换动画
     * @param transitionStyle：动画样式
     */
    fun transitionsTo(activity: Activity, transitionStyle: TransitionStyle) {
        // Each style passes one enter resource and one exit resource to overridePendingTransition.
        // DEFAULT and BACK use the same pair, slide_in_left with slide_out_right.
        when(transitionStyle) {
            TransitionStyle.TR_STYLE_COMMON_DEFAULT -> {
                // 系统默认进入-退出效果
                overridePendingTransition(activity, R.anim.slide_in_left, R.anim.slide_out_right);
            }
            // 下面是常用到的切换动画效果
            TransitionStyle.TR_STYLE_COMMON_FORWARD -> {
                // 前进效果
                overridePendingTransition(activity, R.anim.slide_in_right, R.anim.slide_out_left);
            }
            TransitionStyle.TR_STYLE_COMMON_BACK -> {
                // 返回效果
                overridePendingTransition(activity, R.anim.slide_in_left, R.anim.slide_out_right);
            }
            TransitionStyle.TR_STYLE_COMMON_EASE_IN_OUT -> {
                // 淡入淡出效果
                overridePendingTransition(activity, R.anim.easein, R.anim.easeout);
            }
            // SLIDE_TOP_FROM_BOTTOM moves only the incoming screen, and SLIDE_BOTTOM_FROM_TOP
            // moves only the outgoing one. The other side holds still on slide_none_medium_time.
            TransitionStyle.TR_STYLE_COMMON_SLIDE_TOP_FROM_BOTTOM -> {
                // 进入界面从下向上移动
                overridePendingTransition(activity, R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
            }
            TransitionStyle.TR_STYLE_COMMON_SLIDE_BOTTOM_FROM_TOP -> {
                // 退出界面从上向下移动
                overridePendingTransition(activity, R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
            }
            // SCALE_IN scales the incoming screen while the old one uses slide_none, and SCALE_OUT
            // does the reverse.
            TransitionStyle.TR_STYLE_COMMON_SCALE_IN -> {
                // 进入-退出(从大到小)
                overridePendingTransition(activity, R.anim.popup_scale_in, R.anim.slide_none);
            }
            TransitionStyle.TR_STYLE_COMMON_SCALE_OUT -> {
                // 进入-退出(从小到大)
                overridePendingTransition(activity, R.anim.slide_none, R.anim.popup_scale_out);
            }
            TransitionStyle.TR_STYLE_COMMON_FADE -> {
                // 渐隐渐现
                overridePendingTransition(activity, R.anim.magnify_fade_in, R.anim.fade_out);
            }
            // 下方是自己扩展的切换动画
            TransitionStyle.TR_STYLE_CUSTOM_SLIDE_ENTER_FROM_RIGHT -> {
                // 从右侧划入
                overridePendingTransition(activity, R.anim.enter_from_right, R.anim.exit_to_left);
            }
            // The enum name says exit, but this pair slides the new screen in from the left and
            // the old one out to the right.
            TransitionStyle.TR_STYLE_CUSTOM_SLIDE_EXIT_FROM_LEFT -> {
                // 从左侧划入
                overridePendingTransition(activity, R.anim.enter_from_left, R.anim.exit_to_right);
            }
            TransitionStyle.TR_STYLE_CUSTOM_ENTER_FROM_BOTTOM -> {
                // 从底部划入(渐入渐出)
                overridePendingTransition(activity, R.anim.enter_from_bottom, R.anim.exit_to_alpha);
            }
            // This mirrors ENTER_FROM_BOTTOM: the new screen fades in while the old one slides out
            // at the bottom.
            TransitionStyle.TR_STYLE_CUSTOM_EXIT_FROM_ALPHA -> {
                // 渐入，底部划出
                overridePendingTransition(activity, R.anim.enter_from_alpha, R.anim.exit_to_bottom);
            }
            else -> { }

            }

        }


    /**
     * 线程安全的延迟加载单例
     */
    companion object {
        /**
         * From Java this is reached as ThingTransition.Companion.getInstance(). The first access
         * builds the object under a lock, and later reads get the same reference.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ThingTransition() }
    }

}
