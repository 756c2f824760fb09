package com.selnelio.tools.vm;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertSame;

/**
 * A library's loader, parented like LibraryManager's by a boot loader that knows no host class,
 * still finds host classes through its fallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryClassLoaderTest {

    /** Stands in for the host loader's parent, which overrides loadClass as the boot loader does. */
    static class BootLoader extends ClassLoader {
        BootLoader() {
            super(null);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            return super.loadClass(name, resolve);
        }
    }

    @Test
    public void hostClassIsFoundThroughTheFallback() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getDir("modules", Context.MODE_PRIVATE).getAbsolutePath();
        ClassLoader loader = new LibraryClassLoader(dir + "/demo.apk", dir + "/dexs", dir + "/extract/lib/armeabi-v7a", new BootLoader());

        assertSame(LibraryInfo.class, loader.loadClass(LibraryInfo.class.getName()));
    }
}
