// Stand-in for the JCE (TARS) serialisation library, which no registry serves: called members only.
package com.qq.taf.jce;

/** Prints struct fields for logs: "name: value" a line, or values joined by '|'. */
public final class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer display(Object value, String name) {
        for (int i = 0; i < level; i++) sb.append('\t');
        if (name != null) sb.append(name).append(": ");
        if (value instanceof JceStruct) {
            sb.append("{\n");
            ((JceStruct) value).display(sb, level + 1);
            for (int i = 0; i < level; i++) sb.append('\t');
            sb.append('}');
        } else {
            sb.append(value);
        }
        sb.append('\n');
        return this;
    }

    public JceDisplayer displaySimple(Object value, boolean notLast) {
        if (value instanceof JceStruct) {
            sb.append('{');
            ((JceStruct) value).displaySimple(sb, level + 1);
            sb.append('}');
        } else {
            sb.append(value);
        }
        if (notLast) sb.append('|');
        return this;
    }
}
