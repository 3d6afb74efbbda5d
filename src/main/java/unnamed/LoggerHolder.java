package unnamed;

/**
 * What SakashoSystem.getLogger hands out: the holder of the logger in use.
 */
public interface LoggerHolder {
}
