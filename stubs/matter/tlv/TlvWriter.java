// Stand-in for the Matter TLV library (matter.tlv, not served): writes Matter TLV. endStructure() and
// getEncoded() close a structure and give the bytes.
package matter.tlv;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class TlvWriter {
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  private void control(Tag tag, int type) {
    if (tag instanceof ContextSpecificTag) {
      out.write(0x20 | type);
      out.write(((ContextSpecificTag) tag).tagNumber);
    } else if (tag instanceof AnonymousTag) {
      out.write(type);
    } else {
      // Profile-specific and fully qualified tags throw here; the Matter writer encodes them.
      throw new IllegalArgumentException("Unsupported tag " + tag);
    }
  }

  private void le(long v, int size) {
    for (int k = 0; k < size; k++) {
      out.write((int) (v >>> (8 * k)) & 0xFF);
    }
  }

  private void unsigned(Tag tag, long v) {
    int code = Long.compareUnsigned(v, 0xFFL) <= 0 ? 0 : Long.compareUnsigned(v, 0xFFFFL) <= 0 ? 1
        : Long.compareUnsigned(v, 0xFFFFFFFFL) <= 0 ? 2 : 3;
    control(tag, 0x04 + code);
    le(v, 1 << code);
  }

  public TlvWriter putString(Tag tag, String value) {
    byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    int code = bytes.length <= 0xFF ? 0 : bytes.length <= 0xFFFF ? 1 : 2;
    control(tag, 0x0C + code);
    le(bytes.length, 1 << code);
    out.write(bytes, 0, bytes.length);
    return this;
  }

  public TlvWriter putULong(Tag tag, long value) {
    unsigned(tag, value);
    return this;
  }

  public TlvWriter putUInt(Tag tag, int value) {
    unsigned(tag, Integer.toUnsignedLong(value));
    return this;
  }

  public TlvWriter putElement(Element element) {
    Value value = element.value;
    if (value instanceof NullValue) {
      control(element.tag, 0x14);
    } else if (value instanceof StructureValue) {
      control(element.tag, 0x15);
    } else if (value instanceof ArrayValue) {
      control(element.tag, 0x16);
    } else if (value instanceof Value.EndOfContainerValue) {
      control(AnonymousTag.INSTANCE, 0x18);
    } else if (value instanceof Value.BooleanValue) {
      control(element.tag, ((Value.BooleanValue) value).value ? 0x09 : 0x08);
    } else if (value instanceof Value.UnsignedIntValue) {
      unsigned(element.tag, ((Value.UnsignedIntValue) value).value);
    } else if (value instanceof Value.Utf8StringValue) {
      putString(element.tag, ((Value.Utf8StringValue) value).value);
    } else {
      // Signed integers, floats and byte strings throw here; the Matter writer's putElement
      // encodes every value type.
      throw new IllegalArgumentException("Unsupported value " + value);
    }
    return this;
  }

  public TlvWriter startStructure(Tag tag) {
    control(tag, 0x15);
    return this;
  }

  public TlvWriter endStructure() {
    out.write(0x18);
    return this;
  }

  public byte[] getEncoded() {
    return out.toByteArray();
  }
}
