/*
 * Wraps the recorder's recogniseAudio call as a named action, handed to the recognise-audio
 * click's runner; call returns null.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.NamedAction;

public class RecogniseAudioAction extends NamedAction {

  public final RecogniseAudioClickListener owner;

  public RecogniseAudioAction(RecogniseAudioClickListener owner,String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.recorder.recogniseAudio();
    return null;
  }
}
