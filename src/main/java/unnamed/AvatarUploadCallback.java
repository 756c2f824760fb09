/*
 * After the avatar upload succeeds, sends the returned url to the user's profile through the
 * page's presenter, then stores the returned user and loads the avatar into the page. The loading
 * indicator stays up across both requests and is hidden when either one ends, whether it succeeds
 * or fails.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.persist.repository.IUploadListener;
import com.evvimex.zishuo.ui.usercenter.ActPersonInfo;

/**
 * ActPersonInfo's avatar upload: the uploaded file's url becomes the user's avatar, which the page
 * then shows. Either failure ends the loading.
 */
public class AvatarUploadCallback extends IUploadListener {
    public final ActPersonInfo page;

    public AvatarUploadCallback(ActPersonInfo page) {
        this.page = page;
    }

    @Override
    public void onSuccess(String url, String info) {
        // The base listener is called first on both paths, before the page reacts.
        super.onSuccess(url, info);
        page.presenter.putPartUser("", url, "", -1, "", "", new HttpClientBase.PojoCallback<Muser>() {
            @Override
            public void onSuccess(@NonNull Muser user) {
                page.hideLoading();
                // The page keeps the user object the server returned, replacing its local copy.
                page.user = user;
                page.imageLoader.load(page.ivAvatar, user.avatar, R.mipmap.ic_avatar_default);
            }

            @Override
            public boolean onError(ClientError error) {
                // Hiding the loading here keeps a failed profile update from leaving the page
                // stuck loading.
                page.hideLoading();
                return false;
            }
        });
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // A failed upload never reaches the profile update, so the loading ends here.
        page.hideLoading();
    }
}
