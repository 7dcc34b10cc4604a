/*
 * Maps an int to the stored replacement char when the FileSystem's b returns true for it, and
 * returns any other int unchanged.
 */
package org.apache.commons.io;

import java.util.function.IntUnaryOperator;

public final class a_2 implements IntUnaryOperator {
    public final char b;
    public final FileSystem a;

    public a_2(FileSystem fs, char repl) {
        this.a = fs; this.b = repl;
    }

    @Override
    public final int applyAsInt(int operand) {
        return a.b(operand) ? (int)b : operand;
    }
}
