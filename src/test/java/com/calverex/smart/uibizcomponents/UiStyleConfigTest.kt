/*
 * Registers Preview as the AbsUiComponentsService and checks how its preview config becomes
 * template numbers. readCustomConfig returns the raw style per key, while getTemplateNo gives 2
 * for common-2 and null for a custom style.
 */
package com.calverex.smart.uibizcomponents

import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.uibizcomponents.core.api.AbsUiComponentsService
import com.calverex.smart.uibizcomponents.utils.TemplateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UiStyleConfigTest {
    /** A style preview as the UI components service hands it out. */
    class Preview : AbsUiComponentsService() {
        /**
         * One style has the common- prefix with a number, the other is custom with no template
         * number.
         */
        override val previewUIConfig = """{"homeDeviceCard":"common-2","homeRoomTab":"custom-x"}"""
    }

    @Test
    fun thePreviewedStylesGiveTheTemplateNumbers() {
        val app = RuntimeEnvironment.getApplication()
        MicroContext.init(app)
        MicroServiceManager.getInstance().registerService(AbsUiComponentsService::class.java.name, Preview::class.java)
        assertEquals("common-2", FacadeUiConfigLoader.readCustomConfig(app)["homeDeviceCard"])
        assertEquals(2, TemplateUtils.getTemplateNo(app, "homeDeviceCard"))
        assertNull(TemplateUtils.getTemplateNo(app, "homeRoomTab"))
    }
}
