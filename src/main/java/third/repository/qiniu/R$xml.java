/*
 * Holds the single int constant identifying the provider_paths XML resource.
 */
package third.repository.qiniu;

public final class R$xml {
    public static final int provider_paths = 2131886081;

    public R$xml() {
    }
}
