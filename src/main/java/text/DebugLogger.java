package text;

/** Outlined helper of the app: a StringBuilder that starts with the given text. */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
