package chip.devicecontroller;

import java.util.HashMap;
import java.util.Map;

/** Outlined helper of the app (not the Matter library's): a mutable map of the given key-value pairs. */
public final class ParamMaps {
    public static Map<String, Object> mapOf(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }
}
