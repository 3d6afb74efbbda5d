package unnamed;

/**
 * This class has no members and only implements LoggerHolder.
 */
public final class ReleaseLoggerHolder implements LoggerHolder {
}
