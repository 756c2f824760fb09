/*
 * Holds a single int constant naming the provider_paths XML resource.
 */
package third.analysis.common;

public final class R$xml
{

    public static final int provider_paths = 2131886081;

    public R$xml()
    {
    }
}
