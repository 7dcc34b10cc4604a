package com.calverex.smart.uibizcomponents.bean

import java.io.Serializable

/**
 * Base of the feature beans that the UI style config fills for a component (sizes, spacing and
 * switches read from its JSON).
 */
open class FeatureBaseBean : Serializable
