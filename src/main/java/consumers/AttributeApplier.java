/*
 * Cases 0 to 5 pass the key, the value and the StringBuilder target to static methods of
 * ClusterState, EndpointState or NodeState. Every other caseId treats target as a TarInputStream
 * and uses the key and value to update the TarEntry held in that stream's field h. One accept
 * method serves all of these, chosen by the caseId fixed at construction. Target and arguments are
 * cast on every call, so a mismatch with the chosen case throws ClassCastException only when
 * accept runs.
 */
package consumers;

import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;
import chip.devicecontroller.model.Status;

import java.util.ArrayList;
import java.util.Objects;
import java.util.function.BiConsumer;

import kotlin.time.ThrowHelper;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

import unnamed.StringHelper;

public final class AttributeApplier implements BiConsumer {
    /**
     * Values 0 to 5 have their own cases, and every other value, negatives included, falls through
     * to the tar header branch.
     */
    public final int caseId;
    /**
     * Must be a StringBuilder for cases 0 to 5 and a TarInputStream for every other caseId.
     */
    public final Object target;

    public AttributeApplier(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.caseId) {
            case 0:
                ClusterState.h((StringBuilder) this.target, (Long) obj, (AttributeState) obj2);
                return;
            case 1:
                ClusterState.a((StringBuilder) this.target, (Long) obj, (ArrayList) obj2);
                return;
            case 2:
                ClusterState.b((StringBuilder) this.target, (Long) obj, (Status) obj2);
                return;
            case 3:
                ClusterState.g((StringBuilder) this.target, (Long) obj, (ArrayList) obj2);
                return;
            case 4:
                EndpointState.a((StringBuilder) this.target, (Long) obj, (ClusterState) obj2);
                return;
            case 5:
                // Unlike cases 0 to 4, the key is cast to Integer here, not Long.
                NodeState.a((StringBuilder) this.target, (Integer) obj, (EndpointState) obj2);
                return;
            default:
                // Applies one PAX extended header entry to the current tar entry
                TarInputStream tarInputStream = (TarInputStream) this.target;
                String str = (String) obj;
                String value = (String) obj2;
                int i = TarInputStream.k;
                // A null keyword throws NullPointerException here, before the switch.
                Objects.requireNonNull(str);
                switch (str) {
                    case "SCHILY.devmajor": {
                        TarEntry tarEntry = tarInputStream.h;
                        // Integer.parseInt throws NumberFormatException on text that is not a
                        // decimal int, so a malformed value ends the call here.
                        int major = Integer.parseInt(value);
                        Objects.requireNonNull(tarEntry);
                        // Zero and above pass, and only negative numbers go to ThrowHelper.
                        if (major < 0) {
                            ThrowHelper.throwIllegalArgument(StringHelper.messageWithValue(major, "Major device number is out of range: "));
                        }
                        return;
                    }
                    case "SCHILY.devminor": {
                        TarEntry tarEntry = tarInputStream.h;
                        int minor = Integer.parseInt(value);
                        Objects.requireNonNull(tarEntry);
                        if (minor < 0) {
                            ThrowHelper.throwIllegalArgument(StringHelper.messageWithValue(minor, "Minor device number is out of range: "));
                        }
                        return;
                    }
                    case "gid":
                        // gid and uid are parsed as long and stored in fields d and c, and a
                        // non-numeric value throws before anything is written.
                        tarInputStream.h.d = Long.parseLong(value);
                        return;
                    case "uid":
                        tarInputStream.h.c = Long.parseLong(value);
                        return;
                    case "path": {
                        TarEntry tarEntry = tarInputStream.h;
                        Objects.requireNonNull(tarEntry);
                        tarEntry.a = TarEntry.c(value);
                        return;
                    }
                    case "size": {
                        TarEntry tarEntry = tarInputStream.h;
                        long size = Long.parseLong(value);
                        // Zero is accepted, while a negative size leaves field e unchanged and
                        // goes to the error path.
                        if (size >= 0L) {
                            tarEntry.e = size;
                            return;
                        }
                        Objects.requireNonNull(tarEntry);
                        ThrowHelper.throwIllegalArgument(androidx.core.content.TextHelper.messageWithNumber(size, "Size is out of range: "));
                        return;
                    }
                    case "gname":
                        tarInputStream.h.i = value;
                        return;
                    case "mtime":
                        // Scales fractional seconds to milliseconds, truncates to long, then
                        // divides by 1000, so only whole seconds remain: "1700.75" gives
                        // 1700750.0, then 1700750, then 1700, and "-1.5" gives -1.
                        tarInputStream.h.f = (long) (Double.parseDouble(value) * 1000.0d) / 1000L;
                        return;
                    case "uname":
                        tarInputStream.h.h = value;
                        return;
                    case "linkpath":
                        Objects.requireNonNull(tarInputStream.h);
                        return;
                    // Any keyword not listed above is ignored.
                    default:
                        return;
                }
        }
    }
}
