/*
 * Base for looping vertical pager adapters with serializable items; it hands the component's app
 * context to the looping adapter and keeps the component itself for subclasses.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.support.annotation.NonNull;

import com.selnelio.ui.custom.pager.VerticalViewPager;
import com.evvimex.zishuo.base.LocalPagerHolderBase;

import java.io.Serializable;

public abstract class LocalPagerAdapterBase<ITEM extends Serializable, VH extends LocalPagerHolderBase<ITEM>> extends LoopPagerAdapter<ITEM, VH> {
    public final ViewComponent appContext;

    public LocalPagerAdapterBase(@NonNull ViewComponent appContext, VerticalViewPager owner) {
        super(appContext.getAppContext(), owner);
        this.appContext = appContext;
    }

}
