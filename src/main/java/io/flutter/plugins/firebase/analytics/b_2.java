/*
 * Packs a Kotlin result callback and a platform-channel reply into one Function1 type, with an
 * integer fixed at construction choosing which companion-object method receives them. When invoke
 * runs, it reads the stored index and reply, casts its argument to kotlin.Result and returns
 * whatever the chosen method returns. Indices 0 to 11 reach FirebaseAnalyticsHostApi, 12 to 14
 * FirebaseAppHostApi, 15 to 17 FirebaseCoreHostApi, 18 to 26 FirebaseRemoteConfigHostApi, and 27
 * or above FirebasePerformanceHostApi.
 */
package io.flutter.plugins.firebase.analytics;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.core.FirebaseAppHostApi;
import io.flutter.plugins.firebase.core.FirebaseCoreHostApi;
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigHostApi;
import io.flutter.plugins.firebase.performance.FirebasePerformanceHostApi;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

// Forwards a host API result to the reply handler selected by the index given at construction.
public final class b_2 implements Function1 {
    /**
     * Selector read on every invoke; it is final, so a given instance always reaches the same
     * target method.
     */
    public final int a;
    /**
     * Channel reply passed unchanged as the first argument to whichever method the selector picks.
     */
    public final BasicMessageChannel.Reply b;

    /**
     * Takes the reply first and the selector second, the reverse of the field order.
     */
    public b_2(BasicMessageChannel.Reply reply, int i) {
        this.a = i;
        this.b = reply;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.a;
        BasicMessageChannel.Reply reply = this.b;
        // Every branch casts the argument to kotlin.Result, so a non-null argument of any other
        // type throws ClassCastException before any reply method runs.
        switch (i) {
            case 0:
                // Example: an instance built with index 0 passes (reply, result) to
                // FirebaseAnalyticsHostApi.Companion.a and returns its value as the result of
                // invoke.
                return FirebaseAnalyticsHostApi.Companion.a(reply, (Result) obj);
            case 1:
                return FirebaseAnalyticsHostApi.Companion.n(reply, (Result) obj);
            case 2:
                return FirebaseAnalyticsHostApi.Companion.x(reply, (Result) obj);
            case 3:
                return FirebaseAnalyticsHostApi.Companion.r(reply, (Result) obj);
            case 4:
                return FirebaseAnalyticsHostApi.Companion.f(reply, (Result) obj);
            case 5:
                return FirebaseAnalyticsHostApi.Companion.h(reply, (Result) obj);
            case 6:
                return FirebaseAnalyticsHostApi.Companion.u(reply, (Result) obj);
            case 7:
                return FirebaseAnalyticsHostApi.Companion.c(reply, (Result) obj);
            case 8:
                return FirebaseAnalyticsHostApi.Companion.b(reply, (Result) obj);
            case 9:
                return FirebaseAnalyticsHostApi.Companion.q(reply, (Result) obj);
            case 10:
                return FirebaseAnalyticsHostApi.Companion.j(reply, (Result) obj);
            case 11:
                return FirebaseAnalyticsHostApi.Companion.o(reply, (Result) obj);
            case 12:
                // The mapping from number to method lives only in this switch, so renumbering
                // cases changes which method an already-chosen index reaches.
                return FirebaseAppHostApi.Companion.a(reply, (Result) obj);
            case 13:
                return FirebaseAppHostApi.Companion.f(reply, (Result) obj);
            case 14:
                return FirebaseAppHostApi.Companion.d(reply, (Result) obj);
            case 15:
                return FirebaseCoreHostApi.Companion.b(reply, (Result) obj);
            case 16:
                return FirebaseCoreHostApi.Companion.f(reply, (Result) obj);
            case 17:
                return FirebaseCoreHostApi.Companion.g(reply, (Result) obj);
            case 18:
                return FirebaseRemoteConfigHostApi.Companion.m(reply, (Result) obj);
            case 19:
                return FirebaseRemoteConfigHostApi.Companion.h(reply, (Result) obj);
            case 20:
                return FirebaseRemoteConfigHostApi.Companion.d(reply, (Result) obj);
            case 21:
                return FirebaseRemoteConfigHostApi.Companion.l(reply, (Result) obj);
            case 22:
                return FirebaseRemoteConfigHostApi.Companion.i(reply, (Result) obj);
            case 23:
                return FirebaseRemoteConfigHostApi.Companion.f(reply, (Result) obj);
            case 24:
                return FirebaseRemoteConfigHostApi.Companion.a(reply, (Result) obj);
            case 25:
                return FirebaseRemoteConfigHostApi.Companion.r(reply, (Result) obj);
            case 26:
                return FirebaseRemoteConfigHostApi.Companion.g(reply, (Result) obj);
            case 27:
                return FirebasePerformanceHostApi.Companion.m(reply, (Result) obj);
            case 28:
                return FirebasePerformanceHostApi.Companion.a(reply, (Result) obj);
            // Catches 29 and every other unmatched value, negative or too large, so an
            // out-of-range selector still calls FirebasePerformanceHostApi.Companion.e rather than
            // failing.
            default:
                return FirebasePerformanceHostApi.Companion.e(reply, (Result) obj);
        }
    }
}
