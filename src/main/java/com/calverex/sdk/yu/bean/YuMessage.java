/*
 * Wraps one message carrying a list of YuChannelDevStatusBean status entries. It also holds
 * protocol, type, from/target, sequence and version fields, plus an optional ext map of extra
 * values that putExt creates on first use.
 */
package com.calverex.sdk.yu.bean;

import androidx.annotation.Keep;

import com.calverex.sdk.yu.api.bean.YuChannelDevStatusBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class YuMessage {

    public int protocol;


    public String type;

    public String from;

    public String target;

    public long seq;

    public int v;

    /**
     * status info
     */
    public List<YuChannelDevStatusBean> data;


    public Map<String, Object> ext;

    public YuMessage() {
    }

    public YuMessage(int protocol, String type) {
        this.protocol = protocol;
        this.type = type;
    }

    /**
     * ext stays null until the first call; a repeated key replaces the earlier value, as HashMap
     * does.
     */
    public void putExt(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<>();
        }

        ext.put(key, value);
    }

    @Override
    public String toString() {
        // Entries in data print with Object's default toString, since YuChannelDevStatusBean does
        // not override it; a null data or ext prints as null.
        return "YuMessage{" +
                "protocol=" + protocol +
                ", type='" + type + '\'' +
                ", from='" + from + '\'' +
                ", target='" + target + '\'' +
                ", seq=" + seq +
                ", v=" + v +
                ", data=" + data +
                ", ext=" + ext +
                '}';
    }
}
