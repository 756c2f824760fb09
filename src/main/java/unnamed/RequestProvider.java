package unnamed;

import com.selnelio.ui.base.ViewComponent;

/**
 * Supplies a ViewComponent, from which MusicHttpClient can take its context and handler.
 */
public interface RequestProvider {
	ViewComponent getRequest();
}
