/*
 * Single-method contract for stopping work, implemented by engines and upload listeners.
 */
package third.repository.common;

/**
 * 可取消的
 */
public interface Cancelable {
    void cancel();
}
