package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The pairing pages' ViewPager, the base of the vertical one. */
open class CustomViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs)
