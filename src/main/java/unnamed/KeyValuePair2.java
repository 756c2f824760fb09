package unnamed;

/**
 * Read-only pair of string key and value.
 */
public interface KeyValuePair2 {

    /**
     * Gets the value.
     *
     * @return the value
     */
    String getValue();

    /**
     * Gets the key.
     *
     * @return the key
     */
    String getKey();
}
