/*
 * Stand-in for the native stack-blur library that com.selnelio.tools.media.BitmapKits loads
 * (libstackblur). The Java side declares no native method of it, so the stand-in only has to
 * exist for System.loadLibrary("stackblur") to succeed.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
