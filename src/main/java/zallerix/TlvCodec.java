/*
 * Static helpers for Matter TLV struct codecs. The read helpers take a field under a
 * context-specific tag built from an int, and the write helpers put strings the same way. The
 * append helpers build toString() text one field line at a time. Several helpers enter or exit
 * reader containers, so calls must follow the order of the encoded structure.
 */
package zallerix;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import kotlin.UInt;
import kotlin.collections.CollectionsKt;

import matter.tlv.AnonymousTag;
import matter.tlv.ArrayValue;
import matter.tlv.ContextSpecificTag;
import matter.tlv.Tag;
import matter.tlv.TlvReader;
import matter.tlv.TlvWriter;
import matter.tlv.Value;

import unnamed.StringHelper;

public abstract class TlvCodec {
    /**
     * Optional.of never returns an empty Optional and throws on null, so absence is never
     * expressed through this return value.
     */
    public static Optional readOptionalString(int i, TlvReader tlvReader) {
        Optional of = Optional.of(tlvReader.getUtf8String(new ContextSpecificTag(i)));
        return of;
    }

    public static boolean readBoolField(int i, TlvReader tlvReader) {
        return tlvReader.getBool(new ContextSpecificTag(i));
    }

    public static void writeStringField(int i, TlvWriter tlvWriter, String str) {
        tlvWriter.putString(new ContextSpecificTag(i), str);
    }

    /**
     * Leaves the reader inside the container entered at tag2, so a matching exitContainer, such as
     * those in readListField, must follow.
     */
    public static long readUIntField(Tag tag, TlvReader tlvReader, Tag tag2, int i) {
        tlvReader.enterContainer(tag2);
        return tlvReader.getULong(new ContextSpecificTag(i));
    }

    /**
     * Only checks the value found under context tag i. Anything other than an ArrayValue takes the
     * error path, with the value and the reader's index in the message.
     */
    public static void checkArrayValue(int i, TlvReader tlvReader) {
        ContextSpecificTag contextSpecificTag = new ContextSpecificTag(i);
        Value value = tlvReader.verifyTagAndGetValue(tlvReader.nextElement(), contextSpecificTag);
        if (!(value instanceof ArrayValue)) {
            StringBuilder message = new StringBuilder("Unexpected value ").append(value).append(" at index ");
            okio.a_2.j(StringHelper.finishMessage(tlvReader.index, " (expected ArrayValue)", message));
        }
    }

    public static void readUIntIntoList(TlvReader tlvReader, AnonymousTag anonymousTag, List list) {
        // UInt.box_impl wraps the raw int from getUInt as a Kotlin UInt object so it can be stored
        // in the untyped list.
        list.add(UInt.box_impl(tlvReader.getUInt(anonymousTag)));
    }

    /**
     * Returns the tag for the following field so writes can be chained, for example writing under
     * tag 0 and getting tag 1 back.
     */
    public static ContextSpecificTag writeStringAndNextTag(TlvWriter tlvWriter, ContextSpecificTag contextSpecificTag, String str, int i) {
        tlvWriter.putString(contextSpecificTag, str);
        return new ContextSpecificTag(i);
    }

    /**
     * The list is built between two tlvReader.exitContainer() calls. Keep that order.
     */
    public static List readListField(TlvReader tlvReader, List list) {
        tlvReader.exitContainer();
        List build = CollectionsKt.build(list);
        tlvReader.exitContainer();
        return build;
    }

    public static boolean readBooleanField(int i, TlvReader tlvReader) {
        return tlvReader.getBool(new ContextSpecificTag(i));
    }

    public static Optional readOptionalUInt(int i, TlvReader tlvReader) {
        // As in readOptionalString, the Optional always holds a value.
        Optional of = Optional.of(UInt.box_impl(tlvReader.getUInt(new ContextSpecificTag(i))));
        return of;
    }

    /**
     * Like readUIntField, it leaves the reader inside the container entered at tag2.
     */
    public static String readStringField(Tag tag, TlvReader tlvReader, Tag tag2, int i) {
        tlvReader.enterContainer(tag2);
        return tlvReader.getUtf8String(new ContextSpecificTag(i));
    }

    // The helpers below finish one field line of a toString() and start the next one
    public static String appendLastListEntry(StringBuilder line, List list, char c, StringBuilder out, String suffix) {
        // Closes the text: line "items: " with list [1, 2], c '\n' and suffix "}" adds "items: [1,
        // 2]\n}" to out, and all of out is returned.
        line.append(list);
        line.append(c);
        out.append(line.toString());
        out.append(suffix);
        return out.toString();
    }

    public static StringBuilder appendStringEntry(StringBuilder line, String str, char c, StringBuilder out, String next) {
        // The returned builder, seeded with next, becomes the line for the following field, and
        // out is only appended to.
        line.append(str);
        line.append(c);
        out.append(line.toString());
        return new StringBuilder(next);
    }

    public static StringBuilder appendListEntry(StringBuilder line, List list, char c, StringBuilder out, String next) {
        line.append(list);
        line.append(c);
        out.append(line.toString());
        return new StringBuilder(next);
    }

    public static StringBuilder appendOptionalEntry(StringBuilder line, Optional optional, char c, StringBuilder out, String next) {
        line.append(optional);
        line.append(c);
        out.append(line.toString());
        return new StringBuilder(next);
    }

    public static StringBuilder appendBooleanEntry(StringBuilder line, boolean z, char c, StringBuilder out, String next) {
        line.append(z);
        line.append(c);
        out.append(line.toString());
        return new StringBuilder(next);
    }

    public static StringBuilder appendBytesEntry(StringBuilder line, byte[] bytes, char c, StringBuilder out, String next) {
        // Arrays.toString prints the byte values, for example [1, 2], where appending the array
        // itself would print only its identity.
        line.append(Arrays.toString(bytes));
        line.append(c);
        out.append(line.toString());
        return new StringBuilder(next);
    }
}
