package unnamed;

import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MPrompt;

/**
 * Fetches one text template by id, beside the template list of RecHttpClient.getHintTexts.
 */
public class PromptClient extends LocalHttpClientBase {

    public PromptClient(ViewComponent component) {
        super(component);
    }

    public void getPrompt(String promptId, PojoCallback<MPrompt> callback) {
        engine.get(generateAPIUrlWithoutPrefix("/v1/templets/text/" + promptId), null, callback);
    }
}
