/*
 * Starts a shell command built by CommandLineBuilder and logs the command text first.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;

/**
 * 命令行执行器
 */
public final class ShellExecutor {
    public static final Logger2 LOG = new Logger2(ShellExecutor.class.getSimpleName());

    public static Process exec(@NonNull CommandLineBuilder command) {
        Process process = null;
        try {
            LOG.error(command.toString());
            // Runtime.exec(String) splits the text on whitespace; an IOException is logged and
            // null is returned, so callers must check for null.
            process = Runtime.getRuntime().exec(command.toString());
        } catch (IOException ignored) {
            LOG.debugTrace(ignored);
        }
        return process;
    }

}
