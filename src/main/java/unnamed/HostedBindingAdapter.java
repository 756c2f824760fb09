package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.support.annotation.NonNull;

import com.selnelio.ui.base.binding.BindingRvHolderBase;

public abstract class HostedBindingAdapter<ITEM, VH extends BindingRvHolderBase<ITEM>>
        extends BindingAdapterBase<ITEM, VH> {
    public final ViewComponent host;

    public HostedBindingAdapter(@NonNull ViewComponent host) {
        // The host's activity serves as the adapter's context. Host must be non-null, since it is
        // dereferenced before it is stored.
        super(host.getTheActivity());
        this.host = host;
    }
}
