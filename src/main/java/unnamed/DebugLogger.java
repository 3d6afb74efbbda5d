package unnamed;

/**
 * The debug build's LoggerHolder, which adds nothing; unlike NativeLoader it loads no native library.
 */
public final class DebugLogger implements LoggerHolder {
}
