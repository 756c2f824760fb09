/*
 * Handles the user-config response for ActPrivacySetting by storing the individuation flag locally
 * and mirroring it on the personalised-ads switch.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.model.UserConfigEntity;
import com.evvimex.zishuo.ui.usercenter.ActPrivacySetting;

/**
 * Takes the server's personalised-ads setting into the "ttad" preference and the page's switch.
 */
public class FetchConfigCallback extends HttpClientBase.PojoCallback<UserConfigEntity> {
    public final ActPrivacySetting setting;

    public FetchConfigCallback(ActPrivacySetting setting) {
        this.setting = setting;
    }

    @Override
    public void onSuccess(@NonNull UserConfigEntity config) {
        // Only the value 1 counts as personalised; 0 or any other value turns it off.
        boolean personalized = config.individuation == 1;
        // apply() writes asynchronously, so the switch updates without waiting for the disk write.
        setting.getAppContext().getSharedPreferences("ttad", Context.MODE_PRIVATE).edit()
                .putBoolean("personalized", personalized).apply();
        SwitchCompat view = setting.findViewById(R.id.switch_personalized);
        view.setChecked(personalized);
    }
}
