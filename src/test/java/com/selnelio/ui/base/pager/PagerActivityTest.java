/*
 * Declares a test ApplicationBase whose handleError rethrows and whose onUncaughtError returns
 * false. It also declares a PagerActivity whose home page is Home, two Pager pages and one plain
 * PagerFragment, with toast and loading hooks stubbed out. Tests start the activity, idle the main
 * looper after each navigation so fragment transactions finish, and inspect the dispatcher's top
 * page. They cover pushing a page and popping it with back, the result codes of a page that both
 * sets a result and receives one, and a non-Pager page having no root or module.
 */
package com.selnelio.ui.base.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ApplicationBase;

import unnamed.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric boots the nested App, so ApplicationBase setup runs for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PagerActivityTest.App.class)
public class PagerActivityTest {

    public static class App extends ApplicationBase {
        @Override
        public void handleError(Throwable e) {
            // Rethrows, so any error reported to the application fails the test instead of being
            // absorbed.
            throw new RuntimeException(e);
        }

        @Override
        public boolean onUncaughtError(Thread thread, Throwable ex) {
            return false;
        }

        @Override
        public Class<? extends ActivityBase> getMainActivityClass() {
            // Points to Module, the activity every test starts.
            return Module.class;
        }

        @Override
        public void onAsyncInit() {
        }
    }

    public static class Module extends PagerActivity {
        @Override
        public void showToast(String message) {
        }

        @Override
        public BaseDialog showLoading(String message) {
            return null;
        }

        @Override
        public BaseDialog showForceLoading(String message) {
            return null;
        }

        @Override
        public BaseDialog hideLoading() {
            return null;
        }

        @Override
        public Class<? extends PagerFragment> getHomePageClass() {
            // Home is the page the dispatcher shows first.
            return Home.class;
        }
    }

    public static class Home extends Pager {
        @Override
        public BaseDialog showLoading(String message) {
            return null;
        }

        @Override
        public BaseDialog showForceLoading(String message) {
            return null;
        }

        @Override
        public BaseDialog hideLoading() {
            return null;
        }

        @Override
        protected int bindLayout() {
            // Any framework layout will do, since pages are checked only by type and stack
            // position.
            return android.R.layout.simple_list_item_1;
        }
    }

    /**
     * Extends PagerFragment directly rather than Pager, which the last test depends on.
     */
    public static class Plain extends PagerFragment {
        @Override
        public BaseDialog showLoading(String message) {
            return null;
        }

        @Override
        public BaseDialog showForceLoading(String message) {
            return null;
        }

        @Override
        public BaseDialog hideLoading() {
            return null;
        }

        @Override
        protected int bindLayout() {
            return android.R.layout.simple_list_item_1;
        }
    }

    public static class Next extends Pager {
        @Override
        public BaseDialog showLoading(String message) {
            return null;
        }

        @Override
        public BaseDialog showForceLoading(String message) {
            return null;
        }

        @Override
        public BaseDialog hideLoading() {
            return null;
        }

        @Override
        protected int bindLayout() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void opensAPageOnTheStackAndBackClosesIt() {
        ActivityController<Module> controller = Robolectric.buildActivity(Module.class).setup();
        Module module = controller.get();
        // Idles so the home fragment's transaction completes before the dispatcher is read.
        shadowOf(Looper.getMainLooper()).idle();

        PagerFragment home = module.getDispatcher().top();
        assertTrue(home instanceof Home);
        // ApplicationBase tracks the resumed activity as the current one.
        assertSame(module, ApplicationBase.getCurrentActivity());

        // The arguments after the class are a request code of 0 and two nulls. dispatchPager
        // answers true when the page was opened.
        assertTrue(home.dispatchPager(Next.class, 0, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(module.getDispatcher().top() instanceof Next);
        // Both pages stay in the fragment manager, with Home below Next.
        assertEquals(2, module.getSupportFragmentManager().getFragments().size());

        module.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home, module.getDispatcher().top());
        // Back with more than one page pops a page instead of finishing the activity.
        assertFalse(module.isFinishing());
    }

    @Test
    public void aPagersOwnResultOutlivesAResultItReceives() {
        Module module = Robolectric.buildActivity(Module.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens a Next with request code 7.
        assertTrue(module.getDispatcher().top().dispatchPager(Next.class, 7, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        PagerFragment next = module.getDispatcher().top();
        // next sets its own result, then opens a second Next with code 9 that closes without
        // setting one.
        next.setResult(Activity.RESULT_OK, new Intent());
        assertTrue(next.dispatchPager(Next.class, 9, null, null));
        shadowOf(Looper.getMainLooper()).idle();

        module.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(next, module.getDispatcher().top());
        // getResultCodes pairs the request code next was opened with, 7, with its own result. The
        // reply from the closed page opened with code 9 must not overwrite either value.
        assertArrayEquals(new int[]{7, Activity.RESULT_OK}, next.getResultCodes());
    }

    @Test
    public void aPageThatIsNoPagerHasNoRootOrModule() {
        Module module = Robolectric.buildActivity(Module.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(module.getDispatcher().top().dispatchPager(Plain.class, 0, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        PagerFragment plain = module.getDispatcher().top();
        assertTrue(plain instanceof Plain);
        // A plain PagerFragment answers null for both root and module.
        assertNull(plain.getRoot());
        assertNull(plain.getModule());
    }
}
