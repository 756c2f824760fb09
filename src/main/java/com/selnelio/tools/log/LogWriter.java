/*
 * Writes log lines to one file, which is truncated when the writer is built. Its parent
 * directories are prepared first. If opening fails, the writer stays null and write, suspend and
 * exit do nothing.
 */
package com.selnelio.tools.log;

import com.selnelio.tools.file.FileKits;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 日志输出管理器
 */
final class LogWriter {

    private final String file;

    private PrintWriter writer;

    LogWriter(String file) {
        this.file = file;

        try {
            FileKits.prepareDirs(FileKits.getParentDir(file));
            // Autoflush is on, so each println from write is flushed right away.
            writer = new PrintWriter(new BufferedWriter(new FileWriter(file, false)), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void write(Object msg) {
        if (null != writer) {
            writer.println(msg);
        }
    }

    public void suspend() {
        if (writer != null) {
            writer.flush();
        }
    }

    /**
     * After exit the PrintWriter is closed, and later writes are dropped without an exception.
     */
    public void exit() {
        if (writer != null) {
            writer.flush();
            writer.close();
        }
    }
}
