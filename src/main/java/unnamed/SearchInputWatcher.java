package unnamed;

import android.view.View;

import com.selnelio.tools.text.TextMonitor;
import com.evvimex.zishuo.ui.music.search.ActSearchMusic;

/**
 * Shows the search box's clear button only while the box holds text.
 */
public class SearchInputWatcher extends TextMonitor.TextFilterResult {
    public final ActSearchMusic page;

    public SearchInputWatcher(ActSearchMusic page) {
        this.page = page;
    }

    @Override
    public void onTextChange(String input, int charsLength, int charsLeft, boolean containsEmoj) {
        page.ivClearEdit.setVisibility(charsLength > 0 ? View.VISIBLE : View.GONE);
    }
}
