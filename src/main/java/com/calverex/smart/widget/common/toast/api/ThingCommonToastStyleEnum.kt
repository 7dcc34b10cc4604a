/*
 * Maps each common toast style to the drawable resource used as its icon.
 */
package com.calverex.smart.widget.common.toast.api

import androidx.annotation.DrawableRes
import com.calverex.smart.uicommoncomponents.R

/** The common toast styles and their icons. */
enum class ThingCommonToastStyleEnum(@DrawableRes val drawabelRes: Int) {
    SUCCESS(R.drawable.thing_common_toast_success),
    FAIL(R.drawable.thing_common_toast_fail),
    WARNING(R.drawable.thing_common_toast_warning)
}
