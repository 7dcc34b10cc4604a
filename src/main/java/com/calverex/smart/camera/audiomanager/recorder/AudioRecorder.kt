/*
 * Records microphone audio to a file, either as PCM under a WAV header or as MP3 frames, with
 * pause, resume and stop. startRecording takes audio focus and queues startRecord on a single
 * worker thread. On first use, startRecord opens the AudioRecord, the output file and the encoder,
 * then blocks in a read loop until isRecording turns false. pauseRecording only clears that flag,
 * so the loop ends while the AudioRecord and stream stay open, and resumeRecording queues
 * startRecord again to reuse them. stopRecording clears the flag, waits on the object lock for the
 * loop to return, releases everything and, for WAV, rewrites the header with the final length.
 */
package com.calverex.smart.camera.audiomanager.recorder

import android.content.Context
import android.media.AudioManager
import android.media.AudioRecord
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.RequiresPermission
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.camera.audiomanager.recorder.bean.AudioBlock
import com.calverex.smart.camera.audiomanager.recorder.bean.AudioRecordConfig
import com.calverex.smart.camera.audiomanager.recorder.bean.WavHeader
import com.calverex.smart.camera.audiomanager.utils.AudioFileUtils
import com.calverex.smart.camera.audiomanager.utils.AudioUtils
import com.calverex.smart.mp3codec.ThingMP3CodecManager
import com.calverex.smart.mp3codec.api.ThingMP3EncoderInterface
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

class AudioRecorder(private val context: Context) : IRecorder {

    private var onAudioRecordListener: OnAudioRecordListener? = null
    /**
     * Also read at stop to choose between WAV and MP3 and to build the header, so it should stay
     * the same from start to stop.
     */
    var config: AudioRecordConfig = AudioRecordConfig()
    /**
     * One thread runs one startRecord at a time, so a queued resume waits until the previous loop
     * has returned.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var audioRecord: AudioRecord? = null
    private var bufferSizeInBytes: Int = 0
    private var mAudioManager: AudioManager? = null

    /**
     * Written by the calling thread in pause and stop and polled by the read loop on the executor
     * thread; volatile makes the change visible there, so the loop exits.
     */
    @Volatile
    private var isRecording = false
    private var isPause = false
    /**
     * Start of the current segment, while mRecorderTimeMillis holds the sum of finished segments;
     * elapsed time is that sum plus now minus this base.
     */
    private var mTimeMillisBase = SystemClock.elapsedRealtime()
    private var mRecorderTimeMillis: Long = 0
    /**
     * Default file names resolve to the second, so a second recording started in the same second
     * gets the same name, and FileOutputStream truncates the earlier file.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
    private var file: File? = null
    private var outputStream: OutputStream? = null
    private val mMp3Encoder: ThingMP3EncoderInterface by lazy {
        ThingMP3CodecManager.newThingMP3EncoderInterface()
    }

    /**
     * This buffer size uses the default config; startRecord computes it again from the current
     * config before building the AudioRecord. The codec manager is initialised here, before the
     * lazy encoder is first created.
     */
    init {
        bufferSizeInBytes = AudioRecord.getMinBufferSize(
            this.config.samplingRate,
            this.config.channel,
            this.config.audioFormat
        )
        ThingMP3CodecManager.init()
    }

    fun setOnAudioRecordListener(onAudioRecordListener: OnAudioRecordListener?) {
        this.onAudioRecordListener = onAudioRecordListener
    }

    private fun getRecorderPath(): String {
        val recorderDir = AudioFileUtils.getRecorderDir(context)
        return recorderDir + File.separator + simpleDateFormat.format(Date()) + ".wav"
    }

