package com.evvimex.zishuo.conf;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.selnelio.dao.DebugConfig;
import com.evvimex.zishuo.CoreApplication;

import java.io.FileNotFoundException;
import java.io.Serializable;

import unnamed.CommonUtils;
import unnamed.KeepMethod;

@KeepMethod
public final class NativeData implements Serializable, UpdateTrigger {

  public static final String STORE_NAME = "native.dat";
  public static final long serialVersionUID = -8072106289848288131L;

  public static NativeData instance;

  public static synchronized NativeData getInstance() {
    if (instance == null) {
      instance = new NativeData();
    }
    if (instance.debugConfig == null) {
      instance.debugConfig = new DebugConfig();
    }
    if (instance.unreadCounter == null) {
      instance.unreadCounter = new UnreadCounter(instance);
    }
    if (instance.appConfig == null){
      instance.appConfig = new AppConfig();
    }
    return instance;
  }

  public static NativeData init(@NonNull Application context) {
    try {
      NativeData fromDisk;
      fromDisk = CommonUtils.readObjectFromStream(context.openFileInput(STORE_NAME), NativeData.class);
      if (fromDisk != null) {
        if (fromDisk.unreadCounter == null) {
          fromDisk.unreadCounter = new UnreadCounter(fromDisk);
        }
        fromDisk.unreadCounter = fromDisk.unreadCounter.copy(fromDisk);
        instance = fromDisk;
      } else {
        getInstance();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return getInstance();
  }

  public static void save() {
    try {
      CommonUtils.writeObjectToStream(
          CoreApplication.getInstance().openFileOutput(STORE_NAME, Context.MODE_PRIVATE),
          getInstance()
          );
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }

  public DebugConfig debugConfig;
  public UnreadCounter unreadCounter;
  public AppConfig appConfig;

  public NativeData() {
    debugConfig = new DebugConfig();
    appConfig = new AppConfig();
  }

  public AppConfig getAppConfig() {
    return appConfig;
  }

  public DebugConfig getDebugConfig() {
    return debugConfig;
  }

  public UnreadCounter getUnreadCounter() {
    return unreadCounter;
  }

  @Override
  public void onUpdate() {
    save();
  }

  public void setDebugConfig(DebugConfig debugConfig) {
    this.debugConfig = debugConfig;
  }

}
