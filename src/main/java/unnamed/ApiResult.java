/*
 * Holds a numeric result code in which only zero counts as success; the response, message and
 * exception constructors keep only the code.
 */
package unnamed;

import org.json.JSONObject;

public class ApiResult {

    public final int code;

    public ApiResult(int code) {
        this.code = code;
    }

    /**
     * Any nonzero code, negative values included, is a failure.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public ApiResult(int code, JSONObject response) {
        this.code = code;

    }

    public ApiResult(int code, String msg) {
        this.code = code;

    }

    public ApiResult(int code, Throwable e) {
        this.code = code;
        if (null != e) {
            e.getMessage();
        }
    }
}
