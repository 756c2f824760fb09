/*
 * Supplies pager fragments in which each page item is a sticker type id; a FragStickerList is
 * created for it with that id stored under the argument key "id".
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalFragPagerAdapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.evvimex.zishuo.ui.videomake.preview_old.sticker_library.FragStickerList;

import java.io.Serializable;

public class StickerListFactory extends LocalFragPagerAdapter<Serializable, Fragment> {
    public StickerListFactory(@NonNull ViewComponent host) {super(host);}

    //================================================================================
    // Factory methods
    //================================================================================

    @Override
    public boolean isSaveInstance(int position) {
        // Every page has its instance state saved, whatever its position.
        return true;
    }

    @Override
    public Fragment onCreate(int position, Serializable item) {
        // Items must be Strings; any other Serializable fails here with a ClassCastException.
        String typeId = (String) item;
        return createStickerListFragment(typeId);
    }

    /**
     * Can also be called directly to build a list fragment for a given type id without going
     * through the pager.
     */
    public FragStickerList createStickerListFragment(String typeId) {
        FragStickerList fragStickerList = new FragStickerList();
        fragStickerList.putArgument("id", typeId);
        return fragStickerList;
    }
}
