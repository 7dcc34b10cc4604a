/*
 * Wraps many unrelated one-argument conversions behind a single Function, with the int kind chosen
 * at construction picking the branch that apply() runs. Each branch casts the argument to the type
 * it expects and returns a value derived from it, so passing the wrong type for a kind fails at
 * the cast with ClassCastException. Kind 23 is checked before the main switch, kinds 24–28 are
 * handled by a nested switch under its default, and any other kind treats the argument as a String
 * array and streams it. The only state is kind, so one instance can be applied repeatedly.
 */
package com.calverex.sdk.mdns.dnsjava;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.lang3.stream.Streams;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.ProjectHelperRepository;
import org.apache.tools.ant.taskdefs.condition.Condition;
import org.apache.tools.ant.types.FilterChain;
import org.apache.tools.ant.types.selectors.TokenizedPath;
import org.apache.tools.ant.types.selectors.TokenizedPattern;
import org.apache.tools.ant.util.FileUtils;

import unnamed.CoroutineStateGuard;
import unnamed.StringHelper;

public final class ValueMapper implements Function {
    /**
     * Fixed at construction; it selects the conversion apply() performs.
     */
    public final int kind;

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        if (i == 23) {
            FilterChain filterChain = (FilterChain) obj;
            if (filterChain.g0()) {
                filterChain.b0(filterChain.a);
                throw null;
            } else {
                // When g0() is false the chain has V() called on it and the mapping result is
                // null.
                filterChain.V();
                return null;
            }
        }
        switch (i) {
            case 0: {
                // Returns the raw address bytes, 4 for IPv4 and 16 for IPv6, in network byte
                // order.
                return ((Inet4Address) obj).getAddress();
            }
            case 1: {
                return ((Inet6Address) obj).getAddress();
            }
            case 2: {
                Integer index = (Integer) obj;
                return new SevenZArchiveEntry();
            }
            case 3: {
                String key = (String) obj;
                Comparator comparator = ZipFile.t;
                return new LinkedList();
            }
            case 4: {
                ((IOFileFilter) obj).getClass();
                return (IOFileFilter) obj;
            }
            case 5: {
                // Objects.toString turns a null path into the text "null" instead of throwing.
                return Objects.toString((Path) obj);
            }
            case 6: {
                return ((ByteOrderMark) obj).length();
            }
            case 7: {
                return ((Field) obj).getName();
            }
            case 8: {
                return ((Pair) obj).getValue();
            }
            case 9: {
                // The key is cast to String, so a pair with a non-String key fails here.
                return (String) ((Pair) obj).getKey();
            }
            case 10: {
                return ((Method) obj).toString();
            }
            case 11: {
                List list = (List) obj;
                Set hashSet = Streams.ArrayCollector.a;
                return list.toArray((Object[]) Array.newInstance(null, list.size()));
            }
            case 12: {
                return Collections.enumeration((List) obj);
            }
            case 13: {
                String key = (String) obj;
                return new ArrayList();
            }
            case 14: {
                String key = (String) obj;
                StringBuilder builder = StringHelper.newBuilder(key, " : ");
                // Starts as the blocked-access message and is replaced only if reading the
                // property succeeds; an unset property becomes null and is appended as the text
                // "null".
                String value = "Access to this property blocked by a security manager";
                try {
                    String property = System.getProperty(key);
                    value = property;
                } catch (SecurityException ignored) {
                }
                builder.append(value);
                return builder.toString();
            }
            case 15: {
                TokenizedPattern tokenizedPattern = (TokenizedPattern) obj;
                String patternText = tokenizedPattern.a;
                String[] tokens = tokenizedPattern.b;
                // Drops the last token, e.g. text "a/b/c" with tokens [a, b, c]: lastIndexOf("c")
                // is 4, so the new pattern is "a/b/" with tokens [a, b].
                if (tokens.length == 0) {
                    CoroutineStateGuard.reportError("can't strip a token from nothing");
                    return null;
                } else if (tokens.length == 1) {
                    // A single token leaves nothing, so the shared constant pattern is returned
                    // instead of building a new one.
                    return TokenizedPattern.c;
                } else {
                    // The cut uses the last occurrence of the final token, so a token that also
                    // appears earlier in the text does not shorten the wrong part.
                    int lastIndexOf = patternText.lastIndexOf(tokens[tokens.length - 1]);
                    String[] remaining = new String[tokens.length - 1];
                    System.arraycopy(tokens, 0, remaining, 0, tokens.length - 1);
                    return new TokenizedPattern(patternText.substring(0, lastIndexOf), remaining);
                }
            }
            case 16: {
                return ((TokenizedPattern) obj).toString();
            }
            case 17: {
                return DirectoryScanner.f((String) obj);
            }
            case 18: {
                TokenizedPath tokenizedPath = (TokenizedPath) obj;
                // Copies the path's text and token array into a pattern.
                return new TokenizedPattern(tokenizedPath.a, tokenizedPath.b);
            }
            case 19: {
                String path = (String) obj;
                boolean scannerValue = DirectoryScanner.B;
                char separator = File.separatorChar;
                // Both slash kinds are turned into the platform separator, e.g. "src\main/x"
                // becomes "src/main/x" where the separator is '/'.
                return path.replace('/', separator).replace('\\', separator);
            }
            case 20: {
                String name = (String) obj;
                FileUtils fileUtils = Project.o;
                return StringHelper.concat(" `", name, "'");
            }
            case 21: {
                Constructor constructor = (Constructor) obj;
                boolean repositoryValue = ProjectHelperRepository.b;
                try {
                    // Passing null as the argument array calls the no-arg constructor; any failure
                    // is reported with the constructor's name and the mapping returns null.
                    return (ProjectHelper) constructor.newInstance(null);
                } catch (Exception e) {
                    okio.a_2.w(constructor.getName(), "Failed to invoke no-arg constructor on ");
                    return null;
                }
            }
            case 22: {
                ProjectHelper projectHelper = (ProjectHelper) obj;
                return (ProjectHelper) ProjectHelper.class.cast(projectHelper);
            }
            default: {
                switch (i) {
                    case 24: {
                        // A sequential stream over the vector's elements.
                        return ((Vector) obj).stream();
                    }
                    case 25: {
                        String key = (String) obj;
                        return new ArrayList();
                    }
                    case 26: {
                        return ((Condition) obj).h();
                    }
                    case 27: {
                        return ((Map.Entry) obj).getKey();
                    }
                    case 28: {
                        // A null argument throws NullPointerException here.
                        return obj.toString();
                    }
                    default: {
                        // Any kind not matched above lands here, e.g. ["a", "b"] becomes a
                        // two-element stream.
                        return Stream.of((String[]) obj);
                    }
                }
            }
        }
    }

    public ValueMapper(int i) {
        // The kind is not validated; unmatched values reach the final default branch.
        this.kind = i;
    }

    public ValueMapper(Streams.ArrayCollector arrayCollector) {
        // Always selects kind 11, the list-to-array conversion, whatever collector is passed.
        this.kind = 11;
    }
}
