/*
 * Loads a value of type T from an asset path and hands it to a data callback. loadData calls the
 * subclass's openResource, keeps the result in data and reports it, or reports the IOException.
 * cleanup later passes that same data to closeResource, so anything is released only after a
 * successful loadData.
 */
package unnamed;

import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;

/**
 * 数据加载器
 */
public abstract class AssetFetcher<T> implements DataFetcher<T> {
	public final String path;
	public final AssetManager assets;
	public T data;

	public AssetFetcher(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	@Override public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
		try {
			// Stored in the field so cleanup can later close the same resource.
			data = openResource(assets, path);
		} catch (IOException exception) {
			Log.isLoggable("AssetPathFetcher", Log.DEBUG);

			// Returning here skips onDataReady, so the callback gets exactly one of the two calls.
			callback.onLoadFailed(exception);
			return;
		}

		callback.onDataReady(data);
	}

	@Override public void cleanup() {
		// Nothing to close when loadData failed or never ran.
		if (data == null) {
			return;
		}
		try {
			closeResource(data);
		} catch (IOException ignored) {
			// Ignored.
		}
	}

	@Override public void cancel() {
		// Cancellation is not supported.
	}

	@NonNull @Override public DataSource getDataSource() {
		return DataSource.LOCAL;
	}

	public abstract T openResource(AssetManager assets, String path) throws IOException;

	public abstract void closeResource(T data) throws IOException;
}
