/*
 * Mutable holder for one string key and its value.
 */
package unnamed;

public final class StringPair {
    public String key;
    public String value;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
