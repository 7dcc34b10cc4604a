/*
 * Stateless static helpers, each bundling a short fixed sequence of calls. They store values in
 * maps under CommandResponseInfo or string keys, append pieces to a StringBuilder, apply one step
 * of a hash formula, add an element to a TLV struct list, and adapt a Deferred into a
 * ListenableFuture. Several of them mutate an argument and return a new empty container, so the
 * caller can move on to the next group with one call.
 */
package androidx.media3.exoplayer.audio;

import android.graphics.Color;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.Format;
import androidx.media3.extractor.TrackOutput;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.TableInfo;

import chip.clusterinfo.CommandResponseInfo;
import chip.clusterinfo.InteractionInfo;
import chip.devicecontroller.ChipTLVType;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

import kotlinx.coroutines.Deferred;

public abstract class ValueHelper {
    /**
     * The key is built from both strings. putLongResponse and putResponseList do the same for Long
     * and List values.
     */
    public static void putIntegerResponse(String str, String str2, LinkedHashMap linkedHashMap, Integer num) {
        linkedHashMap.put(new CommandResponseInfo(str, str2), num);
    }

    public static void putLongResponse(String str, String str2, LinkedHashMap linkedHashMap, Long l) {
        linkedHashMap.put(new CommandResponseInfo(str, str2), l);
    }

    public static void putResponseList(String str, String str2, LinkedHashMap linkedHashMap, List list) {
        linkedHashMap.put(new CommandResponseInfo(str, str2), list);
    }

    /**
     * Appends str from index i up to but not including i2, then str2. For example, i=1, i2=3,
     * "abcd", "!" appends "bc!". An index outside the string, or i greater than i2, throws
     * StringIndexOutOfBoundsException.
     */
    public static void appendSubstring(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(str.substring(i, i2));
        sb.append(str2);
    }

    public static void appendLongBetween(StringBuilder sb, String str, long j, String str2) {
        sb.append(str);
        sb.append(j);
        sb.append(str2);
    }

    /**
     * Arrays.toString writes {1, 2} as "[1, 2]" and a null array as "null".
     */
    public static void appendBytes(byte[] bArr, StringBuilder sb, String str) {
        sb.append(Arrays.toString(bArr));
        sb.append(str);
    }

