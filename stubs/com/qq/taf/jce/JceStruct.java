// Stand-in for the JCE (TARS) serialisation library, which no registry serves: called members only.
package com.qq.taf.jce;

import java.io.Serializable;

/** A struct that writes its fields as tagged JCE values and reads them back. */
public abstract class JceStruct implements Serializable {
    public static final byte STRUCT_BEGIN = 10;
    public static final byte STRUCT_END = 11;

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public void display(StringBuilder sb, int level) {
    }

    public void displaySimple(StringBuilder sb, int level) {
    }

    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
