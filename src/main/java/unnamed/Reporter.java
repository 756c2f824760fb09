package unnamed;

/**
 * One error reporter held by ReporterRegistry.
 */
public interface Reporter {
    void prepare();

    void reportError(Throwable t);

    void reportMessage(String message);
}
