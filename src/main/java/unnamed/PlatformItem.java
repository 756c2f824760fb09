package unnamed;

import android.support.annotation.DrawableRes;

import com.selnelio.tools.Platform;

/**
 * One share target in the share dialog: icon, name, description, action type (101 share, 106 copy
 * link...), platform, whether it was shared as a web page, and the link it shares.
 */
public class PlatformItem {
    public int icon;
    public String name;
    public String description;
    public final int type;
    public final Platform platform;
    public final boolean h5Shared;
    public final String url;

    public PlatformItem(@DrawableRes int icon, String name, String description, int type, Platform platform, boolean h5Shared, String url) {
        this.icon = icon;
        this.name = name;
        this.description = description;
        this.type = type;
        this.platform = platform;
        this.h5Shared = h5Shared;
        this.url = url;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public Platform getPlatform() {
        return platform;
    }

    public boolean isH5Shared() {
        return h5Shared;
    }
}
