/*
 * Static helpers that read and write Matter TLV values under context-specific tags built from
 * plain int tag numbers. They also assemble log and toString text in caller-supplied builders and
 * fill ApiParams post data. The container variants enter or start a structure before touching the
 * field, and only the "AndEnd" readers exit it again, so callers of the other variants handle
 * closing. Writers that return a ContextSpecificTag hand back the tag for the next field without
 * writing it, which lets a caller chain field writes.
 */
package app.tlv;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;

import java.security.Permissions;
import java.util.Optional;
import java.util.PropertyPermission;
import java.util.concurrent.Flow;

import kotlin.UInt;
import kotlin.ULong;

import matter.tlv.ContextSpecificTag;
import matter.tlv.Element;
import matter.tlv.NullValue;
import matter.tlv.Tag;
import matter.tlv.TlvReader;
import matter.tlv.TlvWriter;
import matter.tlv.Value;

import okio.Path;

import unnamed.StringHelper;

/** Shared TlvReader/TlvWriter, ApiParams, string and logging helpers. */
public abstract class TlvHelper {
    // readLong: reader.getULong under a context tag
    public static long readLongField(int t, TlvReader r) { return r.getULong(new ContextSpecificTag(t)); }
    // readInt: reader.getUInt under a context tag
    public static int readIntField(int t, TlvReader r) { return r.getUInt(new ContextSpecificTag(t)); }
    // readIntAndEnd: variant with reader.exitContainer() after
    public static int readIntAndEnd(int t, TlvReader r) { int v = r.getUInt(new ContextSpecificTag(t)); r.exitContainer(); return v; }
    // readOptionalULong: reader.getULong under a context tag, boxed as ULong in an Optional
    public static Optional readOptionalULongField(int t, TlvReader r) {
        // Optional.of means the result is never empty, and the raw long is boxed first, so the
        // Optional holds a ULong.
        Optional optional = Optional.of(ULong.box_impl(r.getULong(new ContextSpecificTag(t)))); return optional; }
    // readUInt: reader.getUInt under a context tag, boxed as UInt
    public static UInt readUIntField(int t, TlvReader r) { return UInt.box_impl(r.getUInt(new ContextSpecificTag(t))); }
    // readNull: fails unless the value under the context tag is a NullValue
    public static void readNullField(int t, TlvReader r) { ContextSpecificTag tag=new ContextSpecificTag(t); Value value=zallerix.C(r.nextElement(), tag);
        // Only a NullValue returns quietly; any other value goes on to build the message below.
        if (!(value instanceof NullValue)) {
            // The message starts "Unexpected value <value> at index ", and appendWithSuffix then
            // adds text from the reader's index and the " (expected NullValue)" suffix.
            StringBuilder builder = new StringBuilder("Unexpected value ").append(value).append(" at index ");
            okio.a_2.j(StringHelper.appendWithSuffix(r.index, " (expected NullValue)", builder)); } }
    // writeLong: writer.putULong under a context tag
    public static void writeLongField(int t, TlvWriter w, long v) { w.putULong(new ContextSpecificTag(t), v); }
    // writeInt: writer.putUInt
    public static void writeIntField(int t, TlvWriter w, int v) { w.putUInt(new ContextSpecificTag(t), v); }
    // writeNull: writer.putElement(Element(context tag, NullValue.INSTANCE))
    public static void writeNullField(int t, TlvWriter w) { w.putElement(new Element(new ContextSpecificTag(t), NullValue.INSTANCE)); }

    // Variants that first call TlvReader.enterContainer(Tag) / TlvWriter.startStructure(Tag)
    public static int readIntInContainer(Tag type, TlvReader r, Tag container, int t) { r.enterContainer(container); return r.getUInt(new ContextSpecificTag(t)); }
    /**
     * The order enterContainer(c), read, exitContainer() is kept, and the int is returned only after exitContainer() has run.
     */
    public static int readIntInContainerAndEnd(Tag type, TlvReader r, Tag c, int t) { r.enterContainer(c); int v = r.getUInt(new ContextSpecificTag(t)); r.exitContainer(); return v; }
    /**
     * Starts the structure and writes nothing else, leaving it open for the caller to fill and
     * close.
     */
    public static void writeTagOnly(Tag type, TlvWriter w, Tag container) { w.startStructure(container); }
    /**
     * Starts the structure and returns a fresh tag for field t without writing it, so the caller's
     * next put lands inside the new structure.
     */
    public static ContextSpecificTag writeTagAndNextTag(Tag type, TlvWriter w, Tag container, int t) { w.startStructure(container); return new ContextSpecificTag(t); }

