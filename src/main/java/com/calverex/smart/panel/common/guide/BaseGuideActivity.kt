package com.calverex.smart.panel.common.guide

import androidx.appcompat.app.AppCompatActivity
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.panel.common.stat.statService

/**
 * Guide prompt base activity
 *
 * @constructor Create empty Base activity panel guide
 */
abstract class BaseGuideActivity : AppCompatActivity() {
    companion object {
        /**
         * intent extra key of the panel pid
         */
        const val EXTRA_PID = "pid"
    }
    /**
     * Read once, on first access. A missing extra becomes an empty string, so the stat events
     * always get a non-null pid.
     */
    val pid : String by lazy { intent.getStringExtra(EXTRA_PID)?: "" }

    /**
     * if normal panel，display with in safe area size，and the rest background is semitransparent
     *
     * max width and height of panel visible area in large screen phone and pad
     */
    fun calculatePanelWidth() : IntArray ?{
       // Returns the safe area size only when LargeScreen treats this screen as a normal pad.
       // Callers must handle null on other screens.
       return if (LargeScreen.showAsNormalPad(this)){
            LargeScreen.getSafeAreaSize(this)
        } else {
            null
        }
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start. Nothing is sent when statService is null.
        statService?.event("thing_bSattzapjruDEvQg7Ta7wj4nnkxlzFgZ",
            mapOf("pid" to pid))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the start event and sent with the same pid.
        statService?.event("thing_6QcAWPL0hjbsGaJaFJFMLdZxo6DS0dt6",
            mapOf("pid" to pid))
    }
}
