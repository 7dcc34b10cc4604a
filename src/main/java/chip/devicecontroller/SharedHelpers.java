package chip.devicecontroller;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Small helpers that several of the app's classes share: the end of a toString(), a one-entry
 * map, a two-string Bundle and a new list.
 */
public final class SharedHelpers {
    private SharedHelpers() {
    }

    /** Appends value and end to sb and returns the text. */
    public static String endToString(StringBuilder sb, long value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** A new map holding key to value. */
    public static HashMap<String, Object> mapOf(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** A Bundle holding the two string pairs. */
    public static Bundle bundleOf(String key1, String value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    public static <T> List<T> newList() {
        return new ArrayList<>();
    }
}
