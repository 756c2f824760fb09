/*
 * Holds one integer identifier, for an XML resource named provider_paths.
 */
package third.push;

public final class R$xml {
    public static final int provider_paths = 2131886081;
}
