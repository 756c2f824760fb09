/*
 * Resolves a Typeface for a font family and a style name using two caches: one holds the base
 * typeface per family, the other the final result per family and style pair. A base typeface comes
 * from the optional provider's fetchFont, else from the provider's asset path, else from
 * fonts/<family><suffix> in the app assets. The style is then derived from whether the style name
 * contains "Italic" or "Bold".
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class TypefaceLoader {

    @Nullable
    public FontProvider provider;
    public final AssetManager assets;
    /**
     * One key object, set to the family and style before each lookup instead of allocating a new
     * key.
     */
    public final FontKey<String> reusableKey = new FontKey<>();
    public final Map<FontKey<String>, Typeface> styledCache = new HashMap<>();
    public final Map<String, Typeface> familyCache = new HashMap<>();
    public String fileSuffix = ".ttf";

    public TypefaceLoader(Drawable.Callback callback, @Nullable FontProvider provider) {
        this.provider = provider;
        // Assets are read only from a View's Context; for any other callback, assets stays null.
        if (!(callback instanceof View)) {
            assets = null;
        } else {
            Context context = ((View) callback).getContext();
            assets = context.getAssets();
        }
    }

    public void setProvider(@Nullable FontProvider provider) {
        this.provider = provider;
    }

    public Typeface getTypeface(String fontFamily, String style) {
        reusableKey.set(fontFamily, style);

        Typeface typeface = styledCache.get(reusableKey);
        if (typeface != null) return typeface;

        // check family cache
        typeface = familyCache.get(fontFamily);
        if (typeface == null) {

            // ask the provider
            String fontPath = null;
            if (provider != null) {
                typeface = provider.fetchFont();
            }

            // The provider's asset path is asked for only when fetchFont returned nothing.
            if (provider != null && typeface == null) {
                fontPath = provider.getFontPath();
                if (fontPath != null) {
                    typeface = Typeface.createFromAsset(assets, fontPath);
                }
            }

            // fall back to the default font path
            if (typeface == null) {
                // Example: family "Title" with the default suffix loads fonts/Title.ttf.
                fontPath = "fonts/" + fontFamily + fileSuffix;
                typeface = Typeface.createFromAsset(assets, fontPath);
            }
            // The base typeface is cached per family whatever its source, so the provider is not
            // asked again for that family.
            familyCache.put(fontFamily, typeface);
        }

        // Matching is a case-sensitive substring test. "Bold Italic" gives BOLD_ITALIC, "Light"
        // gives NORMAL, and "bold" in lower case does not count.
        boolean italic = style.contains("Italic");
        boolean bold = style.contains("Bold");
        int typefaceStyle;
        if (italic && bold) {
            typefaceStyle = Typeface.BOLD_ITALIC;
        } else if (italic) {
            typefaceStyle = Typeface.ITALIC;
        } else if (bold) {
            typefaceStyle = Typeface.BOLD;
        } else {
            typefaceStyle = Typeface.NORMAL;
        }

        // derive the requested style
        if (typeface.getStyle() != typefaceStyle) {
            typeface = Typeface.create(typeface, typefaceStyle);
        }

        styledCache.put(reusableKey, typeface);
        return typeface;
    }
}
