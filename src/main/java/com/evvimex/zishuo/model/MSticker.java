package com.evvimex.zishuo.model;

/**
 * A sticker of a category (categories/sticker/{id}).
 */
public class MSticker extends MBackground {
}