    /**
     * bld should already hold the message prefix; the exception message goes after it, and a null
     * message is appended as the text "null".
     */
    public static void logException(Exception ex, StringBuilder bld, String LOG_TAG) {
        bld.append(ex.getMessage()); L.e(LOG_TAG, bld.toString()); }

    /**
     * Example: value 5, bld "a=", sep ',', pre "T(", post ")" leaves bld as "a=5," and returns
     * "T(a=5,)". Unsigned formatting prints -1 as 4294967295, and both builders stay modified.
     */
    public static String appendUIntToString(int value, StringBuilder bld, char sep, StringBuilder pre, String post) {
        bld.append(UInt.toString_impl(value)); bld.append(sep);
        pre.append(bld.toString()); pre.append(post); return pre.toString(); }

    /**
     * Same assembly as appendUIntToString, but the Optional is appended through its toString, for
     * example "Optional.empty".
     */
    public static String appendOptionalToString(StringBuilder bld, Optional opt, char sep, StringBuilder pre, String post) {
        bld.append(opt); bld.append(sep); pre.append(bld.toString());
        pre.append(post); return pre.toString(); }

    /**
     * Prefix comes first, then the path's string form.
     */
    public static String concatPath(Path path, String prefix) {
        return new StringBuilder(prefix).append(path).toString(); }

    /**
     * Throws NullPointerException on every call, whatever subscriber is passed, and never returns
     * normally.
     */
    public static void throwNullSubscriber(Flow.Subscriber subscriber) {
        throw new NullPointerException(); }

    /**
     * Unlike appendUIntToString, post is not appended to pre: pre receives bld's text, and a new
     * builder seeded with post is returned for the caller to continue.
     */
    public static StringBuilder appendUIntPrefix(int value, StringBuilder bld, char sep, StringBuilder pre, String post) {
        bld.append(UInt.toString_impl(value)); bld.append(sep);
        pre.append(bld.toString()); return new StringBuilder(post); }

    /**
     * Writes value under the given tag, then returns the tag for t so the next field write can use
     * it.
     */
    public static ContextSpecificTag writeIntReturnTag(TlvWriter w, ContextSpecificTag tag, int value, int t) { w.putUInt(tag, value); return new ContextSpecificTag(t); }
    /**
     * Long counterpart of writeIntReturnTag, using putULong.
     */
    public static ContextSpecificTag writeLongReturnTag(TlvWriter w, ContextSpecificTag tag, long value, int t) { w.putULong(tag, value); return new ContextSpecificTag(t); }
    /**
     * Adds two entries: key t maps to string s, and key s2 maps to the int value.
     */
    public static void putPostDataPair(int value, ApiParams apiParams, String t, String s, String s2) {
        apiParams.putPostData(t, s); apiParams.putPostData(s2, value); }
    /**
     * Joins first, second, third and then value, in that order, into one info line.
     */
    public static void logInfo(int value, String first, String second, String third, String LOG_TAG) {
        L.i(LOG_TAG, new StringBuilder(first).append(second).append(third).append(value).toString()); }
    public static void logError(String first, String second, String third, String LOG_TAG) {
        L.e(LOG_TAG, new StringBuilder(first).append(second).append(third).toString()); }
    public static ApiParams buildApiParams(String apiName, String apiVersion, String key, String postData, boolean required) {
        // Builds an ApiParams, sets whether a session is required, then puts one String post value.
        ApiParams params = new ApiParams(apiName, apiVersion); params.setSessionRequire(required);
        params.putPostData(key, postData); return params; }
    /**
     * clsParam becomes the property name and field the actions string; Permissions.add throws
     * SecurityException if the collection is read-only.
     */
    public static void addPropertyPermission(String clsParam, String field, Permissions perm) {
        perm.add(new PropertyPermission(clsParam, field)); }
}
