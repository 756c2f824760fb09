package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * HandlerThread that copies a process's output into the log file, skipping repeated lines and
 * lines containing any ignoredMessages entry, then reports to the listener whether anything was
 * read.
 */
public final class LogPipeThread extends HandlerThread {
    public static final List<String> ignoredMessages = new ArrayList<>();

    static {
        ignoredMessages.add("Attempted to change");
        ignoredMessages.add("Reading a NULL string");
    }

    public static final Logger2 LOG = new Logger2(LogPipeThread.class.getSimpleName());
    public final String logPath;
    public final Process process;
    public OnFinishListener listener;

    public LogPipeThread(@NonNull Process process, @NonNull String logPath, @NonNull OnFinishListener listener) {
        super("FileWriter", 10);
        this.process = process;
        this.logPath = logPath;
        FileUtils.createFileWithAccess(logPath, true, true, false);
        this.listener = listener;
    }

    public boolean hasRead;

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();

        BufferedReader reader = null;
        PrintWriter writer = null;
        try {
            // Opens in append mode with auto-flush, so each accepted line reaches the file as soon
            // as it is printed.
            writer = new PrintWriter(new FileWriter(logPath, true), true);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"), 1024);

            String line;
            // once something was read, keep polling the output instead of stopping at its end
            while ((line = reader.readLine()) != null || hasRead) {
                if (line == null) {
                    Thread.sleep(10);
                } else {
                    // Compared against the previous line read, even one that was filtered out,
                    // ignoring case.
                    if (line.equalsIgnoreCase(lastLine)) continue;

                    lastLine = line;

                    boolean accept = true;

                    for (String ignored : ignoredMessages) {
                        if (line.contains(ignored)) {
                            accept = false;
                            break;
                        }
                    }

                    if (!accept) continue;

                    writer.println(line);
                }

                // Set for every read line, including duplicates and filtered ones.
                hasRead = true;
            }
        } catch (IOException e) {
            LOG.debugTrace(e);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }

                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Runs even when the file or stream failed to open; hasRead is then false.
            listener.onFinished(hasRead);
        }

        // This thread's looper is prepared here, so the posted quit runs on it and ends the
        // thread.
        new Handler().post(this::quit);
    }

    public String lastLine = "";

    public interface OnFinishListener {
        void onFinished(boolean log);
    }
}
