/*
 * Abstract checkable adapter base that keeps the ViewComponent it was built for in host, and
 * passes that component's activity to the superclass constructor.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.support.annotation.NonNull;

import com.selnelio.ui.base.binding.BindingRvHolderBase;
import com.selnelio.ui.custom.recycler.RvCheckableAdapterBase;

public abstract class HostedBindingAdapter<ITEM, VH extends BindingRvHolderBase<ITEM>>
        extends RvCheckableAdapterBase<ITEM, VH> {
    public final ViewComponent host;

    public HostedBindingAdapter(@NonNull ViewComponent host) {
        super(host.getTheActivity());
        this.host = host;
    }
}
