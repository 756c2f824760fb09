package third.social;

import java.io.Serializable;

/**
 * What a platform sign-in hands to the app's login: the platform user (openid, the union id as
 * uid, profile fields) or, for WeChat's server login, the authorization code.
 */
public final class LoginKit {

    private LoginKit() {
    }

    public static class AuthInfo implements Serializable {
        public static final long serialVersionUID = 1L;

        /**
         * WeChat's authorization code; empty for the other platforms.
         */
        public String code = "";
        public String openid = "";
        public String uid = "";
        public String nickname = "";
        public String avatar = "";
        public String address = "";
        /**
         * 0 unknown, 1 male, 2 female.
         */
        public int gender;
    }
}
