package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The footer a list shows while it loads more: loading, failed, all loaded, idle.
 */
public interface ILoadLayout {
    View getView();

    void setup(Drawable loadingDrawable, String emptyHint, String errorHint);

    void showLoading();

    void showError();

    void showIdle();

    void showEmpty();

    void hideAll();
}
