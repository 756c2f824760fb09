package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.evvimex.zishuo.ui.videomake.preview_old.sticker_library.FragStickerList;

import java.io.Serializable;

public class StickerListFactory extends FragmentFactoryBase {
    public StickerListFactory(@NonNull ViewComponent host) {super(host);}

    //================================================================================
    // Factory methods
    //================================================================================

    @Override
    public boolean isFragmentCached(int position) {
        return true;
    }

    @Override
    public Fragment createFragment(int position, Serializable secode) {
        String typeId = (String) secode;
        return createStickerListFragment(typeId);
    }

    public FragStickerList createStickerListFragment(String typeId) {
        FragStickerList fragStickerList = new FragStickerList();
        fragStickerList.putArgument("id", typeId);
        return fragStickerList;
    }
}
