/*
 * Delivers one chunk of response data for a request to a ParcelableNetworkListener. Without
 * streamMode the chunk is sent as a DefaultProgressEvent carrying the stream id, length, sequence
 * and buffer. In stream mode the chunks are written into a ByteStream shared through the
 * RequestScope. The first chunk creates and opens that stream and hands it to the listener.
 */
package unnamed;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultProgressEvent;

public class StreamDataTask implements Runnable {
    public final RequestScope scope;
    public final int streamId;
    public final ByteArray data;
    public final int sequence;
    public final ParcelableNetworkListener listener;

    public StreamDataTask(RequestScope scope, int streamId, ByteArray data, int sequence, ParcelableNetworkListener listener) {
        this.scope = scope;
        this.streamId = streamId;
        this.data = data;
        this.sequence = sequence;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!scope.streamMode) {
            DefaultProgressEvent progressEvent = new DefaultProgressEvent(streamId, data.getDataLength(), sequence, data.getBuffer());
            try {
                listener.onProgress(progressEvent);
            } catch (RemoteException e) {

            }
        } else {
            try {
                // Only the first chunk opens the stream, using its own sequence. Later tasks just
                // append, so the data lands in the order the tasks run.
                if (scope.stream == null) {
                    scope.stream = new ByteStream();
                    scope.stream.open(this.scope.request, sequence);
                    scope.stream.write(this.data);
                    listener.bindCallback(scope.stream);
                } else {
                    scope.stream.write(this.data);
                }
            } catch (Exception e) {

                try {
                    if (scope.stream != null) {
                        scope.stream.close();
                    }
                } catch (RemoteException ex) {

                }
            }
        }

    }
}
