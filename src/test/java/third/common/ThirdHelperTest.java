/*
 * Puts a channel string and an integer build value into the shadowed package's application
 * metadata, then runs ThirdHelper.init, which is expected to throw because no config asset is
 * present. The metadata is still read before that failure: the channel comes back as given and the
 * integer is kept as the string 7. getConfig returns an empty string and configs stays empty.
 */
package third.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel and the SDK config as ThirdHelper reads them at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdHelperTest {

    @Test
    public void channelIsReadFromTheManifestAndConfigWithoutItsFileStaysEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo edits the record that the shadowed PackageManager returns,
        // so init sees this metadata.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("channel", "store_a");
        info.applicationInfo.metaData.putInt("build", 7);

        try {
            ThirdHelper.init(app);
            fail("init without the encrypted config must fail");
        } catch (RuntimeException expected) {
            // the app's own check: the config file is not in the assets
        }

        assertEquals("store_a", ThirdHelper.getChannel());
        // putInt stored 7, yet metaData holds its string form.
        assertEquals("7", ThirdHelper.metaData.get("build"));
        assertEquals("", ThirdHelper.getConfig("ttId"));
        assertTrue(ThirdHelper.configs.isEmpty());
    }
}
