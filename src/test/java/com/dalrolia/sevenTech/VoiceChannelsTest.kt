/*
 * Calls MainActivity's gpu and voice method channels through DartSide and checks the replies and
 * the static FlautoVoiceApmSession state that the voice channel reads and writes. A Reply is
 * Success, Error or NotImplemented, and a channel's unknown method returns NotImplemented.
 */
package com.dalrolia.sevenTech

import android.Manifest
import com.dalrolia.sevenTech.start.DartSide
import com.dalrolia.sevenTech.start.DartSide.Reply
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.renrelor.TauEngine.FlautoVoiceApmSession

@RunWith(RobolectricTestRunner::class)
class VoiceChannelsTest {
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  private val dart = DartSide(activity.flutterEngine.dartExecutor)
  private val voice = "com.dalrolia.sevenTech/nur_voice_audio"

  @After
  fun reset() {
    // These fields are static and outlive each test, so they are put back after every test.
    FlautoVoiceApmSession.capturePolicy = "half_duplex"
    FlautoVoiceApmSession.erleDb = Double.NaN
    FlautoVoiceApmSession.delayMs = -1.0
  }

  @Test
  fun gpuChannelAnswersMaxTextureSizeOnly() {
    val reply = dart.call("com.dalrolia.sevenTech/gpu", "maxTextureSize", null)
    // Only the value's type is checked, because the texture size depends on the graphics backend.
    assertTrue(reply is Reply.Success && reply.value is Int)
    // The same channel answers any other method with NotImplemented.
    assertEquals(Reply.NotImplemented, dart.call("com.dalrolia.sevenTech/gpu", "hasRecordAudioAccess", null))
  }

  @Test
  fun recordAudioAccessFollowsThePermission() {
    assertEquals(Reply.Success(false), dart.call(voice, "hasRecordAudioAccess", null))
    shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
    assertEquals(Reply.Success(true), dart.call(voice, "hasRecordAudioAccess", null))
  }

  @Test
  fun capturePolicyAndPosture() {
    dart.call(voice, "setNurCapturePolicy", "aec3")
    assertEquals("aec3", FlautoVoiceApmSession.capturePolicy)
    // The unknown policy "loud" leaves the capture policy at half_duplex, as the posture shows.
    dart.call(voice, "setNurCapturePolicy", "loud")
    FlautoVoiceApmSession.erleDb = 12.5
    val posture = (dart.call(voice, "getCaptureEffectsPosture", null) as Reply.Success).value as Map<*, *>
    assertEquals("half_duplex", posture["capture_policy"])
    assertEquals(12.5, posture["aec3_erle_db"])
    assertNull(posture["aec3_delay_ms"])
    // The posture map always carries 15 keys; aec3_delay_ms is among them with a null value.
    assertEquals(15, posture.size)
  }
}
