/*
 * Robolectric tests for how AdLoader builds ad providers and how their failures reach callbacks.
 * Each test registers one network with AdLoader.init, gets a provider from createAdProvider and
 * records the callbacks it receives as strings in a list, compared through List.toString. The
 * cases are a TT splash with no fill, a TT splash with an empty placement, a GDT feed request with
 * no ad, and a source never registered, which gets a DefaultProvider.
 */
package third.ad.common;

import android.app.Application;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import third.ad.gdt.GdtAdProvider;
import third.ad.tt.TTNativeAdProvider;
import unnamed.NoopCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoaderTest {

    /**
     * A splash (Welcome) slot for the given placement id, with two sizes.
     */
    private static ADConfig splashSlot(String posId) {
        return new ADConfig(ADType.Welcome, posId, new AdSize<>(1080, 1920), new AdSize<>(1080, 1600));
    }

    @Test
    public void splashRequestWithoutFillEndsInTheSessionError() {
        Application app = RuntimeEnvironment.getApplication();
        AdLoader.init(app, new AdProviderConfig(AdSource.TT, "5001", TTNativeAdProvider.class));
        TTNativeAdProvider provider = (TTNativeAdProvider) AdLoader.createAdProvider(app, AdSource.TT, splashSlot("887001"), null);
        FrameLayout container = new FrameLayout(app);
        List<String> events = new ArrayList<>();

        // The error is asserted straight after loadSplash without running the looper, so this path
        // must report synchronously.
        provider.setTimeout(1000);
        provider.loadSplash(container, new TextView(app), new NoopCallback() {
            @Override
            public void onError(int code, @NonNull String message) {
                events.add("error " + code);
            }

            @Override
            public void onStart() {
                // Recorded as "closed"; the expected list holds only the error, so onStart must
                // not be called.
                events.add("closed");
            }
        });

        assertEquals(AdSource.TT, provider.source);
        // Only error 20001 is expected, and the container must be left without any child view.
        assertEquals("[error 20001]", events.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashWithoutPlacementReportsInvalidStateToTheLoadCallback() {
        Application app = RuntimeEnvironment.getApplication();
        AdLoader.init(app, new AdProviderConfig(AdSource.TT, "5001", TTNativeAdProvider.class));
        List<String> loadErrors = new ArrayList<>();
        List<String> sessionEvents = new ArrayList<>();
        // An empty placement id, passed together with a load callback.
        TTNativeAdProvider provider = (TTNativeAdProvider) AdLoader.createAdProvider(app, AdSource.TT, splashSlot(""),
                new DefaultAdLoadCallback<AdInfo>() {
                    @Override
                    public void onAdError(int adType, String msg) {
                        loadErrors.add(adType + " " + msg);
                    }
                });

        provider.loadSplash(new FrameLayout(app), new TextView(app), new NoopCallback() {
            @Override
            public void onError(int code, @NonNull String message) {
                sessionEvents.add("error " + code);
            }
        });

        // The error goes to the load callback as -1 "invalid state", and the splash session
        // callback receives nothing.
        assertEquals("[-1 invalid state]", loadErrors.toString());
        assertTrue(sessionEvents.isEmpty());
    }

    @Test
    public void listRequestFromARegisteredNetworkEndsInItsNoAdError() {
        Application app = RuntimeEnvironment.getApplication();
        AdLoader.init(app, new AdProviderConfig(AdSource.GDT, "1101", GdtAdProvider.class));
        List<String> errors = new ArrayList<>();
        AdProvider<?> provider = AdLoader.createAdProvider(app, AdSource.GDT,
                new ADConfig(ADType.Feed, "7020", new AdSize<>(640, 320), new AdSize<>(640, 320)),
                new DefaultAdLoadCallback<AdInfo>() {
                    @Override
                    public void onAdLoaded(List<AdInfo> adContainer) {
                        errors.add("loaded " + adContainer.size());
                    }

                    @Override
                    public void onAdError(int adType, String msg) {
                        errors.add(adType + " " + msg);
                    }
                });

        // onAdLoaded would record "loaded n"; only the 5004 "no ad" error is expected.
        provider.load(3);

        assertTrue(provider instanceof GdtAdProvider);
        assertEquals("[5004 no ad]", errors.toString());
    }

    @Test
    public void unregisteredSourceGetsTheDefaultProviderWhichRefusesToLoad() {
        Application app = RuntimeEnvironment.getApplication();
        // IMB is never registered, so it falls back to DefaultProvider with an empty app id, and
        // checkState returns false.
        AdProvider<?> provider = AdLoader.createAdProvider(app, AdSource.IMB, splashSlot("1"), null);

        assertTrue(provider instanceof DefaultProvider);
        assertEquals("", AdLoader.getAppId(AdSource.IMB));
        assertTrue(!provider.checkState());
    }
}
