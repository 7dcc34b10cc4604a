// Stand-in for the Matter TLV library (matter.tlv, not served): the null value.
package matter.tlv;

public final class NullValue extends Value {
  public static final NullValue INSTANCE = new NullValue();

  private NullValue() {
  }

  @Override public String typeName() {
    return "NULL";
  }

  @Override public String toString() {
    return "NullValue";
  }
}
