package unnamed;

/**
 * Result of a Twitter share broadcast.
 */
public interface TwitterCallback {
    void onSuccess();

    void onError(ErrorInfo info);

    void onCancel();
}
