// Stand-in for the JCE (TARS) serialisation library, which no registry serves: called members only.
package com.qq.taf.jce;

import java.util.Objects;

public final class JceUtil {
    private JceUtil() {
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
