package unnamed;

/**
 * The build-generated BuildConfig that Logger2 reads: this build makes one (release) variant.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
