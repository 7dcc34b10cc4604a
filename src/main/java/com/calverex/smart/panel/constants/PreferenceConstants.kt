/*
 * Holds one preference key name in a companion object.
 */
package com.calverex.smart.panel.constants

class PreferenceConstants {
    companion object{
        /**
         * Declared var, so any caller can reassign the key.
         */
        var redDotShow = "shared_data_recommend_products_red_points";
    }
}
