package butterknife;

import android.view.View;

/**
 * A binding target that reports the root view its bound views are looked up in
 * (ButterKnife.bind(target, target.getView())).
 */
public interface ViewBinder {
    View getView();
}
