// Stand-in for the Matter TLV library (matter.tlv, not served): one element, a tag and a value.
package matter.tlv;

public final class Element {
  public final Tag a;
  public final Value b;

  public Element(Tag tag, Value value) {
    this.a = tag;
    this.b = value;
  }

  @Override public String toString() {
    return "Element(tag=" + a + ", value=" + b + ")";
  }
}
