package unnamed;

/**
 * This class has no members and only implements Logger.LoggerHolder.
 */
public final class EmptyRequestListener implements LoggerHolder {
}
