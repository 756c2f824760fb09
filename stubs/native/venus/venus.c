/*
 * Stand-in for the native media engine behind selnelio.venus (libvenus): the native methods of
 * selnelio.venus.venus. Handles are real; nothing is drawn, decoded or encoded.
 */
#include "common.h"

#include <stdlib.h>
#include <string.h>

/* ================================================================ selnelio.venus.venus.TemplateEngine */
JNIEXPORT jboolean JNICALL Java_selnelio_venus_venus_TemplateEngine_createJustNow(JNIEnv *env, jobject thiz, jstring tplDir) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_createSurfaceWithGIF(JNIEnv *env, jobject thiz, jobject gifMaker) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_createSurfaceWithPath(JNIEnv *env, jobject thiz, jstring nativePath) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_readCurrentFrame(JNIEnv *env, jobject thiz, jobject gifMaker) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_updateMask(JNIEnv *env, jobject thiz, jstring srcId, jint drawType, jobject bitmap) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_addWatermark(JNIEnv *env, jobject thiz, jobject bitmap, jfloat left, jfloat top, jfloat scale) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_createVideoTexture(JNIEnv *env, jobject thiz, jstring srcId, jint width, jint height, jint textureId) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_native_1cancel(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_native_1start(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_renderFrame(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_native_1prepare(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_native_1finish(JNIEnv *env, jobject thiz) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_closeMaskShape(JNIEnv *env, jobject thiz, jlong outer) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_native_1setSurface(JNIEnv *env, jobject thiz, jobject surface, jboolean isShot) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_native_1create(JNIEnv *env, jobject thiz, jstring dir, jstring key) {
    stub_obj *o = stub_new(env, thiz);
    stub_str(env, dir, o->path, sizeof(o->path));
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_native_1destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_addImage(JNIEnv *env, jobject thiz, jstring sourceId, jstring filepath) {
}
JNIEXPORT jint JNICALL Java_selnelio_venus_venus_TemplateEngine_getFirstFrame(JNIEnv *env, jobject thiz, jstring srcId) {
    return 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_updateVideo(JNIEnv *env, jobject thiz, jstring srcId) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_sourceWithVideo(JNIEnv *env, jobject thiz, jstring srcId) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_decodeWebpAnimations(JNIEnv *env, jobject thiz, jint frameIndex) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_addBitmap(JNIEnv *env, jobject thiz, jstring srcId, jobject bitmap) {
}
JNIEXPORT jlong JNICALL Java_selnelio_venus_venus_TemplateEngine_openMaskShape(JNIEnv *env, jobject thiz) {
    return 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_TemplateEngine_addWebp(JNIEnv *env, jobject thiz, jstring srcId, jstring path, jint inFrame, jint outFrame) {
}
JNIEXPORT jstring JNICALL Java_selnelio_venus_venus_TemplateEngine_readMaskShape(JNIEnv *env, jobject thiz, jlong outer, jstring filename) {
    /* mask files are encrypted template data: no reader here */
    return stub_jstr(env, "");
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_venus_TemplateEngine_getTemplateHeader(JNIEnv *env, jobject thiz) {
    /* the template header sits in the encrypted footage: an empty template */
    return stub_new_object(env, "selnelio/venus/venus/Header", "(IIIIII)V", 0, 0, 0, 0, 0, 0);
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_venus_TemplateEngine_getTemplateVersion(JNIEnv *env, jobject thiz) {
    return stub_new_object(env, "selnelio/venus/venus/Version", "(II)V", 0, 0);
}

/* ================================================================ selnelio.venus.venus.Venus */
JNIEXPORT jstring JNICALL Java_selnelio_venus_venus_Venus_decrypt(JNIEnv *env, jclass clazz, jstring filepath, jstring key) {
    /* no decoder: the encrypted data stays unread */
    return NULL;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_venus_Venus_getSurfaceSize(JNIEnv *env, jclass clazz, jobject surface) {
    /* the window size is not known here: the engine's default preview size */
    return stub_size2i(env, 720, 1280);
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_Venus_buffer2bitmap(JNIEnv *env, jclass clazz, jobject bitmap, jobject buffer, jint width, jint height, jint rowStride) {
    /* copies the RGBA rows into the bitmap through Bitmap.copyPixelsFromBuffer */
    unsigned char *src = buffer != NULL ? (*env)->GetDirectBufferAddress(env, buffer) : NULL;
    if (bitmap == NULL || src == NULL || width <= 0 || height <= 0) return;
    size_t row = (size_t) width * 4;
    unsigned char *packed = malloc(row * height);
    if (packed == NULL) return;
    for (int y = 0; y < height; y++) memcpy(packed + row * y, src + (size_t) rowStride * y, row);
    jobject direct = (*env)->NewDirectByteBuffer(env, packed, (jlong) (row * height));
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID copy = (*env)->GetMethodID(env, cls, "copyPixelsFromBuffer", "(Ljava/nio/Buffer;)V");
    if (direct != NULL && copy != NULL) (*env)->CallVoidMethod(env, bitmap, copy, direct);
    free(packed);
}

/* ================================================================ selnelio.venus.venus.PosterEngine */
JNIEXPORT jint JNICALL Java_selnelio_venus_venus_PosterEngine_createTexture(JNIEnv *env, jobject thiz, jint width, jint height) {
    return 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_PosterEngine_native_1create(JNIEnv *env, jobject thiz, jint width, jint height) {
    stub_new(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_PosterEngine_native_1destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_PosterEngine_native_1setSurface(JNIEnv *env, jobject thiz, jobject surface) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_PosterEngine_renderFrame(JNIEnv *env, jobject thiz, jlong timestamp) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_PosterEngine_addImage(JNIEnv *env, jobject thiz, jobject image) {
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_PosterEngine_transform(JNIEnv *env, jobject thiz, jfloat offsetX, jfloat offsetY, jfloat scaleX, jfloat scaleY, jfloat angle, jfloat asp, jfloat exp) {
}

/* ================================================================ selnelio.venus.venus.ImageSource */
JNIEXPORT void JNICALL Java_selnelio_venus_venus_ImageSource_native_1create(JNIEnv *env, jobject thiz, jstring filepath) {
    stub_obj *o = stub_new(env, thiz);
    stub_str(env, filepath, o->path, sizeof(o->path));
    image_probe(o->path, &o->width, &o->height);
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_venus_ImageSource_createOriginal(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->width > 0 ? stub_new_bitmap(env, o->width, o->height) : NULL;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_venus_ImageSource_createWithSize(JNIEnv *env, jobject thiz, jint width, jint height) {
    return width > 0 && height > 0 ? stub_new_bitmap(env, width, height) : NULL;
}
JNIEXPORT jint JNICALL Java_selnelio_venus_venus_ImageSource_decode2(JNIEnv *env, jobject thiz, jobject image) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_venus_ImageSource_getImageSize(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return stub_size2i(env, o ? o->width : 0, o ? o->height : 0);
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_ImageSource_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.venus.WebPEncoder */
JNIEXPORT void JNICALL Java_selnelio_venus_venus_WebPEncoder_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_WebPEncoder_addBitmap(JNIEnv *env, jobject thiz, jobject bitmap, jfloat duration, jfloat quality) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->position++;
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_WebPEncoder_addImage(JNIEnv *env, jobject thiz, jstring filepath, jfloat duration, jfloat quality) {
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) o->position++;
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_WebPEncoder_write(JNIEnv *env, jobject thiz, jstring filepath) {
    /* a WebP container holding the canvas header only: no frames are encoded */
    char path[STUB_PATH_MAX];
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL) return;
    write_webp_header(stub_str(env, filepath, path, sizeof(path)), o->width, o->height);
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_WebPEncoder_native_1create(JNIEnv *env, jobject thiz, jint width, jint height) {
    stub_obj *o = stub_new(env, thiz);
    o->width = width;
    o->height = height;
}

/* ================================================================ selnelio.venus.venus.AnimatedWebP */
JNIEXPORT void JNICALL Java_selnelio_venus_venus_AnimatedWebP_native_1create(JNIEnv *env, jobject thiz, jstring filepath) {
    stub_obj *o = stub_new(env, thiz);
    stub_str(env, filepath, o->path, sizeof(o->path));
    image_probe(o->path, &o->width, &o->height);
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_venus_AnimatedWebP_decode2bitmap(JNIEnv *env, jobject thiz, jint frameIndex, jobject image) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_venus_AnimatedWebP_decode2surface(JNIEnv *env, jobject thiz, jint frameIndex, jobject surface) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_venus_AnimatedWebP_decode2texture(JNIEnv *env, jobject thiz, jint frameIndex, jint textureId) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_selnelio_venus_venus_AnimatedWebP_getFrameCount(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->width > 0 ? 1 : 0;
}
JNIEXPORT jobject JNICALL Java_selnelio_venus_venus_AnimatedWebP_getImageSize(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return stub_size2i(env, o ? o->width : 0, o ? o->height : 0);
}
JNIEXPORT void JNICALL Java_selnelio_venus_venus_AnimatedWebP_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}

/* ================================================================ selnelio.venus.venus.NativeObject */
JNIEXPORT void JNICALL Java_selnelio_venus_venus_NativeObject_native_1init(JNIEnv *env, jclass clazz, jobject assets) {
}
