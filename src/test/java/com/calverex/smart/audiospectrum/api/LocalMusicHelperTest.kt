/*
 * Checks that LocalMusicHelper turns media-store rows into Song beans. A fake content provider is
 * registered under the "media" authority and answers any query with two fixed rows. The expected
 * list shows a null artist becoming an empty string. It also shows a duration in milliseconds
 * shown as minutes and seconds.
 */
package com.calverex.smart.audiospectrum.api

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Audio.Media
import com.calverex.smart.audiospectrum.api.bean.Song
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalMusicHelperTest {
  /** The device's media store, holding two songs. */
  class MediaStoreOnDevice : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
      val cursor = MatrixCursor(arrayOf(Media._ID, Media.TITLE, Media.DATA, Media.ARTIST, Media.DURATION))
      // A duration of 65000 ms is 65 s, shown as "1:05". The artist is null and is expected to
      // come back as "".
      cursor.addRow(arrayOf<Any?>(1L, "Intro", "/music/intro.mp3", null, 65000))
      // A duration of 3725000 ms is 3725 s, which is 62 min 5 s, shown as "62:05". Durations past
      // an hour are not split into hours.
      cursor.addRow(arrayOf<Any?>(2L, "Long", "/music/long.mp3", "Band", 3725000))
      return cursor
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
  }

  @Test
  fun scansTheLocalMusic() {
    // Registering under "media" routes the helper's MediaStore query to this provider.
    Robolectric.setupContentProvider(MediaStoreOnDevice::class.java, "media")
    assertEquals(
      listOf(Song(1, "Intro", "/music/intro.mp3", "", "1:05"), Song(2, "Long", "/music/long.mp3", "Band", "62:05")),
      LocalMusicHelper.getList(RuntimeEnvironment.getApplication()),
    )
  }
}
