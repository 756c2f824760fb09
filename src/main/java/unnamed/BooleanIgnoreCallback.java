/*
 * A single shared ValueCallback that casts its completion result to Boolean and then ignores it.
 */
package unnamed;

import com.selnelio.tools.data.ValueCallback;

import java.io.Serializable;

public final class BooleanIgnoreCallback implements ValueCallback, Serializable {
    public static final BooleanIgnoreCallback INSTANCE;

    private BooleanIgnoreCallback() {

    }

    @Override
    public final void onComplete(Object result) {
        // The cast is the only effect: a null result passes, and a non-Boolean result throws
        // ClassCastException.
        Boolean value = (Boolean) result;
    }

    static {
        INSTANCE = new BooleanIgnoreCallback();
    }
}
