// Stand-in for the Matter TLV library (matter.tlv, not served): start of an array (or a list).
package matter.tlv;

public final class ArrayValue extends Value {
  public static final ArrayValue INSTANCE = new ArrayValue();

  @Override public String typeName() {
    return "ARRAY";
  }

  @Override public String toString() {
    return "ArrayValue";
  }
}
