package color;

/** Colour channel text: a channel 0..255 as two lowercase hex digits. */
public class ColorHex {
    public static String toHex(int channel) {
        return String.format("%02x", channel);
    }
}
