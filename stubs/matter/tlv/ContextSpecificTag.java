// Stand-in for the Matter TLV library (matter.tlv, not served): a context-specific tag (0-255).
package matter.tlv;

public final class ContextSpecificTag extends Tag {
  public final int tagNumber;

  public ContextSpecificTag(int tagNumber) {
    if (tagNumber < 0 || tagNumber > 255) {
      throw new IllegalArgumentException("Context-specific tag out of range: " + tagNumber);
    }
    this.tagNumber = tagNumber;
  }

  @Override public boolean equals(Object other) {
    return other instanceof ContextSpecificTag && ((ContextSpecificTag) other).tagNumber == tagNumber;
  }

  @Override public int hashCode() {
    return tagNumber + 1;
  }

  @Override public String toString() {
    return "ContextSpecificTag(" + tagNumber + ")";
  }
}
