/*
 * Shows at most one first-use hint at a time across three text views. It queues the hint keys
 * whose preference flag is not yet set, in the fixed order record, import, prompt.
 * updateVisibility makes only the view for the queue's head visible, or hides all three when the
 * queue is empty. dismissCurrent and removeKey mark keys as seen through
 * ApplicationBase.setPrefFlag and drop them from the queue, so a new controller skips hints
 * already seen.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.selnelio.ui.base.ApplicationBase;

import java.util.ArrayList;

public class HintViewController {

    /**
     * Queue of unseen hint keys; index 0 is the hint that updateVisibility shows.
     */
    public ArrayList<String> pendingKeys = new ArrayList<>(3);
    public TextView recordView, importView, promptView;

    public HintViewController(TextView recordView, TextView importView, TextView promptView) {
        if (!ApplicationBase.getPrefFlag("key.record"))
            pendingKeys.add("key.record");
        if (!ApplicationBase.getPrefFlag("key.import"))
            pendingKeys.add("key.import");
        if (!ApplicationBase.getPrefFlag("key.prompt"))
            pendingKeys.add("key.prompt");
        this.recordView = recordView;
        this.importView = importView;
        this.promptView = promptView;
    }


    public void hideAll() {
        recordView.setVisibility(View.GONE);
        importView.setVisibility(View.GONE);
        promptView.setVisibility(View.GONE);
    }

    public void updateVisibility() {
        if (pendingKeys.size() > 0) {
            switch (pendingKeys.get(0)) {
                case "key.record":
                    recordView.setVisibility(View.VISIBLE);
                    importView.setVisibility(View.GONE);
                    promptView.setVisibility(View.GONE);
                    break;
                case "key.import":
                    recordView.setVisibility(View.GONE);
                    importView.setVisibility(View.VISIBLE);
                    promptView.setVisibility(View.GONE);
                    break;
                case "key.prompt":
                    recordView.setVisibility(View.GONE);
                    importView.setVisibility(View.GONE);
                    promptView.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            recordView.setVisibility(View.GONE);
            importView.setVisibility(View.GONE);
            promptView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when no hint is pending. Otherwise it marks the head as seen and shows the
     * next hint, e.g. [record, import] becomes [import] with importView visible.
     */
    public boolean dismissCurrent() {
        if (pendingKeys.size() > 0) {
            ApplicationBase.setPrefFlag(pendingKeys.get(0));
            pendingKeys.remove(0);
            updateVisibility();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks key as seen, and if key is not the head, marks the head as seen too; the views are not
     * refreshed here. For [record, import, prompt], removeKey("prompt") leaves [import]. A key
     * that is not queued still removes a different head.
     */
    public void removeKey(String key) {
        if (pendingKeys.size() > 0) {

            if (!pendingKeys.get(0).equals(key)) {
                ApplicationBase.setPrefFlag(pendingKeys.get(0));
                pendingKeys.remove(pendingKeys.get(0));
            }
            if (pendingKeys.contains(key)) {
                ApplicationBase.setPrefFlag(key);
                pendingKeys.remove(key);
            }
        }
    }

}
