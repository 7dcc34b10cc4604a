// Stand-in for the Matter TLV library (matter.tlv, not served): start of a structure.
package matter.tlv;

public final class StructureValue extends Value {
  public static final StructureValue INSTANCE = new StructureValue();

  @Override public String typeName() {
    return "STRUCT";
  }

  @Override public String toString() {
    return "StructureValue";
  }
}