    /**
     * Integer.hashCode(i) is i itself, so the result is (i + i2) * i3. For example, (5 + 7) * 31 =
     * 372. int overflow wraps without error.
     */
    public static int combineIntHash(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    /**
     * Long.hashCode(j) is (int)(j ^ (j >>> 32)). For j = 1 that gives 1, so the result is (1 + i)
     * * i2.
     */
    public static int combineLongHash(int i, int i2, long j) {
        return (Long.hashCode(j) + i) * i2;
    }

    /**
     * The List hash depends on the elements and their order. A null list throws
     * NullPointerException.
     */
    public static int combineListHash(int i, int i2, List list) {
        return (list.hashCode() + i) * i2;
    }

    /**
     * The element goes into the first list, but the returned struct is built over the second. When
     * the caller passes the same list twice, the struct's list holds the new element.
     * addUIntStructElement and appendStructElement follow the same pattern.
     */
    public static ChipTLVType.StructType addBaseStructElement(long j, ChipTLVType.BaseTLVType baseTLVType, ArrayList arrayList, ArrayList arrayList2) {
        arrayList.add(new ChipTLVType.StructElement(j, baseTLVType));
        return new ChipTLVType.StructType(arrayList2);
    }

    public static ChipTLVType.StructType addUIntStructElement(long j, ChipTLVType.UIntType uIntType, ArrayList arrayList, ArrayList arrayList2) {
        arrayList.add(new ChipTLVType.StructElement(j, uIntType));
        return new ChipTLVType.StructType(arrayList2);
    }

    public static ChipTLVType.StructType appendStructElement(ArrayList arrayList, ChipTLVType.StructElement structElement, ArrayList arrayList2) {
        arrayList.add(structElement);
        return new ChipTLVType.StructType(arrayList2);
    }

    public static ListenableFuture toListenableFuture(Deferred deferred) {
        // The CallbackToFutureAdapter creates the future, and the a_2 resolver links it to the
        // Deferred.
        return CallbackToFutureAdapter.a(new androidx.privacysandbox.ads.adservices.java.internal.a_2(deferred));
    }

    /**
     * The index i counts from the end, so 1 gives the last element. With size 4, i=1 reads index
     * 3. With i=0, the index equals the size and throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int i, List list) {
        return list.get(list.size() - i);
    }

    public static Object orElseEmpty(Optional optional) {
        // orElse evaluates its argument eagerly, so a new EmptyType is built on every call, even
        // when a value is present.
        return optional.orElse(new ChipTLVType.EmptyType());
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // The returned string is the builder's whole content, not only the label.
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
    }

    public static String concatTableInfos(String str, TableInfo tableInfo, String str2, TableInfo tableInfo2) {
        // StringBuilder.append(Object) uses String.valueOf, so a null TableInfo shows as "null".
        return new StringBuilder(str).append(tableInfo).append(str2).append(tableInfo2).toString();
    }

    public static String concatStrings(String str, String str2, String str3, String str4) {
        // String concatenation writes any null argument as "null".
        return str + str2 + str3 + str4;
    }

    public static String appendInteger(StringBuilder sb, Integer num, String str) {
        // The builder is changed in place, and its full content is returned. The next three
        // helpers follow the same pattern for Long, list and Optional values.
        sb.append(num);
        sb.append(str);
        return sb.toString();
    }

    public static String appendBoxedLong(StringBuilder sb, Long l, String str) {
        sb.append(l);
        sb.append(str);
        return sb.toString();
    }

    public static String appendList(StringBuilder sb, ArrayList arrayList, String str) {
        sb.append(arrayList);
        sb.append(str);
        return sb.toString();
    }

    public static String appendOptional(StringBuilder sb, Optional optional, String str) {
        sb.append(optional);
        sb.append(str);
        return sb.toString();
    }

    public static String appendBoolean(StringBuilder sb, boolean z, char c) {
        // The char is appended as a character, not a number. For example, true with ')' appends
        // "true)".
        sb.append(z);
        sb.append(c);
        return sb.toString();
    }

    public static StringBuilder newStringBuilder(int i, String str, String str2, String str3, String str4) {
        // The order is str, i, str2, str3, str4. For example, ("a", 5, "b", "c", "d") gives
        // "a5bcd". The builder is returned for further appends.
        return new StringBuilder(str).append(i).append(str2).append(str3).append(str4);
    }

    public static HashSet putColumnAndCreateSet(HashMap hashMap, String str, TableInfo.Column column, int i) {
        // The returned set is empty, with initial capacity i. A negative i throws
        // IllegalArgumentException.
        hashMap.put(str, column);
        return new HashSet(i);
    }

    public static LinkedHashMap putMapAndCreateNew(HashMap hashMap, String str, LinkedHashMap linkedHashMap) {
        hashMap.put(str, linkedHashMap);
        // The given map is stored, and a fresh empty map is returned for the next group.
        return new LinkedHashMap();
    }

    public static LinkedHashMap putThreeMaps(HashMap hashMap, String str, LinkedHashMap linkedHashMap, String str2, String str3) {
        // Later puts overwrite earlier ones under equal keys. If str2 equals str, for example, the
        // passed map is replaced by an empty one.
        hashMap.put(str, linkedHashMap);
        hashMap.put(str2, new LinkedHashMap());
        hashMap.put(str3, new LinkedHashMap());
        return new LinkedHashMap();
    }

    public static LinkedHashMap putInteractionInfo(LinkedHashMap linkedHashMap, String str, InteractionInfo interactionInfo) {
        // Stores the info under str, then returns a new empty map for the next group.
        linkedHashMap.put(str, interactionInfo);
        return new LinkedHashMap();
    }

    public static void putColorRgb(int i, int i2, int i3, HashMap hashMap, String str) {
        // Color.rgb packs the components with alpha 255, so (255, 0, 0) gives 0xFFFF0000. The int
        // is boxed before it is stored.
        hashMap.put(str, Color.rgb(i, i2, i3));
    }

    public static void outputFormat(Format.Builder builder, TrackOutput trackOutput) {
        // A Format is built from the builder's current values and handed to the track output's e.
        trackOutput.e(new Format(builder));
    }
}
