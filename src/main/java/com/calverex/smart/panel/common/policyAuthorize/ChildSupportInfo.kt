package com.calverex.smart.panel.common.policyAuthorize

import androidx.annotation.Keep

/** Whether a product asks for parental authorization before its panel opens. */
@Keep
class ChildSupportInfo {
    var isChildCertification: Boolean? = null
}
