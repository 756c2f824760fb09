package unnamed;

import com.selnelio.ui.base.ViewComponent;

/**
 * Follows a page: attached when the page starts showing, detached when it goes.
 */
public interface PageListener {

    void attachView(ViewComponent view);

    void detachView(ViewComponent view);
}
