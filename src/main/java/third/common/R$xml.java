/*
 * Holds the int identifier for the provider_paths XML resource.
 */
package third.common;

public final class R$xml {
    public static final int provider_paths = 2131886081;

    public R$xml() {
    }
}
