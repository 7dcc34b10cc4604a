/*
 * IntPredicate that answers each test with the held FileSystem's b for the same int.
 */
package org.apache.commons.io;

import java.util.function.IntPredicate;

public final class b_2 implements IntPredicate {
    public final FileSystem a;

    public b_2(FileSystem fs) { this.a = fs; }

    @Override
    public final boolean test(int c) {
        return a.b(c);
    }
}
