/*
 * Mutable data class holding key, miniAppName and goPre, all nullable and null by default.
 */
package com.zenlanex.smart.gzlminiapp.core.api.ide

import androidx.annotation.Keep

@Keep
data class DToolsPreChangeData(
        var key: String? = null,
        var miniAppName: String? = null,
        var goPre: Boolean? = null,
)
