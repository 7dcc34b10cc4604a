// Stand-in for the Matter TLV library (matter.tlv, not served): the anonymous tag.
package matter.tlv;

public final class AnonymousTag extends Tag {
  public static final AnonymousTag INSTANCE = new AnonymousTag();

  @Override public boolean equals(Object other) {
    return other instanceof AnonymousTag;
  }

  @Override public int hashCode() {
    return 0;
  }

  @Override public String toString() {
    return "AnonymousTag";
  }
}
