/*
 * Mutable holder for two boolean flags set together at construction.
 */
package unnamed;

/**
 * 标识对象
 */
public class FlagPair {
    public boolean primary;
    public boolean secondary;

    public FlagPair(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
