/*
 * Exposes the int id of one XML resource, provider_paths.
 */
package third.pay;

public final class R$xml
{
	public static final int provider_paths = 0x7f120001;
}
