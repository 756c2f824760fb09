package com.evvimex.zishuo.model;

import java.util.Collections;
import java.util.List;

public class MAssets extends ModelBase{
  public List<String> textures = Collections.emptyList();
  public List<String> musics = Collections.emptyList();
  public List<String> sticker = Collections.emptyList();
  public List<String> voices = Collections.emptyList();
  public List<String> styles = Collections.emptyList();
}
