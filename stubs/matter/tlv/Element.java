// Stand-in for the Matter TLV library (matter.tlv, not served): one element, a tag and a value.
package matter.tlv;

public final class Element {
  public final Tag tag;
  public final Value value;

  public Element(Tag tag, Value value) {
    this.tag = tag;
    this.value = value;
  }

  @Override public String toString() {
    return "Element(tag=" + tag + ", value=" + value + ")";
  }
}
