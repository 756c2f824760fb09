package unnamed;

/**
 * Hears the sticker timeline handle of StickerHandle. type 2: the left edge moved (start and
 * length change), type 4: the right edge moved (length changes). start is the block's pixel
 * offset in the track, end its pixel length.
 */
public interface HandleListener {

    void onDrag(int source, int type, float start, float end, float left, int threshold);

    /**
     * Asked on the press with the event's window coordinates: may this press start a drag?
     */
    boolean canDrag(float x, float y);
}
