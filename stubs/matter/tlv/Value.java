// Stand-in for the Matter TLV library (matter.tlv, not served): element values. The element type
// codes are the Matter TLV ones (signed/unsigned integers, booleans, floats, strings, null,
// containers, end of container).
package matter.tlv;

import java.util.Arrays;

public abstract class Value {
  /** The JSON TLV type name (matter.jsontlv). */
  public abstract String typeName();

  /** The scalar as JSON holds it (bytes as Base64); null for containers and null. */
  public Object jsonValue() {
    return null;
  }

  /**
   * These value classes are package-private here, so code outside matter.tlv cannot reach them or
   * their fields, unlike the Matter library's public value classes.
   */
  static final class IntValue extends Value {
    final long value;
    IntValue(long value) { this.value = value; }
    @Override public String typeName() { return "INT"; }
    @Override public Object jsonValue() { return value; }
    @Override public String toString() { return "IntValue(" + value + ")"; }
  }

  static final class UnsignedIntValue extends Value {
    final long value;
    UnsignedIntValue(long value) { this.value = value; }
    @Override public String typeName() { return "UINT"; }
    @Override public Object jsonValue() { return value >= 0 ? (Object) value : Long.toUnsignedString(value); }
    @Override public String toString() { return "UnsignedIntValue(" + Long.toUnsignedString(value) + ")"; }
  }

  static final class BooleanValue extends Value {
    final boolean value;
    BooleanValue(boolean value) { this.value = value; }
    @Override public String typeName() { return "BOOL"; }
    @Override public Object jsonValue() { return value; }
    @Override public String toString() { return "BooleanValue(" + value + ")"; }
  }

  /**
   * One class holds both widths here, with single marking 4-byte floats; the Matter library has
   * separate FloatValue and DoubleValue classes.
   */
  static final class FloatValue extends Value {
    final double value;
    final boolean single;
    FloatValue(double value, boolean single) { this.value = value; this.single = single; }
    @Override public String typeName() { return single ? "FLOAT" : "DOUBLE"; }
    @Override public Object jsonValue() { return value; }
    @Override public String toString() { return "FloatValue(" + value + ")"; }
  }

  static final class Utf8StringValue extends Value {
    final String value;
    Utf8StringValue(String value) { this.value = value; }
    @Override public String typeName() { return "STRING"; }
    @Override public Object jsonValue() { return value; }
    @Override public String toString() { return "Utf8StringValue(" + value + ")"; }
  }

  static final class ByteStringValue extends Value {
    final byte[] value;
    ByteStringValue(byte[] value) { this.value = value; }
    @Override public String typeName() { return "BYTES"; }
    @Override public Object jsonValue() { return java.util.Base64.getEncoder().encodeToString(value); }
    @Override public String toString() { return "ByteStringValue(" + Arrays.toString(value) + ")"; }
  }

  static final class EndOfContainerValue extends Value {
    static final EndOfContainerValue INSTANCE = new EndOfContainerValue();
    @Override public String typeName() { return "END"; }
    @Override public String toString() { return "EndOfContainerValue"; }
  }
}
