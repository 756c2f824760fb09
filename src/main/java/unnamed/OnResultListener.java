/*
 * Callback that receives one ResultData per onResult call.
 */
package unnamed;

public interface OnResultListener {
    void onResult(ResultData result);
}
