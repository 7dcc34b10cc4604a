/*
 * Holds the fields of one audio response (protocol version, sn bytes, command number, flag and
 * result) and renders them for logging.
 */
package com.calverex.smart.android.ble.api.audio;

import androidx.media3.exoplayer.audio.ListTextHelper;

public class AudioTransparentResult {
    /**
     * 协议版本
     */
    public int version;
    public byte[] sn;
    /**
     * 命令编号
     */
    public int type;
    /**
     * 标志位
     */
    public int flag;
    /**
     * 执行结果
     */
    public boolean success;

    @Override
    public String toString() {
        // The text starts with the label AudioTransparentResp, not the class name, so log searches
        // must use that prefix.
        final StringBuilder sb = new StringBuilder("AudioTransparentResp{version=");
        sb.append(version);
        sb.append(", sn=");
        ListTextHelper.appendBytes(sn, sb, ", type=");
        return ListTextHelper.appendBooleanAndChar(sb.append(type).append(", flag=").append(flag).append(", success ="), success, '}');
    }
}
