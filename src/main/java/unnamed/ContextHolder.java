/*
 * Exposes NetworkDelegate's context-taking constructor unchanged and adds no behaviour.
 */
package unnamed;

import android.content.Context;

public class ContextHolder extends NetworkDelegate {

    public ContextHolder(Context context) {
        super(context);
    }
}
