package third.social;

/**
 * A failed sign-in or share: the platform's error code and its message.
 */
public class SocialException extends Exception {
    public final int code;
    public final String msg;

    public SocialException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
