/*
 * Subclasses the library's MeizuPushReceiver without adding any behaviour.
 */
package third.push.um;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuChannelReceiver extends MeizuPushReceiver {
}
