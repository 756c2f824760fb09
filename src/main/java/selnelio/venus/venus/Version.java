/*
 * A major and minor number pair compared by greater. 2.0 is above 1.9, but 1.3 is not above 1.3.
 */
package selnelio.venus.venus;

/**
 * 模版的版本号
 */
public final class Version {
    public final int major;
    public final int minor;

    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    /**
     * True when this version is above major.minor.
     */
    public boolean greater(int major, int minor) {
        return this.major > major || (this.major == major && this.minor > minor);
    }
}
