/*
 * Checks that hasInvalidChar accepts a full surrogate pair after Chinese text but flags a high
 * surrogate that has no low surrogate after it.
 */
package unnamed;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextHelperTest {

    @Test
    public void anEmojiIsAValidCharacter() {
        assertFalse(TextHelper.hasInvalidChar("好的\uD83D\uDE00"));
        assertTrue(TextHelper.hasInvalidChar("好的\uD83D"));
    }
}
