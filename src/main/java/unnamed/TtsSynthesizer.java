package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.http.Text2AudioHttpClient;
import com.evvimex.zishuo.model.MTextAudioConfig;
import com.evvimex.zishuo.model.MTts;

import java.io.File;
import java.util.List;

import third.asr.xunfei.PcmFileSource;

/**
 * Speaks a text into a PCM file at the output path through the app's own speech task
 * (Text2AudioHttpClient), in the first voice the server lists: the task is asked again every two
 * seconds until its audio is made, which is then saved at the output path. Each character gets an
 * even share of the audio's time, as on the text-to-audio page.
 */
public class TtsSynthesizer {

    public final ViewComponent component;
    public final Text2AudioHttpClient api;
    public String outputPath;
    public String text = "";
    public TtsListener listener;
    public boolean released;

    public TtsSynthesizer(ViewComponent component) {
        this.component = component;
        this.api = new Text2AudioHttpClient(component);
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setListener(TtsListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void synthesize() {
        final String input = text;
        // Nothing to speak: the server is not asked.
        if (TextUtils.isEmpty(input)) {
            listener.onError(input, -1, "empty text");
            return;
        }
        listener.onStart(input);
        api.getText2AudioConfig(1, 1, new HttpClientBase.ArrayCallback<MTextAudioConfig>() {
            @Override
            public void onSuccess(List<MTextAudioConfig> data, String extra) {
                if (data.isEmpty()) {
                    fail(input, -1, "no voice");
                } else {
                    api.postText2AudioTask(data.get(0).id, input, 0.5f, "pcm", new TaskCallback(input));
                }
            }

            @Override
            public boolean onError(ClientError error) {
                fail(input, error.code, error.msg);
                return super.onError(error);
            }
        });
    }

    public void release() {
        released = true;
    }

    final void fail(String input, int code, String msg) {
        if (!released) listener.onError(input, code, msg);
    }

    /**
     * Gives character i the time i * duration / length, for example offsets 0, 750, 1500 and
     * 2250 for four characters in 3000 ms.
     */
    final void finish(String input) {
        if (released) return;
        int duration = new PcmFileSource(outputPath).getDuration();
        char[] chars = input.toCharArray();
        int gap = duration / chars.length;
        ArrayMap<Integer, KeyValuePair<char[], Integer>> params = new ArrayMap<>(chars.length);
        for (int i = 0; i < chars.length; i++) {
            params.put(i, new KeyValuePair<>(new char[]{chars[i]}, i * gap));
        }
        listener.onFinish(input, new TtsResult(outputPath, params));
    }

    /**
     * The task's state, after posting it and after each query.
     */
    public class TaskCallback extends HttpClientBase.PojoCallback<MTts> implements TransferListener {

        public final String input;

        public TaskCallback(String input) {
            this.input = input;
        }

        @Override
        public void onSuccess(@NonNull MTts data) {
            if (released) return;
            if ("success".equals(data.status) && !TextUtils.isEmpty(data.url)) {
                File out = new File(outputPath);
                Downloader.get(component.getAppContext(), component.getHandler())
                        .submit(out.getParent(), out.getName(), this, data.url, true);
            } else if ("processing".equals(data.status)) {
                component.postDelay(() -> api.queryText2AudioTask(data.taskId, new TaskCallback(input)), 2000);
            } else {
                fail(input, -1, data.status);
            }
        }

        @Override
        public boolean onError(ClientError error) {
            fail(input, error.code, error.msg);
            return super.onError(error);
        }

        @Override
        public void onEnd(@NonNull CacheState info) {
            if (info.isComplete()) {
                finish(input);
            } else {
                fail(input, -1, "download failed");
            }
        }

        @Override
        public void onStart(@NonNull CacheState info) {
        }

        @Override
        public void onTransfer(@NonNull CacheState info) {
        }
    }
}
