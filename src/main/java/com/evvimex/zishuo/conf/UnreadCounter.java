package com.evvimex.zishuo.conf;

import java.io.Serializable;

import unnamed.KeepMethod;

@KeepMethod
public class UnreadCounter implements Serializable {

  public static final long serialVersionUID = 7339612727081932020L;

  public final transient UpdateTrigger trigger;

  public int timeline;
  public int push;

  public UnreadCounter(UpdateTrigger trigger) {
    timeline = 1;
    this.trigger = trigger;
  }

  public UnreadCounter clean() {
    boolean flush = false;
    if (timeline > 0) {
      flush = true;
      timeline = 0;
    }
    if (push > 0) {
      flush = true;
      push = 0;
    }
    if (flush) {
      trigger.onUpdate();
    }
    return this;
  }

  public UnreadCounter copy(UpdateTrigger trigger) {
    UnreadCounter copy = new UnreadCounter(trigger);
    copy.timeline = this.timeline;
    copy.push = this.push;
    return copy;
  }

  public int getPush() {
    return push;
  }

  public int readPush() {
    int push = this.push;
    this.push = 0;
    if (push > 0) {
      trigger.onUpdate();
    }
    return push;
  }

  public UnreadCounter receivePush(int incPush) {
    this.push += incPush;
    if (incPush > 0) {
      trigger.onUpdate();
    }
    return this;
  }
}
