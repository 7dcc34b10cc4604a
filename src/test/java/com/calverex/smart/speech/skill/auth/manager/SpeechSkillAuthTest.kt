/*
 * Checks that SpeechSkillAuthBusiness lists the voice platforms the cloud fixture records as
 * authorised for the logged-in user. The fixture's listener fills the slot that await blocks on;
 * the one platform returns by display name with status 1.
 */
package com.calverex.smart.speech.skill.auth.manager

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean
import com.calverex.smart.speech.skill.auth.manager.business.SpeechSkillAuthBusiness
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class SpeechSkillAuthTest {
  private val fx = CloudFixture()

  @After
  fun stop() = fx.stop()

  @Test
  fun listsTheVoicePlatformsTheUserAuthorised() {
    val user = fx.registerAndLogin()
    fx.cloud.authoriseVoicePlatform(user.uid, "alexa", "Alexa")
    val slot = AtomicReference<Any>()
    SpeechSkillAuthBusiness().getAuthManagePlatForms(fx.listener<ArrayList<AuthPlatFormsBean>>(slot))
    val platforms = fx.await(slot) as List<*>
    assertEquals(listOf("Alexa"), platforms.map { (it as AuthPlatFormsBean).platformName })
    assertEquals(1, (platforms[0] as AuthPlatFormsBean).status)
  }
}
