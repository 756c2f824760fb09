/*
 * Static registry that maps each AdSource to its provider config; init fills it and
 * createAdProvider reads it. createAdProvider builds the registered provider class by reflection.
 * It falls back to DefaultProvider when the source is unregistered or construction throws.
 */
package third.ad.common;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class AdLoader {
    private static final String TAG = "AdLoader";

    private AdLoader() {
    }

    /**
     * Shared static state; a later init entry with the same source replaces the earlier one.
     */
    private static final Map<AdSource, AdProviderConfig> PROVIDERS = new HashMap<>(4);

    public static void init(Application application, AdProviderConfig... configs) {
        for (AdProviderConfig config : configs) {
            Class<? extends AdProvider> provider = null;
            try {
                // asSubclass throws ClassCastException when the class is not an AdProvider; the
                // catch below logs that and skips the entry.
                provider = config.provider == null ? null : config.provider.asSubclass(AdProvider.class);
                if (provider != null) {
                    PROVIDERS.put(config.source, config);
                } else {
                    Log.e(TAG, "AdProvider not found: " + config.source);
                }
            } catch (Exception e) {
                Log.e(TAG, "AdProvider not found: " + config.source);
            }
        }
    }

    public static String getAppId(AdSource source) {
        return PROVIDERS.containsKey(source) ? PROVIDERS.get(source).appId : "";
    }


    public static <T extends AdProvider<A>, A extends AdInfo> T createAdProvider(Context context, AdSource source, ADConfig config, AdLoadCallback<A> callback) {
        T provider;
        Class<? extends AdProvider> providerClazz = PROVIDERS.containsKey(source) ? PROVIDERS.get(source).provider : DefaultProvider.class;
        try {
            // Each registered provider class needs a (Context, String, ADConfig) constructor;
            // setAccessible lets that constructor be non-public.
            Constructor<? extends AdProvider> constructor = providerClazz.getDeclaredConstructor(Context.class, String.class, ADConfig.class);
            constructor.setAccessible(true);
            provider = (T) constructor.newInstance(context, getAppId(source), config);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            provider = (T) new DefaultProvider(context, getAppId(source), config);
        }
        // Replaces the provider's default no-op callback before the provider is handed back.
        provider.setLoadCallback(callback);
        return provider;
    }
}
