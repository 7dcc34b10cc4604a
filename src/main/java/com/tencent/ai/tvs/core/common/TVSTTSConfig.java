/*
 * Holds a speech speed and volume as two private ints, printed by toString.
 */
package com.tencent.ai.tvs.core.common;

public class TVSTTSConfig {

    private int speed;
    private int volume;

    @Override
    public String toString() {
        return "TVSTTSConfig{" +
                "speed=" + speed +
                ", volume=" + volume +
                '}';
    }
}
