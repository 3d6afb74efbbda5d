package unnamed;

/**
 * A Plugin that adds nothing; unlike NativeLoader it loads no native library.
 */
public final class NoOpPlugin implements LoggerHolder {
}