    /**
     * Returns null, after printing the trace, when the file can't be opened for reading and
     * writing.
     */
    private fun randomAccessFile(file: File): RandomAccessFile? {
        try {
            return RandomAccessFile(file, "rw")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    private fun setRecorderState(isRecording: Boolean) {
        L.i(TAG, "setRecorderState: $isRecording")
        this.isRecording = isRecording
        // accumulate the elapsed recording time when recording pauses or stops
        if (!isRecording) {
            val now = SystemClock.elapsedRealtime()
            // Example: with 3000 ms stored, a segment based at 10000 ms and paused at 12500 ms
            // brings the total to 5500 ms.
            mRecorderTimeMillis += now - mTimeMillisBase
        }
    }

    @RequiresPermission
    @Synchronized
    private fun startRecord() {
        // A set flag means a capture is active, so this call stops it instead of opening a second
        // one.
        if (isRecording) {
            stopRecording()
            return
        }
        try {
            // Only the first start after creation or after a stop builds the recorder, file and
            // encoder; a resume finds audioRecord already set and goes straight to restarting the
            // timer and the loop.
            if (audioRecord == null) {
                bufferSizeInBytes = AudioRecord.getMinBufferSize(
                    config.samplingRate,
                    config.channel,
                    config.audioFormat
                )
                audioRecord = AudioRecord(
                    config.audioSource,
                    config.samplingRate,
                    config.channel,
                    config.audioFormat,
                    bufferSizeInBytes
                )

                file = File(config.filePath ?: getRecorderPath())
                outputStream = FileOutputStream(file)
                // For WAV, a header with zero length reserves the leading bytes that
                // writeWavHeader overwrites at stop.
                if (!config.isRecordMp3) outputStream?.write(WavHeader(config, 0L).toBytes())

                // The encoder is set up for one channel, with the bitrate falling back to 16000
                // when the config gives none; it is initialised for WAV output too.
                val initResult = mMp3Encoder.initialize(
                    config.samplingRate,
                    1,
                    config.bitrate ?: 16000
                )
                L.i(TAG, "mp3 init result: $initResult")
                L.i(TAG, "startRecord file: ${file?.absolutePath}, config:$config")
            }
            // begin timer before executing recording
            mTimeMillisBase = SystemClock.elapsedRealtime()
            audioRecord?.startRecording()
            // The flag must be set before the loop starts, or its while condition fails at once
            // and nothing is written.
            setRecorderState(true)
            // Data output
            if (config.isRecordMp3) {
                // Both writers block this worker thread and hold the object lock until pause or
                // stop clears isRecording.
                writeToMp3File(
                    audioRecord!!,
                    bufferSizeInBytes,
                    outputStream!!
                )
            } else {
                writeToFile(audioRecord!!, bufferSizeInBytes, outputStream!!)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun writeWavHeader(): Boolean {
        val file = this.file ?: return false
        // This runs after the data is written because the header needs the final file length. It
        // overwrites the placeholder written at offset 0 when the file was opened.
        val randomAccessFile: RandomAccessFile = randomAccessFile(file)!!
        randomAccessFile.seek(0)
        // file.length() counts the placeholder header too, and the stream is already closed, so
        // all captured data is on disk.
        randomAccessFile.write(WavHeader(config, file.length()).toBytes())
        randomAccessFile.close()
        return true
    }

    @RequiresPermission
    override fun startRecording(context: Context) = true.apply {
        AudioUtils.dispose(context, null)
        L.i(TAG, "startRecording")
        if (mAudioManager == null) mAudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mAudioManager?.requestAudioFocus(
            onAudioFocusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        // Resetting the total makes a new recording's progress start at zero, while a resume keeps
        // the sum.
        mRecorderTimeMillis = 0
        executorService.submit(Runnable { startRecord() })
    }

    override fun pauseRecording() {
        L.i(TAG, "pauseRecording")
        // Clearing the flag makes the read loop exit, but the AudioRecord keeps running and the
        // file stays open.
        isPause = true
        setRecorderState(false)
    }

    @RequiresPermission
    override fun resumeRecording() {
        L.i(TAG, "resumeRecording")
        // Acts only after a pause; otherwise the call does nothing.
        if (isPause) {
            isPause = false
            executorService.submit(Runnable { startRecord() })
        }
    }

    override fun stopRecording(): String? {
        L.i(TAG, "stopRecording")
        AudioUtils.choiceAudioModel(context)
        mAudioManager?.abandonAudioFocus(onAudioFocusChangeListener)
        // Clears isRecording and adds the last segment to the total; isPause is then cleared, so a
        // later resume does nothing.
        pauseRecording()
        isPause = false
        // Waits for the capture loop on the executor thread to leave startRecord before releasing.
        synchronized(this) {
        try {
            audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null

            outputStream?.flush()
            outputStream?.close()
            outputStream = null
            // For WAV, a missing file returns null instead of a path; MP3 output needs no header
            // rewrite.
            if (!config.isRecordMp3 && !writeWavHeader()) return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        }
        // Null when nothing was ever started, since file is then unset.
        return file?.absolutePath
    }

    @Throws(IOException::class)
    fun writeToFile(audioRecord: AudioRecord, pullSizeInBytes: Int, outputStream: OutputStream) {
        // One buffer is reused for every read. The listener gets a copy of each read, so a later
        // read does not change the bytes it receives on the main thread.
        val frame = AudioBlock(ByteArray(pullSizeInBytes))
        var audioData: ByteArray
        while (this.isRecording) {
            val len = audioRecord.read(frame.bytes.also { audioData = it }, 0, pullSizeInBytes)
            // Reads that return one of these two error codes are dropped; every other read writes
            // the whole buffer.
            if (AudioRecord.ERROR_INVALID_OPERATION != len && AudioRecord.ERROR_BAD_VALUE != len) {
                val block = AudioBlock(audioData.copyOf())
                mainHandler.post {
                    // The post can run after a pause or stop, so the flag is checked again on the
                    // main thread and late blocks are dropped.
                    if (isRecording) {
                        // Example: with 3000 ms stored from earlier segments and this segment
                        // begun 500 ms ago, time is 3500.
                        val time = mRecorderTimeMillis + (SystemClock.elapsedRealtime() - mTimeMillisBase)
                        onAudioRecordListener?.onRecordingProgressUpdate(
                            time,
                            block
                        )
                    }
                }
                outputStream.write(audioData)
            }
        }
    }

    @Throws(IOException::class)
    fun writeToMp3File(
        audioRecord: AudioRecord,
        pullSizeInBytes: Int,
        outputStream: OutputStream
    ) {
        val frame = AudioBlock(ByteArray(pullSizeInBytes))
        var audioData: ByteArray
        // Holds the time of the last progress callback and is only touched on the main thread; it
        // is created for each loop call, so throttling starts afresh after every resume.
        val timeRef = Ref.LongRef()
        while (this.isRecording) {
            val len = audioRecord.read(frame.bytes.also { audioData = it }, 0, pullSizeInBytes)
            if (AudioRecord.ERROR_INVALID_OPERATION != len && AudioRecord.ERROR_BAD_VALUE != len) {
                val block = AudioBlock(audioData.copyOf())
                mainHandler.post {
                    if (isRecording) {
                        val time = mRecorderTimeMillis + (SystemClock.elapsedRealtime() - mTimeMillisBase)
                        // throttle progress callbacks to one per 100 ms
                        val interval: Int = 100
                        // Zero means no callback has been sent yet. Example: after a callback at
                        // 1000 ms, a block at 1060 is skipped and one at 1105 is sent.
                        if (timeRef.element == 0L || time - timeRef.element >= interval) {
                            timeRef.element = time
                            onAudioRecordListener?.onRecordingProgressUpdate(
                                time,
                                block
                            )
                        }
                    }
                }
                // The encoder gets the read count len, and output is written only when it returns
                // bytes rather than null.
                mMp3Encoder.encodeFrame(audioData, len)?.let {
                    outputStream.write(it)
                }
            }
        }
    }


    /**
     * Both callbacks fire only while isRecording is set; progress arrives through the main
     * handler, with an elapsed time that leaves out paused spans and a copy of the read bytes.
     */
    interface OnAudioRecordListener {
        fun onAudioFocusLoss()
        fun onRecordingProgressUpdate(
            timeMillis: Long,
            block: AudioBlock
        )
    }

    /**
     * Registered in startRecording and abandoned in stopRecording. Full or transient loss while
     * recording only notifies the listener, and capture goes on until the listener pauses or stops
     * it; gain and ducking are just logged.
     */
    private val onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener =
        object : AudioManager.OnAudioFocusChangeListener {
            override fun onAudioFocusChange(focusChange: Int) {
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_GAIN -> L.i(
                        TAG,
                        "AUDIOFOCUS_GAIN"
                    )

                    AudioManager.AUDIOFOCUS_LOSS -> {
                        L.i(TAG, "AUDIOFOCUS_LOSS")
                        if (isRecording) onAudioRecordListener?.onAudioFocusLoss()
                    }

                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        L.i(
                            TAG,
                            "AUDIOFOCUS_LOSS_TRANSIENT"
                        )
                        if (isRecording) onAudioRecordListener?.onAudioFocusLoss()
                    }

                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> L.i(
                        TAG,
                        "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK"
                    )

                    else -> {}
                }
            }
        }

    companion object {
        const val TAG = "AudioRecorder"
    }
}
