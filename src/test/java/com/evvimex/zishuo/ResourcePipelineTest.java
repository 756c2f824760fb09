/*
 * Checks that resource ids written as raw numbers in the app's code still name the resources this
 * build produces. It inflates one of them and asks the resource table for another's entry name.
 */
package com.evvimex.zishuo;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A plain Application runs, so only the resource tables are exercised and CoreApplication's own
 * setup never starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void numericIdsFromTheCodeResolveToTheAppResources() {
        Application app = RuntimeEnvironment.getApplication();
        // FragMain's layout and a drawable ActLoginBySmsCode sets, by the numbers the first commit's code held.
        View root = LayoutInflater.from(app).inflate(2131427444, null);
        assertNotNull(root);
        assertEquals("shape_solid_round_red_4", app.getResources().getResourceEntryName(2131165409));
        // R.string.app_name ties the check to the generated R class as well.
        assertEquals("app_name", app.getResources().getResourceEntryName(R.string.app_name));
    }
}
