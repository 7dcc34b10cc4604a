/*
 * Groups three enums for the audio link: the session state, the audio format with its numeric
 * code, and the result code.
 */
package com.calverex.smart.android.ble.api.audio;

public class ThingLEAudioEnum {


    public enum LEAudioState {
        AVS_STATE_IDLE, //音频空闲状态
        AVS_STATE_LISTENING, //音频录入中状态
        AVS_STATE_PROCESSING, //音频接收完成状态
        AVS_STATE_SPEAKING, //音频播放状态
    }

    public enum LEAudioFormat {
        PCM_L16_16KHZ_MONO(0),
        OPUS_16KHZ_32KBPS_CBR_0_20MS(1),
        OPUS_16KHZ_16KBPS_CBR_0_20MS(2),
        MSBC(3),
        SBC(4),
        UNKNOWN(-1);
        /**
         * Numeric code for the format; valueOf(int) matches on this, not on ordinal().
         */
        private final int value;

        LEAudioFormat(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String) and scans values() linearly. A code with no
         * match, e.g. 7, returns UNKNOWN, and -1 maps to UNKNOWN as well.
         */
        public static LEAudioFormat valueOf(int value) {
            for (LEAudioFormat format : LEAudioFormat.values()) {
                if (format.getValue() == value) {
                    return format;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * These constants carry no explicit value, so any numeric use depends on declaration order,
     * and inserting a constant shifts ordinal() for those after it.
     */
    public enum LEAudioCode {
        ERROR_CODE_SUCCESS,
        ERROR_CODE_UNKNOW,
        ERROR_CODE_INTERNAL,
        ERROR_CODE_UNSUPPORTED,
        ERROR_CODE_USERCANCELLED,
        ERROR_CODE_NOTFOUND,
        ERROR_CODE_INVALID,
        ERROR_CODE_BUSY
    }
}
