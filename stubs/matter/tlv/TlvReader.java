// Stand-in for the Matter TLV library (matter.tlv, not served): reads Matter TLV (little-endian,
// control byte = tag control << 5 | element type; anonymous and context-specific tags). index is
// the read position.
package matter.tlv;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class TlvReader {
  private final byte[] data;
  public int index;

  public TlvReader(byte[] data) {
    this.data = data;
  }

  public Element nextElement() {
    int control = u8();
    int tagControl = (control >> 5) & 7;
    int type = control & 0x1F;
    Tag tag;
    if (tagControl == 0) {
      tag = AnonymousTag.INSTANCE;
    } else if (tagControl == 1) {
      tag = new ContextSpecificTag(u8());
    } else {
      // Only anonymous and context-specific tags decode here; the Matter TLV reader also decodes
      // profile-specific and fully qualified tags, which throw at this point.
      throw new IllegalArgumentException("Unsupported tag control " + tagControl + " at index " + (index - 1));
    }
    return new Element(tag, readValue(type));
  }

  private Value readValue(int type) {
    if (type <= 0x03) {
      int size = 1 << type;
      long v = le(size);
      int shift = 64 - 8 * size;
      return new Value.IntValue((v << shift) >> shift);
    }
    if (type <= 0x07) {
      return new Value.UnsignedIntValue(le(1 << (type - 4)));
    }
    switch (type) {
      case 0x08: return new Value.BooleanValue(false);
      case 0x09: return new Value.BooleanValue(true);
      case 0x0A: return new Value.FloatValue(Float.intBitsToFloat((int) le(4)), true);
      case 0x0B: return new Value.FloatValue(Double.longBitsToDouble(le(8)), false);
      case 0x14: return NullValue.INSTANCE;
      case 0x15: return StructureValue.INSTANCE;
      // Lists (type 0x17) come back as ArrayValue here, whereas the Matter library gives them
      // their own ListValue.
      case 0x16:
      case 0x17: return ArrayValue.INSTANCE;
      case 0x18: return Value.EndOfContainerValue.INSTANCE;
      default:
        break;
    }
    if (type >= 0x0C && type <= 0x13) {
      int len = (int) le(1 << ((type - 0x0C) & 3));
      if (len < 0 || index + len > data.length) {
        throw new IllegalArgumentException("String length " + len + " past the end at index " + index);
      }
      byte[] bytes = Arrays.copyOfRange(data, index, index + len);
      index += len;
      return type < 0x10 ? new Value.Utf8StringValue(new String(bytes, StandardCharsets.UTF_8))
          : new Value.ByteStringValue(bytes);
    }
    throw new IllegalArgumentException("Unknown element type " + type + " at index " + index);
  }

  private int u8() {
    if (index >= data.length) {
      throw new IllegalArgumentException("End of data at index " + index);
    }
    return data[index++] & 0xFF;
  }

  private long le(int size) {
    long v = 0;
    for (int k = 0; k < size; k++) {
      v |= ((long) u8()) << (8 * k);
    }
    return v;
  }

  /** The value of element, which must carry tag. */
  public Value verifyTagAndGetValue(Element element, Tag tag) {
    if (!element.tag.equals(tag)) {
      throw new IllegalArgumentException("Unexpected tag " + element.tag + " (expected " + tag + ") at index " + index);
    }
    return element.value;
  }

  private <T extends Value> T expect(Tag tag, Class<T> kind) {
    Value value = verifyTagAndGetValue(nextElement(), tag);
    if (!kind.isInstance(value)) {
      throw new IllegalArgumentException("Unexpected value " + value + " at index " + index + " (expected " + kind.getSimpleName() + ")");
    }
    return kind.cast(value);
  }

  public String getUtf8String(Tag tag) {
    return expect(tag, Value.Utf8StringValue.class).value;
  }

  public boolean getBool(Tag tag) {
    return expect(tag, Value.BooleanValue.class).value;
  }

  public int getUInt(Tag tag) {
    long v = expect(tag, Value.UnsignedIntValue.class).value;
    if ((v >>> 32) != 0) {
      throw new IllegalArgumentException("Value " + Long.toUnsignedString(v) + " does not fit a UInt at index " + index);
    }
    return (int) v;
  }

  public long getULong(Tag tag) {
    return expect(tag, Value.UnsignedIntValue.class).value;
  }

  /** Enters the structure, array or list under tag. */
  public void enterContainer(Tag tag) {
    Value value = verifyTagAndGetValue(nextElement(), tag);
    if (!(value instanceof StructureValue) && !(value instanceof ArrayValue)) {
      throw new IllegalArgumentException("Unexpected value " + value + " at index " + index + " (expected a container)");
    }
  }

  /** Skips the rest of the current container, its end included. */
  public void exitContainer() {
    int depth = 0;
    while (true) {
      Value value = nextElement().value;
      if (value instanceof StructureValue || value instanceof ArrayValue) {
        depth++;
      } else if (value instanceof Value.EndOfContainerValue && depth-- == 0) {
        return;
      }
    }
  }
}
