/*
 * Supplies the descriptor-based asset steps: it opens a named asset through AssetManager as a
 * ParcelFileDescriptor, closes that descriptor afterwards, and reports ParcelFileDescriptor as its
 * data class.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import java.io.IOException;

/**
 * 通过{@link AssetManager}以文件描述符方式加载asset资源
 */
public class AssetFdFetcher extends AssetFetcher<ParcelFileDescriptor> {
    public AssetFdFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    public ParcelFileDescriptor openResource(AssetManager assetManager, String assetPath)
            throws IOException {
        // openFd only works for assets stored uncompressed in the package; a compressed asset
        // makes it throw instead of returning a descriptor.
        return assetManager.openFd(assetPath).getParcelFileDescriptor();
    }

    @Override
    public void closeResource(ParcelFileDescriptor resource) throws IOException {
        resource.close();
    }

    @NonNull
    @Override
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }
}
