/*
 * Samples the microphone as 8 kHz mono 16-bit PCM and turns each read into colour values for an
 * IMusicRgbListener. resume starts recording and a 35 ms timer on a dedicated single thread; each
 * tick reads a chunk, computes a decibel level, runs a radix-2 FFT over the largest power-of-two
 * prefix of the samples, and feeds the rounded magnitudes to MusicUtils to get a level and
 * colours. pause stops the timer and recording, and release additionally frees the AudioRecord and
 * shuts down the thread, so it must come last.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.calverex.smart.android.common.utils.L;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 录音器
 */
public class LightRecorder {

    public static final String TAG = "RecorderManager";
    static final int frequency = 8000;//audio sampling frequency in Hz,音频输入的采样率（以Hz为单位），频率的取值范围是人能听到的20赫兹到2万赫兹。其中，8000赫兹，16000赫兹和44100之间的音频通常认为是好的音质。
    public static final float pi = 3.1415927f;
    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;//采样的频道配置（单声道还是立体声）。只有CHANNEL_IN_MONO或CHANNEL_IN_STEREO才能兼容所有设备。
    static final int audioEncodeing = AudioFormat.ENCODING_PCM_16BIT;//采样数据的格式和采样精度。返回结果是AudioFormat.ENCODING_PCM_16BIT 和AudioFormat.ENCODING_PCM_8BIT
    /**
     * All timer ticks run on this one named thread, so FFT work never overlaps with itself.
     */
    private final ExecutorService recorderExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "recorderThread");
            return t;
        }
    });
    private Scheduler observeOnSchedule = Schedulers.from(recorderExecutor);
    
     private int GAP = 4;
    private AudioRecord audioRecord;
    private Disposable disposable;
    private ArrayList<short[]> inBuf = new ArrayList<short[]>();
    private ArrayList<int[]> outBuf = new ArrayList<int[]>();

    private int minBufferSize;//存放音频数据的缓冲区的大小
    private boolean reqRecord = false;
    /**
     * Number of samples fed to the FFT, recomputed on every tick.
     */
    private int length = 256;
    private IMusicRgbListener rgbChangeListener;

    public LightRecorder() {
        this(1);
    }

    /**
     * time is only a fallback: it is overwritten by getMinBufferSize unless an exception occurs
     * first, in which case audioRecord stays null and every later method skips recording.
     */
    public LightRecorder(int time) {
        minBufferSize = time;
        try {
            minBufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncodeing);
            // E.g. a minimum buffer of 1280 gives GAP 10; buffers of 128 or less give 1.
            GAP = minBufferSize > 128 ? minBufferSize/128: 1;
            // 创建AudioRecord
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration,
                    audioEncodeing, minBufferSize);
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
    }


    /**
     * 方法:离散傅里叶变换(用蝶形算法)输入时域信号和输出频域信号都是复数，通过输入的时域信号求输出的频率信号。
     *
     * @param x[]，点数为2的整数次方
     * @param size数组x的长度（数组中的元素都是复数c）
     * @return 无
     */
    public void fft(Complex x[], int size) {
        // 少于两个点时无需变换
        if (size < 2) {
            return;
        }
        Complex w = new Complex();
        int n2, i, j, n;
        // 求log2(size)
        int log_i = 1;
        // Halves size until it reaches 1, counting the steps; e.g. size 8 halves to 4, 2, 1 and
        // leaves log_i at 3.
        int log1 = size;
        while (true) {
            log1 = log1 / 2;
            if (log1 == 1) {
                break;
            }
            log_i++;
        }

        // 按位倒序重排
        n2 = size / 2;
        j = n2;
        for (i = 1; i <= size - 2; i++) {
            if (i < j) {
                Complex c = x[j];
                x[j] = x[i];
                x[i] = c;
            }
            n = n2;
            while (j >= n) {
                j = j - n;
                n = n / 2;
            }
            j = j + n;
        }
        // 蝶形算法
        for (int k = 1; k <= log_i; k++) {
            int span = (int) Math.pow(2.0, k);
            int half = span / 2;
            for (int jj = 0; jj < half; jj++) {
                // 求旋转因子w
                double f = 2 * pi / span * jj;
                w.real = Math.cos(f);
                w.image = Math.sin(f) * -1;
                for (i = jj; i < size; i = i + span) {
                    int m = i + half;
                    // w is reused across loops; multiply returns a new object, so entries of x never
                    // alias it.
                    Complex c1 = x[m].multiply(w);
                    x[m] = x[i].subtract(c1);
                    x[i] = x[i].sum(c1);
                }
            }
        }
    }

    /**
     * Largest power of two not above iint: 100 gives 64, 128 gives 128, and 0 or a negative value
     * gives 0.
     */
    private int up2int(int iint) {
        int ret = 1;
        while (ret <= iint) {
            ret <<= 1;
        }
        return ret >> 1;
    }

    /**
     * Start to init record!
     */
    public void init() {
        synchronized (this) {
            L.i(TAG, "Start to init record!");
        }
    }

    /**
     * Start to pause record!
     */
    public void pause() {
        synchronized (this) {
            L.i(TAG, "Start to pause record!");
            // Only acts while a recording was requested, so repeated pause calls are harmless.
            if (reqRecord) {
                reqRecord = false;
                if (disposable != null) {
                    disposable.dispose();
                }
                if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            }
        }
    }

    /**
     * Start to release record!
     */
    public void release() {
        synchronized (this) {
            L.i(TAG, "Start to release record!");
            // Pausing first disposes the timer, so no tick reads from the AudioRecord after it is
            // released.
            pause();
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
            recorderExecutor.shutdown();
        }
    }


    /**
     * Start to resume record!
     */
    // 开始录音
    public void resume() {
        synchronized (this) {
            L.i(TAG, "Start to resume record!");
            try {
                // Recording starts only from the stopped state; an IllegalStateException from an
                // AudioRecord that failed to initialize is logged and the timer is still
                // scheduled.
                if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    audioRecord.startRecording();
                }
            } catch (IllegalStateException e) {
                L.i(TAG, e.getMessage());
            }

            // Any earlier timer is disposed so repeated resume calls leave exactly one 35 ms
            // subscription.
            if (disposable != null) {
                disposable.dispose();
            }
            reqRecord = true;
            disposable = Observable.interval(35, 35, TimeUnit.MILLISECONDS).
                    subscribeOn(observeOnSchedule).subscribe(new Consumer<Long>() {
                // Allocated once per subscription and reused on every tick; max with 0 keeps the
                // length valid when getMinBufferSize returned a negative error code.
                short[] buffer = new short[Math.max(minBufferSize, 0)];

                @Override
                public void accept(Long aLong) throws Exception {
                    if (reqRecord && audioRecord!=null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        //读
                        int readLen = audioRecord.read(buffer, 0, Math.max(minBufferSize/8, 0));
                        L.i(TAG, "buffer == " + buffer.length + "， readLen == " + readLen);
                        synchronized (inBuf) {
                            long startTime = System.currentTimeMillis();
                            long sum = 0;
                            // Squares are summed over the whole buffer array while the mean
                            // divides by readLen, then converted with 10·log10; e.g. sum 1,000,000
                            // over 100 samples gives 40. A zero sum or zero readLen leaves db at
                            // 0.
                            for (short num : buffer) {
                                sum += num * num;
                            }
                            int db = 0;
                            if (sum != 0 && readLen != 0) {
                                db = (int) (10.0 * Math.log10((double) sum / readLen));
                            }
                            L.d(TAG, "Sum of squares: " + sum + "Decibel value: " + db);
                            long endTime = System.currentTimeMillis();
                            long time = endTime - startTime;
                            L.i(TAG, "Db acquisition time（ms）：" + time);
                            startTime = endTime;
                            inBuf.clear();
                            inBuf.add(buffer);
                            // Trims the read to a power of two for fft, e.g. 80 samples gives 64;
                            // a length of 0 or 1 makes fft return immediately.
                            length = up2int(readLen);
                            short bufferRead[] = new short[length];
                            System.arraycopy(buffer, 0, bufferRead, 0, length);
                            Complex[] complexes = new Complex[length];
                            int[] fftData = new int[length];
                            for (int i = 0; i < length; i++) {
                                complexes[i] = new Complex(bufferRead[i]);
                            }
                            fft(complexes, length);
                            for (int i = 0; i < length; i++) {
                                // Only rounded magnitudes are kept, so phase is discarded before
                                // MusicUtils derives the level.
                                fftData[i] = complexes[i].getIntValue();
                            }
                            int musicData = MusicUtils.parseMusicData(fftData);
                            endTime = System.currentTimeMillis();
                            time = endTime - startTime;
                            L.i(TAG, "Fourier takes time（ms）：" + time);
                            if (musicData < 0) {
                                musicData = 0;
                            }
                            L.e(TAG, "LightRecorder musicData ==" + musicData);
                            int[] colorRGB = MusicUtils.getColor(musicData);
                            if (rgbChangeListener != null) {
                                // Unlike the playback path there is no throttle here: every tick
                                // reports, passing the decibel value in place of the level and the
                                // level divided by ten last.
                                rgbChangeListener.onMusicRgbChange(colorRGB[0], colorRGB[1], colorRGB[2], colorRGB[3], colorRGB[4], db, musicData / 10);
                            }
                        }

                    }
                }
            });
        }
    }


    public void setRgbChangeListener(IMusicRgbListener listener) {
        this.rgbChangeListener = listener;
    }

    public void removeRgbChangeListener() {
        this.rgbChangeListener = null;
    }
}
