/*
 * Receives TextMonitor's filter results for ActFeedback's content field and writes a counter into
 * the page's tvCount.
 */
package unnamed;

import com.selnelio.tools.text.TextMonitor;
import com.evvimex.zishuo.ui.usercenter.ActFeedback;

/**
 * Shows ActFeedback's counted content length against its 500 limit, e.g. "12/500".
 */
public class ContentLengthListener extends TextMonitor.TextFilterResult {
    public final ActFeedback page;

    public ContentLengthListener(ActFeedback page) {
        this.page = page;
    }

    @Override
    public void onTextChange(String input, int charsLength, int charsLeft, boolean containsEmoj) {
        // The number shown is the charsLeft value TextMonitor passes in, followed by the fixed
        // "/500".
        page.tvCount.setText(charsLeft + "/500");
    }
}
