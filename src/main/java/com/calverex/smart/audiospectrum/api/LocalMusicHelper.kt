/*
 * Scans external audio through MediaStore, ordered by the title key, and turns each row into a
 * Song. The public getList(Context) only forwards the context's resolver to the private overload,
 * which reads every row and closes the cursor in finally.
 */
package com.calverex.smart.audiospectrum.api

import android.content.ContentResolver
import android.content.Context
import android.provider.MediaStore
import com.calverex.smart.audiospectrum.api.bean.Song

/**
 * 功能：系统本地音乐扫描
 */
object LocalMusicHelper {

    fun getList(context: Context): List<Song> {
        return getList(context.contentResolver)
    }

    /**
     * Converts milliseconds to minutes:seconds with two-digit seconds; for example 185000 gives
     * min 3 and sec 5, so "3:05", and 600000 gives "10:00".
     */
    private fun formatTime(time: Int): String {
        val min = time / 1000 / 60
        val sec = time / 1000 % 60
        return if (sec < 10) {
            "$min:0$sec"
        } else "$min:$sec"
    }

    /**
     * A null cursor or one with no rows yields an empty list; the column indexes are looked up
     * once before the loop.
     */
    private fun getList(resolver: ContentResolver): List<Song> {
        val list = ArrayList<Song>()
        //扫描音乐
        val cursor = resolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
            MediaStore.Audio.Media.TITLE_KEY
        )
        try {
        cursor?.apply {
            if (moveToFirst()) {
                val columIndexName = this.getColumnIndex(MediaStore.Audio.Media.TITLE)//名字
                val columIndexId = this.getColumnIndex(MediaStore.Audio.Media._ID)//id
                val columIndexPath = this.getColumnIndex(MediaStore.Audio.Media.DATA)//路径
                val columIndexAuthor = this.getColumnIndex(MediaStore.Audio.Media.ARTIST)//歌手
                val columIndexTime = this.getColumnIndex(MediaStore.Audio.Media.DURATION)//时长
                do {
                    list.add(
                        Song(this.getLong(columIndexId),//获取id
                            this.getString(columIndexName),//获取歌曲名
                            this.getString(columIndexPath),//获取歌曲路径
                            this.getString(columIndexAuthor) ?: "",//演唱者名字，有些的歌曲没有演唱者，显示为空
                            formatTime(this.getInt(columIndexTime))    // 转成分钟：秒
                        )
                    )
                } while (moveToNext())
            }
        }
        } finally {
        // Closed after the rows are read, or when reading them fails.
        cursor?.close()
        }
        return list
    }
}
