/*
 * Stand-in for the native audio processing library behind third.rtcapm.AudioAPMUtils
 * (libaudio-encoder, noise suppression of recorded PCM). No processing is done: the input is
 * written to the output unchanged and success (0) is returned, so callers go on with the file.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_third_rtcapm_AudioAPMUtils_audioProcessing(JNIEnv *env, jclass clazz,
        jstring inputPath, jstring outPath, jint noiseLevel, jint noiseLatency) {
    char buf[65536];
    size_t n;
    int ok = 0;
    if (inputPath == NULL || outPath == NULL) return -1;
    const char *in = (*env)->GetStringUTFChars(env, inputPath, NULL);
    const char *out = (*env)->GetStringUTFChars(env, outPath, NULL);
    FILE *src = in != NULL ? fopen(in, "rb") : NULL;
    FILE *dst = src != NULL && out != NULL ? fopen(out, "wb") : NULL;
    if (dst != NULL) {
        ok = 1;
        while ((n = fread(buf, 1, sizeof(buf), src)) > 0) {
            if (fwrite(buf, 1, n, dst) != n) ok = 0;
        }
        if (fclose(dst) != 0) ok = 0;
    }
    if (src != NULL) fclose(src);
    if (in != NULL) (*env)->ReleaseStringUTFChars(env, inputPath, in);
    if (out != NULL) (*env)->ReleaseStringUTFChars(env, outPath, out);
    return ok ? 0 : -1;
}
