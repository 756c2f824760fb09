/*
 * Contract for filling a view of a given type for one banner position.
 */
package unnamed;

import android.view.View;

import com.selnelio.ui.custom.pager.BannerView;

public interface BannerBinder<VIEW extends View> {
    void bind(BannerView banner, VIEW view, int position);
}
