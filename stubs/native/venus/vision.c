/*
 * Stand-in for the native media engine behind selnelio.venus (libvenus): the native methods of
 * selnelio.venus.vision. Handles are real; nothing is drawn, decoded or encoded.
 */
#include "common.h"

#include <stdlib.h>
#include <string.h>

/* ---------------------------------------------------------------- the text animation's timeline */

/* one frame lasts 40 ms (25 fps); the timeline is in ms */
#define FRAME_MS 40

static int line_at(const stub_obj *o, long long t) {
    for (int i = 0; i < o->line_count; i++) {
        if (t >= o->lines[i].in_point && t < o->lines[i].out_point) return i;
    }
    return -1;
}

static void move_to(stub_obj *o, long long t) {
    if (t > o->duration) t = o->duration;
    if (t < 0) t = 0;
    o->current = o->next = t;
    o->start_nanos = 0;
}

/* hands a frame to the image surface (an ImageReader's) so its reader gets an image: the frame is blank */
static void post_frame(JNIEnv *env, stub_obj *o) {
    if (o->surface == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, o->surface);
    jmethodID valid = (*env)->GetMethodID(env, cls, "isValid", "()Z");
    if (valid == NULL || !(*env)->CallBooleanMethod(env, o->surface, valid)) return;
    jmethodID lock = (*env)->GetMethodID(env, cls, "lockCanvas", "(Landroid/graphics/Rect;)Landroid/graphics/Canvas;");
    jmethodID post = (*env)->GetMethodID(env, cls, "unlockCanvasAndPost", "(Landroid/graphics/Canvas;)V");
    jobject canvas = (*env)->CallObjectMethod(env, o->surface, lock, NULL);
    if ((*env)->ExceptionCheck(env)) {
        /* a surface another producer holds takes no canvas: no frame then */
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->CallVoidMethod(env, o->surface, post, canvas);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

/* asks the TextVideo for the image of the line shown now, as the engine does before a frame */
static void ask_text_image(JNIEnv *env, stub_obj *o, jobject video) {
    int line = line_at(o, o->current);
    if (line < 0 || video == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, video);
    if (o->layout_style == 0) {
        jmethodID mid = (*env)->GetMethodID(env, cls, "updateCurrTextFromNative", "(I)V");
        if (mid != NULL) (*env)->CallVoidMethod(env, video, mid, line);
    } else {
        jmethodID mid = (*env)->GetMethodID(env, cls, "updateChunkTextFromNative", "(IF)V");
        if (mid != NULL) (*env)->CallVoidMethod(env, video, mid, line, 1.f);
    }
}

/* ================================================================ selnelio.venus.vision.VideoSource */
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_VideoSource_createWithPath(JNIEnv *env, jclass clazz, jstring filepath, jint durationUs) {
    char path[STUB_PATH_MAX];
    jobject source = stub_new_object(env, "selnelio/venus/vision/VideoSource", "(Ljava/lang/String;)V", filepath);
    if (source == NULL) return NULL;
    stub_obj *o = stub_new(env, source);
    media_probe(stub_str(env, filepath, path, sizeof(path)), &o->info);
    o->width = o->info.width;
    o->height = o->info.height;
    o->l[0] = 0;                /* in point */
    o->l[1] = durationUs;       /* out point */
    o->l[2] = 0;                /* timeline */
    o->l[3] = durationUs;       /* duration */
    o->f[0] = 1.f;              /* stretch */
    return source;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoSource_setTimeRange(JNIEnv *env, jobject thiz, jlong begin, jlong end) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->l[0] = begin; o->l[1] = end; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoSource_setTimeEffect(JNIEnv *env, jobject thiz, jint timeEffect) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->i[0] = timeEffect;
}
JNIEXPORT jint JNICALL Java_selnelio_venus_vision_VideoSource_getTimeEffect(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL ? o->i[0] : 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoSource_setTimeStretch(JNIEnv *env, jobject thiz, jfloat factor) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->f[0] = factor;
}
JNIEXPORT jfloat JNICALL Java_selnelio_venus_vision_VideoSource_getTimeStretch(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL ? o->f[0] : 1.f;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoSource_setTimeline(JNIEnv *env, jobject thiz, jlong timeline) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->l[2] = timeline;
}
JNIEXPORT jlong JNICALL Java_selnelio_venus_vision_VideoSource_getTimeline(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL ? o->l[2] : 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoSource_setScaleMode(JNIEnv *env, jobject thiz, jint scaleMode) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->i[1] = scaleMode;
}
JNIEXPORT jint JNICALL Java_selnelio_venus_vision_VideoSource_getScaleMode(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL ? o->i[1] : 0;
}
JNIEXPORT jlong JNICALL Java_selnelio_venus_vision_VideoSource_getDuration(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL ? o->l[3] : 0;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_VideoSource_getVideoSize(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return stub_size2i(env, o ? o->width : 0, o ? o->height : 0);
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_VideoSource_takeSourceInfo(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL) return NULL;
    return stub_new_object(env, "selnelio/venus/vision/VideoSourceInfo", "(IIFJJJ)V",
            o->i[1], o->i[0], (jfloat) o->f[0], (jlong) o->l[0], (jlong) o->l[1], (jlong) o->l[2]);
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_VideoSource_makeThumb(JNIEnv *env, jobject thiz) {
    /* a blank frame of the video's size: nothing is decoded */
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->width > 0 ? stub_new_bitmap(env, o->width, o->height) : NULL;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoSource_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.vision.VideoSnapshot */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoSnapshot_native_1create(JNIEnv *env, jobject thiz, jint scaleMode, jint thumbWidth, jint thumbHeight) {
    stub_new(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoSnapshot_setVideoSize(JNIEnv *env, jobject thiz, jint width, jint height, jint orient) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoSnapshot_swizzle(JNIEnv *env, jobject thiz, jobject output, jobject pixelsBuffer, jint sourceRow, jint targetRow, jint row) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoSnapshot_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.vision.X264Encoder */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Encoder_native_1create(JNIEnv *env, jobject thiz, jint width, jint height, jint videoBitRate, jint frameRate) {
    stub_obj *o = stub_new(env, thiz);
    o->width = width;
    o->height = height;
    o->i[0] = frameRate;
}
JNIEXPORT jint JNICALL Java_selnelio_venus_vision_X264Encoder_createCodecs(JNIEnv *env, jobject thiz, jstring mime, jstring extra) {
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL) return -1;
    stub_str(env, mime, o->out, sizeof(o->out));
    return 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Encoder_setAudioSource(JNIEnv *env, jobject thiz, jstring audioSource) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Encoder_encode(JNIEnv *env, jobject thiz, jobject pixels, jint width, jint height, jint stride, jlong presetTimeUs) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->frames++; o->last_us = presetTimeUs; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Encoder_close(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL && o->out[0]) write_mp4_header(o->out, o->width, o->height, 0, frames_duration_ms(o->last_us, o->frames), o->frames);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Encoder_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.vision.ThemeMaker */
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_ThemeMaker_isValid(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->info.valid;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_ThemeMaker_hasAudio(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->info.has_audio;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_ThemeMaker_getVideoInfo(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL ? stub_video_info(env, o->path, &o->info) : NULL;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_ThemeMaker_setMusic(JNIEnv *env, jobject thiz, jstring path) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_ThemeMaker_addPhoto(JNIEnv *env, jobject thiz, jint index, jobject bitmap) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_ThemeMaker_addVideo(JNIEnv *env, jobject thiz, jint index, jstring path) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_ThemeMaker_dropFrames(JNIEnv *env, jobject thiz, jint count) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_ThemeMaker_native_1create(JNIEnv *env, jobject thiz, jstring path, jboolean replace) {
    stub_obj *o = stub_new(env, thiz);
    stub_str(env, path, o->path, sizeof(o->path));
    media_probe(o->path, &o->info);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_ThemeMaker_native_1destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT jint JNICALL Java_selnelio_venus_vision_ThemeMaker_getTextureId(JNIEnv *env, jobject thiz) {
    return 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_ThemeMaker_createWindow(JNIEnv *env, jobject thiz, jobject encoderSurface) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_ThemeMaker_prepareEncode(JNIEnv *env, jobject thiz, jobject meta, jint bitrate) {
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_ThemeMaker_decodeFrame(JNIEnv *env, jobject thiz, jobject bitmap) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_ThemeMaker_drawFrame(JNIEnv *env, jobject thiz, jdouble timeUs) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_ThemeMaker_readAACHeader(JNIEnv *env, jobject thiz, jobject header) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_ThemeMaker_encodeSamples(JNIEnv *env, jobject thiz, jobject output, jobject result) {
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_ThemeMaker_hasAvailableSamples(JNIEnv *env, jobject thiz) {
    return JNI_FALSE;
}

/* ================================================================ selnelio.venus.vision.VideoCaption */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_setVideoStyle(JNIEnv *env, jobject thiz, jint type) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_setMiddleVideoRatio(JNIEnv *env, jobject thiz, jfloat ratio) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_updateImage(JNIEnv *env, jobject thiz, jobject bitmap, jlong frameIndex, jlong frameResetAt, jint duration) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_setBackgroundWithColor(JNIEnv *env, jobject thiz, jint backgroundColor) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_setBackgroundWithPath(JNIEnv *env, jobject thiz, jstring path) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_setBackgroundWithImage(JNIEnv *env, jobject thiz, jobject image) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_setBackgroundWithAsset(JNIEnv *env, jobject thiz, jobject assets, jstring path) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_setTitleImage(JNIEnv *env, jobject thiz, jobject image) {
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_VideoCaption_canCreateContext(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && !o->has_context;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_createContext(JNIEnv *env, jobject thiz, jobject surface) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->has_context = 1;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_VideoCaption_hasRenderContext(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->has_context;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_VideoCaption_hasRenderSurface(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->has_context && o->visible;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_resume(JNIEnv *env, jobject thiz, jobject encoderSurface, jboolean init) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->has_context = 1; o->visible = 1; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_suspend(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->visible = 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_drawNextFrame(JNIEnv *env, jobject thiz, jint duration, jlong frameResetAt) {
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_VideoCaption_getMiddleVideoSize(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return stub_size2i(env, o ? o->width : 0, o ? o->height : 0);
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_VideoCaption_setVideoSize(JNIEnv *env, jobject thiz, jint width, jint height, jint style) {
    /* the middle video keeps the video's size */
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->width = width; o->height = height; }
    return stub_size2i(env, width, height);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_setPreviewSize(JNIEnv *env, jobject thiz, jint width, jint height) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_setBufferSize(JNIEnv *env, jobject thiz, jint width, jint height) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_translate(JNIEnv *env, jobject thiz, jfloat offsetX, jfloat offsetY) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_scale(JNIEnv *env, jobject thiz, jfloat scale) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_translateRect(JNIEnv *env, jobject thiz, jfloat rotate) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCaption_native_1create(JNIEnv *env, jobject thiz) {
    stub_new(env, thiz);
}

/* ================================================================ selnelio.venus.vision.VideoCapture */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_setSurface(JNIEnv *env, jobject thiz, jobject surface) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->has_context = 1;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_setRatio(JNIEnv *env, jobject thiz, jboolean lowScale) {
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_VideoCapture_hasEncoderSurface(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->flags;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_VideoCapture_hasPreviewSurface(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->has_context;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_startPreview(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_setRotation(JNIEnv *env, jobject thiz, jint rotation) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_setOrientation(JNIEnv *env, jobject thiz, jfloat x, jfloat y) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_startRecord(JNIEnv *env, jobject thiz, jobject surface) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->flags = 1;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_stopRecord(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->flags = 0;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_VideoCapture_getVideoSize(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return stub_size2i(env, o ? o->width : 0, o ? o->height : 0);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_drawFrame(JNIEnv *env, jobject thiz, jint surfaceRotate, jlong timeMillis) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_suspend(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_setCameraSize(JNIEnv *env, jobject thiz, jint cameraWidth, jint cameraHeight) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->width = cameraWidth; o->height = cameraHeight; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoCapture_createInstance(JNIEnv *env, jobject thiz) {
    stub_new(env, thiz);
}

/* ================================================================ selnelio.venus.vision.Vision */
JNIEXPORT jstring JNICALL Java_selnelio_venus_vision_Vision_decrypt(JNIEnv *env, jclass clazz, jstring encodeStr) {
    /* no decoder: the encrypted text stays unread */
    return NULL;
}
JNIEXPORT jfloatArray JNICALL Java_selnelio_venus_vision_Vision_makeCornerPin(JNIEnv *env, jclass clazz, jstring maskPath, jint width, jint height) {
    /* the mask's corner pin is not read: the full frame's corners */
    jfloat pin[8] = {0, 0, (jfloat) width, 0, (jfloat) width, (jfloat) height, 0, (jfloat) height};
    jfloatArray array = (*env)->NewFloatArray(env, 8);
    if (array != NULL) (*env)->SetFloatArrayRegion(env, array, 0, 8, pin);
    return array;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_Vision_getVideoInfo(JNIEnv *env, jclass clazz, jstring volume) {
    char path[STUB_PATH_MAX];
    media_info info;
    media_probe(stub_str(env, volume, path, sizeof(path)), &info);
    return info.has_video ? stub_video_info(env, path, &info) : NULL;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_Vision_getAudioInfo(JNIEnv *env, jclass clazz, jstring volume) {
    char path[STUB_PATH_MAX];
    media_info info;
    if (!media_probe(stub_str(env, volume, path, sizeof(path)), &info)) return NULL;
    int bitrate = 0;
    if (info.is_pcm) bitrate = info.sample_rate * info.channels * info.bits;
    else if (info.duration_ms > 0) bitrate = (int) (info.file_size * 8 * 1000 / info.duration_ms);
    return stub_new_object(env, "selnelio/venus/helper/AudioInfo", "(Ljava/lang/String;IIII)V",
            volume, (jint) (info.has_audio ? info.duration_ms : 0), (jint) info.channels, (jint) info.sample_rate, (jint) bitrate);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_Vision_avRemux(JNIEnv *env, jclass clazz, jstring outPath, jstring videoPath, jstring watermark) {
    /* called (output, source video, watermark text): the watermark is not drawn, the video file is copied to the output */
    char video[STUB_PATH_MAX], out[STUB_PATH_MAX];
    copy_file(stub_str(env, videoPath, video, sizeof(video)), stub_str(env, outPath, out, sizeof(out)));
}

/* ================================================================ selnelio.venus.vision.X264Resizer */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Resizer_native_1create(JNIEnv *env, jobject thiz, jint destWidth, jint destHeight, jint videoBitRate, jint audioBitRate, jint audioSampleRate, jstring filepath, jstring extra) {
    stub_obj *o = stub_new(env, thiz);
    o->width = destWidth;
    o->height = destHeight;
    stub_str(env, filepath, o->out, sizeof(o->out));
}
JNIEXPORT jint JNICALL Java_selnelio_venus_vision_X264Resizer_createCodecs(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->out[0] ? 0 : -1;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Resizer_setVideoMetric(JNIEnv *env, jobject thiz, jint width, jint height, jint rotation) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->i[2] = rotation;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Resizer_setVideoBitRate(JNIEnv *env, jobject thiz, jint videoBitRate) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Resizer_setAudioBitRate(JNIEnv *env, jobject thiz, jint audioBitRate) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Resizer_setAudioSampleRate(JNIEnv *env, jobject thiz, jint audioSampleRate) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Resizer_setVideoPreset(JNIEnv *env, jobject thiz, jstring preset) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Resizer_setAudioSource(JNIEnv *env, jobject thiz, jstring audioSource) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Resizer_setAudioChannels(JNIEnv *env, jobject thiz, jint audioChannels) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Resizer_encode(JNIEnv *env, jobject thiz, jobject pixels, jint stride, jint width, jint height, jlong presetTimeUs) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->frames++; o->last_us = presetTimeUs; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Resizer_close(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL && o->out[0]) write_mp4_header(o->out, o->width, o->height, o->i[2], frames_duration_ms(o->last_us, o->frames), o->frames);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_X264Resizer_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.vision.PhotoMarker */
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_PhotoMarker_createWithPath(JNIEnv *env, jclass clazz, jstring filepath, jboolean editable) {
    char path[STUB_PATH_MAX];
    jobject marker = stub_new_object(env, "selnelio/venus/vision/PhotoMarker", "()V");
    if (marker == NULL) return NULL;
    stub_obj *o = stub_new(env, marker);
    image_probe(stub_str(env, filepath, path, sizeof(path)), &o->width, &o->height);
    strcpy(o->path, path);
    return marker;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_PhotoMarker_createWithBitmap(JNIEnv *env, jclass clazz, jobject bitmap, jboolean editable) {
    jobject marker = stub_new_object(env, "selnelio/venus/vision/PhotoMarker", "()V");
    if (marker == NULL) return NULL;
    stub_obj *o = stub_new(env, marker);
    o->width = stub_bitmap_width(env, bitmap);
    o->height = stub_bitmap_height(env, bitmap);
    return marker;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_PhotoMarker_getImageSize(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return stub_size2i(env, o ? o->width : 0, o ? o->height : 0);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_PhotoMarker_setLocation(JNIEnv *env, jobject thiz, jfloat x, jfloat y, jfloat scaleX, jfloat scaleY, jfloat rotation) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_PhotoMarker_setVisible(JNIEnv *env, jobject thiz, jboolean visible) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->visible = visible;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_PhotoMarker_save(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->saved_visible = o->visible;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_PhotoMarker_restore(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->visible = o->saved_visible;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_PhotoMarker_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.vision.VideoWatermark */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_createWithSurface(JNIEnv *env, jobject thiz, jobject output, jboolean hasWebp) {
    stub_new(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_createWithEncoder(JNIEnv *env, jobject thiz, jstring filepath, jstring extra, jint application) {
    stub_obj *o = stub_new(env, thiz);
    stub_str(env, filepath, o->out, sizeof(o->out));
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_setWebpMark(JNIEnv *env, jobject thiz, jstring filepath) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_setImageAnimation(JNIEnv *env, jobject thiz, jobject manager, jstring path, jint fps) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_setImageLocation(JNIEnv *env, jobject thiz, jfloat x, jfloat y, jfloat ratio, jint rotate) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_setWebpLocation(JNIEnv *env, jobject thiz, jfloat x, jfloat y, jfloat ratio) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_setCaption(JNIEnv *env, jobject thiz, jobject line) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_setCaptionLocation(JNIEnv *env, jobject thiz, jfloat y) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_addImageMark(JNIEnv *env, jobject thiz, jobject image) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_updateImageMark(JNIEnv *env, jobject thiz, jobject image, jint index) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_clearImageMarks(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_setVideoCover(JNIEnv *env, jobject thiz, jobject cover) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_setVideoMetric(JNIEnv *env, jobject thiz, jint width, jint height, jint rotation) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->width = width; o->height = height; o->i[2] = rotation; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_setPixelSize(JNIEnv *env, jobject thiz, jint width, jint height) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_begin(JNIEnv *env, jobject thiz, jint timestampMs) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_drawCover(JNIEnv *env, jobject thiz, jlong presetTimeUs) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_drawFrame(JNIEnv *env, jobject thiz, jlong presetTimeUs) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->frames++; if (presetTimeUs > o->last_us) o->last_us = presetTimeUs; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_suspend(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_resume(JNIEnv *env, jobject thiz, jobject outputSurface, jboolean hasWebp) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_finish(JNIEnv *env, jobject thiz) {
    /* the encoder's file: the header of the video it would hold, no frames */
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL && o->out[0]) write_mp4_header(o->out, o->width, o->height, o->i[2], frames_duration_ms(o->last_us, o->frames), o->frames);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWatermark_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.vision.VideoDecoration */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoDecoration_createInstance(JNIEnv *env, jobject thiz) {
    stub_new(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoDecoration_createRenderContext(JNIEnv *env, jobject thiz, jobject surface) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->has_context = 1;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_VideoDecoration_hasRenderContext(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->has_context;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoDecoration_setBufferSize(JNIEnv *env, jobject thiz, jint width, jint height) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoDecoration_setVideoSize(JNIEnv *env, jobject thiz, jint width, jint height, jint rotate) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoDecoration_drawFrame(JNIEnv *env, jobject thiz, jint frameIndex, jlong presentationTimeUs) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoDecoration_setVideoAsset(JNIEnv *env, jobject thiz, jobject assetManager, jstring filename) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoDecoration_setVideoStyle(JNIEnv *env, jobject thiz, jint procedure) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoDecoration_setTitle(JNIEnv *env, jobject thiz, jobject texture) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoDecoration_setSubtitle(JNIEnv *env, jobject thiz, jobject texture) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoDecoration_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.vision.VideoThumb */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoThumb_native_1create(JNIEnv *env, jobject thiz, jstring filepath, jint thumbWidth, jint thumbHeight) {
    stub_obj *o = stub_new(env, thiz);
    stub_str(env, filepath, o->path, sizeof(o->path));
    media_probe(o->path, &o->info);
    o->width = o->info.width;
    o->height = o->info.height;
}
JNIEXPORT jlong JNICALL Java_selnelio_venus_vision_VideoThumb_getDuration(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL ? o->info.duration_ms : 0;
}
JNIEXPORT jint JNICALL Java_selnelio_venus_vision_VideoThumb_getFrameCount(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL ? (jint) (o->info.duration_ms * o->info.frame_rate / 1000) : 0;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_VideoThumb_getVideoSize(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return stub_size2i(env, o ? o->width : 0, o ? o->height : 0);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoThumb_readFrame(JNIEnv *env, jobject thiz, jobject output, jlong timestamp) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoThumb_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.vision.VideoResizer */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_native_1create(JNIEnv *env, jobject thiz, jint scaleMode) {
    stub_new(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_setSurface(JNIEnv *env, jobject thiz, jobject surface, jboolean cacheFBO) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->has_context = 1;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_VideoResizer_canCreateSurface(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && !o->has_context;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_setScaleMode(JNIEnv *env, jobject thiz, jint scaleMode) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_setBufferSize(JNIEnv *env, jobject thiz, jint pixelWidth, jint pixelHeight) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->width = pixelWidth; o->height = pixelHeight; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_begin(JNIEnv *env, jobject thiz, jint texture) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_commit(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_setAdobeTransform(JNIEnv *env, jobject thiz, jint videoWidth, jint videoHeight, jint rotationDegrees, jint flipedAxis, jfloat vbCenterX, jfloat vbCenterY, jfloat anchorX, jfloat anchorY) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_setVideoMetric(JNIEnv *env, jobject thiz, jint videoWidth, jint videoHeight, jint orient) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_setVideoTransform(JNIEnv *env, jobject thiz, jfloat offsetX, jfloat offsetY, jfloat scaleX, jfloat scaleY, jfloat rotateDegrees) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_drawFrame(JNIEnv *env, jobject thiz, jlong timestampNS) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_readFrame(JNIEnv *env, jobject thiz, jobject pixels) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_refresh(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_resume(JNIEnv *env, jobject thiz, jobject surface, jboolean cacheFBO) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_suspend(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_translate(JNIEnv *env, jobject thiz, jfloat xOffset, jfloat yOffset) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_scale(JNIEnv *env, jobject thiz, jfloat xFactor, jfloat yFactor) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_rotate(JNIEnv *env, jobject thiz, jfloat rotateDegrees) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_rotateScale(JNIEnv *env, jobject thiz, jfloat degress, jfloat sx, jfloat sy) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_reset(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_saveFrame(JNIEnv *env, jobject thiz, jobject task) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_saveThumb(JNIEnv *env, jobject thiz, jstring savePath) {
    /* a blank image of the buffer's size: nothing is drawn */
    char path[STUB_PATH_MAX];
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) stub_save_blank_image(env, stub_str(env, savePath, path, sizeof(path)), o->width, o->height);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoResizer_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.vision.VideoViewer */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_createInstance(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_new(env, thiz);
    o->width = 720;
    o->height = 1280;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_setSurface(JNIEnv *env, jobject thiz, jobject surface) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->has_context = 1;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_VideoViewer_hasRenderSurface(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->has_context && o->visible;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_VideoViewer_hasRenderContext(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->has_context;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_suspend(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->visible = 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_resume(JNIEnv *env, jobject thiz, jobject surface, jboolean onlyVideo) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->has_context = 1; o->visible = 1; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_setPixelSize(JNIEnv *env, jobject thiz, jint width, jint height) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL && width > 0 && height > 0) { o->width = width; o->height = height; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_setVideoSize(JNIEnv *env, jobject thiz, jint videoWidth, jint videoHeight, jint rotate) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_refresh(JNIEnv *env, jobject thiz, jint timehtMs, jboolean onlyVideo) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_setWatermark(JNIEnv *env, jobject thiz, jobject bitmap, jfloat x, jfloat y) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_setLyricTime(JNIEnv *env, jobject thiz, jlong startUs, jlong endUs) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_setLyricLine(JNIEnv *env, jobject thiz, jobject line, jlong startUs, jlong endUs) {
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_VideoViewer_getLyricSize(JNIEnv *env, jobject thiz) {
    /* the lyric strip: the view's width, a sixth of its height */
    stub_obj *o = stub_get(env, thiz);
    return stub_size2i(env, o ? o->width : 720, o ? o->height / 6 : 213);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_drawFrame(JNIEnv *env, jobject thiz, jint frameIndex, jlong presetTimeUs, jboolean hasImage) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoViewer_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.vision.VideoWriter */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWriter_native_1create(JNIEnv *env, jobject thiz, jstring volume, jint width, jint height, jint rotation) {
    stub_obj *o = stub_new(env, thiz);
    stub_str(env, volume, o->out, sizeof(o->out));
    o->width = width;
    o->height = height;
    o->i[2] = rotation;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWriter_saveImage(JNIEnv *env, jobject thiz, jobject pixels, jint rowStride, jint pixelFormat, jlong timestampUs) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->frames++; o->last_us = timestampUs; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_VideoWriter_destroy(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL && o->out[0]) write_mp4_header(o->out, o->width, o->height, o->i[2], frames_duration_ms(o->last_us, o->frames), o->frames);
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.vision.TextAnimation */
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_native_1create(JNIEnv *env, jobject thiz) {
    stub_new(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_destroy(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL && o->surface != NULL) (*env)->DeleteGlobalRef(env, o->surface);
    stub_free(env, thiz);
}
JNIEXPORT jlong JNICALL Java_selnelio_venus_vision_TextAnimation_getFrameDuration(JNIEnv *env, jclass clazz) {
    return FRAME_MS * 1000000LL;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_TextAnimation_getTextBounds(JNIEnv *env, jclass clazz) {
    return stub_size2f(env, 680.f, 160.f);
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_TextAnimation_getViewSize(JNIEnv *env, jclass clazz) {
    return stub_size2i(env, 544, 960);
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_TextAnimation_canCreateContext(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && !o->has_context;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_createContext(JNIEnv *env, jobject thiz, jobject surface) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->has_context = 1;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_resume(JNIEnv *env, jobject thiz, jobject surface, jboolean paused) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->has_context = 1;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_suspend(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setVideoSurface(JNIEnv *env, jobject thiz, jobject surface) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setImageSurface(JNIEnv *env, jobject thiz, jobject surface) {
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL) return;
    if (o->surface != NULL) (*env)->DeleteGlobalRef(env, o->surface);
    o->surface = surface != NULL ? (*env)->NewGlobalRef(env, surface) : NULL;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setPerformanceMode(JNIEnv *env, jobject thiz, jboolean value) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setRendererOptimize(JNIEnv *env, jobject thiz, jboolean value) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_presentationBegin(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL) return;
    o->presenting = 1;
    o->current = o->next = 0;
    o->start_nanos = 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_presentationFinish(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->presenting = 0;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_TextAnimation_inPresentation(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->presenting;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_startPreview(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->start_nanos = 0;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_TextAnimation_hasNextFrame(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->next < o->duration;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_drawNextFrame(JNIEnv *env, jobject thiz, jboolean present) {
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL) return;
    o->current = o->next;
    o->next += FRAME_MS;
    post_frame(env, o);
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_TextAnimation_isDelayedFrame(JNIEnv *env, jobject thiz) {
    /* frames after the first of a run wait for their presentation time */
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->start_nanos != 0;
}
JNIEXPORT jlong JNICALL Java_selnelio_venus_vision_TextAnimation_getPresentationNanos(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL ? o->start_nanos + (o->current - o->start_ms) * 1000000LL : 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setStartTimestamp(JNIEnv *env, jobject thiz, jlong nanos) {
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL) return;
    o->start_nanos = nanos;
    o->start_ms = o->current;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_display(JNIEnv *env, jobject thiz) {
}
JNIEXPORT jlong JNICALL Java_selnelio_venus_vision_TextAnimation_getCurrentTimestamp(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL ? o->current : 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_seekTo(JNIEnv *env, jobject thiz, jlong timestamp) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) move_to(o, timestamp);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_advance(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) move_to(o, o->current + FRAME_MS);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_fallback(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) move_to(o, o->current - FRAME_MS);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_jumpTo(JNIEnv *env, jobject thiz, jobject marker) {
    stub_obj *o = stub_get(env, thiz);
    stub_obj *m = stub_get(env, marker);
    if (o != NULL && m != NULL) move_to(o, m->l[0]);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_startTextLine(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->line_count = 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_addTextLine(JNIEnv *env, jobject thiz, jlong inPoint, jlong outPoint, jboolean rotated) {
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL) return;
    if (o->line_count == o->line_capacity) {
        int capacity = o->line_capacity * 2 + 8;
        time_span *lines = realloc(o->lines, sizeof(time_span) * capacity);
        if (lines == NULL) return;
        o->lines = lines;
        o->line_capacity = capacity;
    }
    o->lines[o->line_count].in_point = inPoint;
    o->lines[o->line_count].out_point = outPoint;
    o->line_count++;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_endTextLine(JNIEnv *env, jobject thiz, jlong duration) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->duration = duration;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setTextAttr(JNIEnv *env, jobject thiz, jint length, jfloat height, jfloat spacing) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_updateTextAttr(JNIEnv *env, jobject thiz, jint index, jfloat height, jfloat spacing) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_requestLayout(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setLayoutStyle(JNIEnv *env, jobject thiz, jint style) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->layout_style = style;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setDuckingStyle(JNIEnv *env, jobject thiz, jint style) {
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_TextAnimation_inTextLineFrame(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && line_at(o, o->current) >= 0;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_vision_TextAnimation_outTextLineFrame(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o == NULL || line_at(o, o->current) < 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_requestUpdate(JNIEnv *env, jobject thiz, jobject video, jintArray indexes, jfloatArray scalars) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) ask_text_image(env, o, video);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_updateLastFrame(JNIEnv *env, jobject thiz, jobject video, jintArray indexes, jfloatArray scalars) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) ask_text_image(env, o, video);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_updateDuckingImage(JNIEnv *env, jobject thiz, jobject image, jint lineIndex) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_updateCaptionImage(JNIEnv *env, jobject thiz, jobject image, jint chunkIndex, jfloat offsetX, jfloat offsetY) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_refreshText(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) post_frame(env, o);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_refreshImage(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) post_frame(env, o);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_clearAll(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->line_count = 0; o->duration = 0; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_clearLines(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->line_count = 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_addPhotoMarker(JNIEnv *env, jobject thiz, jobject marker, jlong duration) {
    /* the marker shows from the current time for duration */
    stub_obj *o = stub_get(env, thiz);
    stub_obj *m = stub_get(env, marker);
    if (o == NULL || m == NULL) return;
    m->l[0] = o->current;
    m->l[1] = o->current + duration;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_movePhotoMarkerInPoint(JNIEnv *env, jobject thiz, jobject marker, jlong timestamp) {
    stub_obj *o = stub_get(env, thiz);
    stub_obj *m = stub_get(env, marker);
    if (m != NULL) m->l[0] = timestamp;
    if (o != NULL) move_to(o, timestamp);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_movePhotoMarkerOutPoint(JNIEnv *env, jobject thiz, jobject marker, jlong timestamp) {
    stub_obj *o = stub_get(env, thiz);
    stub_obj *m = stub_get(env, marker);
    if (m != NULL) m->l[1] = timestamp;
    if (o != NULL) move_to(o, timestamp);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_delObsoletedMarkers(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_clearMarkers(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_drawSolidColor(JNIEnv *env, jobject thiz, jint color) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setBackgroundWithColor(JNIEnv *env, jobject thiz, jint color) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setBackgroundWithPath(JNIEnv *env, jobject thiz, jstring path) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setBackgroundWithVideo(JNIEnv *env, jobject thiz, jstring path) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setBackgroundOpacity(JNIEnv *env, jobject thiz, jfloat alpha) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setVideoScaleMode(JNIEnv *env, jobject thiz, jint mode) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_setVideoLocation(JNIEnv *env, jobject thiz, jfloat x, jfloat y) {
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_vision_TextAnimation_getMaxVideoOffset(JNIEnv *env, jobject thiz) {
    return stub_vec2f(env, 0.f, 0.f);
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_drawCoverWithFrame(JNIEnv *env, jobject thiz) {
    /* the cover is a frame of its own in front of the video: the video still starts at 0 */
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->next = 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_drawCoverWithImage(JNIEnv *env, jobject thiz, jobject bitmap) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->next = 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_vision_TextAnimation_drawCoverWithPath(JNIEnv *env, jobject thiz, jstring path) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->next = 0;
}
