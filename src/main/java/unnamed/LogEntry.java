/*
 * Plain holder whose two public fields stay null until a caller assigns them.
 */
package unnamed;

/**
 * One entry LogApi sends: its label and its data as JSON text.
 */
public final class LogEntry {
    public String label;
    public String jsonData;
}
