/*
 * Base wrapper around one loaded SDK ad object of type T. Subclasses map that object to the title,
 * image and URL getters. attach stores the host view weakly and destroy clears that reference.
 */
package third.ad.common;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class AdInfo<T> {
    private final ADType type;
    private final String placementId;
    /**
     * Weak, so a held ad does not keep its host view alive; it stays null until attach runs.
     */
    protected WeakReference<ViewGroup> attached;
    protected final T baseParams;
    protected AdSource source;
    protected DislikeCallback callback;
    private Object tag;

    protected AdInfo(ADType type, String placementId, T param) {
        this.type = type;
        this.placementId = placementId;
        this.baseParams = param;
    }

    public abstract String getTitle();

    public abstract String getSubTitle();

    public abstract String getIcon();

    public abstract String getImage();

    public abstract String getUrl();

    public abstract void clickReport();

    public String getAdman() {
        return "";
    }

    public String getAdmanIcon() {
        return "";
    }

    public void bindDislike(DislikeCallback callback) {
        this.callback = callback;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public final T getAd() {
        return baseParams;
    }

    public AdSource getAdSource() {
        return source;
    }

    public ADType getType() {
        return type;
    }

    /**
     * The base version only stores the parent and ignores lp; subclasses that show or report the
     * ad call this first.
     */
    public void attach(ViewGroup parent, ViewGroup.LayoutParams lp) {
        attached = new WeakReference<>(parent);
    }

    /**
     * Does nothing before attach, because attached is still null then.
     */
    public void destroy() {
        if (attached != null) {
            attached.clear();
        }
    }

    public boolean isInternal() {
        return false;
    }
}
