/*
 * Fills the user center header from a fetched Muser, then reloads the works list. Both success and
 * error first hide the loading view and stop the works list's refresh.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.ui.usercenter.ActUserCenter;

/**
 * Fills ActUserCenter's header with the fetched user and loads the first page of the user's
 * videos. Either outcome ends the loading and the pull-to-refresh state.
 */
public class UserInfoCallback extends HttpClientBase.PojoCallback<Muser> {
    public final ActUserCenter center;

    public UserInfoCallback(ActUserCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(@NonNull Muser user) {
        center.hideLoading();
        center.rvWorks.finishRefresh();
        center.helper.load(center.ivAvatar, user.avatar, R.mipmap.ic_avatar_default);
        TextHelper.setEllipsizedText(center.tvNicky, 20, user.name, "");
        // The user number is shown after an "ID:" prefix, for example "ID:1024" for userNo 1024.
        center.tvId.setText(StringHelper.newBuilder("ID:").append(user.userNo).toString());
        // The play count goes through AppHelper.formatCount instead of being shown as a raw
        // number.
        center.tvPlayCount.setText(AppHelper.formatCount(user.plays));
        // An empty or null signature shows a fixed placeholder text instead.
        if (!TextUtils.isEmpty(user.sign)) center.tvSign.setText(user.sign);
        else center.tvSign.setText("TA很神秘，还没有填写个性签名");
        ActUserCenter.reload(center, true);
    }

    @Override
    public boolean onError(ClientError error) {
        center.hideLoading();
        center.rvWorks.finishRefresh();
        return false;
    }
}
