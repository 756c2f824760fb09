/*
 * Callbacks StickerController uses to redraw the surface, report sticker clicks and edits, and
 * stop playback.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

public interface StickerPreviewCallback {
    void surfaceInvalidate();

    void onClickSticker(PhotoInfo sticker);

    void dealSticker(int actionType, PhotoInfo sticker);

    void stopPlaying();
}
