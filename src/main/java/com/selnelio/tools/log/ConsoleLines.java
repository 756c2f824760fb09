/*
 * Thread that drains an input stream line by line into a list owned by the caller, then runs a
 * callback on this same thread. The callback runs from the finally block, whether reading stopped
 * at end of stream or on an IOException, so lines read before an error are kept. The list is
 * filled without synchronization, so it should be read only from the callback.
 */
package com.selnelio.tools.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 顺序读取一行
 */
final class ConsoleLines extends Thread {
    private InputStream is;
    private List<String> list;
    private Runnable callback;

    ConsoleLines(InputStream is, List<String> list, Runnable callback) {
        this.is = is;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        String line = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                this.list.add(line);
            }
        } catch (IOException e) {
            // 读取中断时按已读取的行处理
        } finally {
            try {
                if (br != null) {
                    // Closing the BufferedReader also closes the wrapped stream; the raw stream is
                    // closed directly only when the reader was never built.
                    br.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
            // 回调
            this.callback.run();
        }
    }
}
