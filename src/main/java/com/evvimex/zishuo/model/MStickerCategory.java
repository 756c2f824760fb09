/*
 * A sticker category's name and id, both empty strings until filled.
 */
package com.evvimex.zishuo.model;

public class MStickerCategory extends ModelBase<MStickerCategory> {

  public String name = "";
  public String id = "";

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
