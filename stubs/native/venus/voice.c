/*
 * Stand-in for the native media engine behind selnelio.venus (libvenus): the native methods of
 * selnelio.venus.voice. Handles are real; nothing is drawn, decoded or encoded: the AAC encoder
 * and the cropper pass the PCM samples on unencoded as their packets (the callers time each packet
 * by the PCM bytes taken before it).
 */
#include "common.h"

#include <stdlib.h>
#include <string.h>

/* ---------------------------------------------------------------- shared */

/* the output format the encoders are given */
static void output_format(JNIEnv *env, stub_obj *o, jobject metric) {
    if (o == NULL || metric == NULL) return;
    o->i[0] = stub_get_int_field(env, metric, "sampleRate");
    o->i[1] = stub_get_int_field(env, metric, "channels");
}

/* the AAC-LC AudioSpecificConfig of the output format, as codec-specific data */
static void write_aac_header(JNIEnv *env, stub_obj *o, jobject csd0) {
    static const int rates[] = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    unsigned char *p = csd0 != NULL ? (*env)->GetDirectBufferAddress(env, csd0) : NULL;
    if (o == NULL || p == NULL) return;
    int index = 4, channels = o->i[1] > 0 ? o->i[1] : 2;
    for (int i = 0; i < 13; i++) if (rates[i] == o->i[0]) index = i;
    p[0] = (unsigned char) ((2 << 3) | (index >> 1));
    p[1] = (unsigned char) (((index & 1) << 7) | (channels << 3));
    jclass buffer = (*env)->FindClass(env, "java/nio/Buffer");
    jmethodID limit = (*env)->GetMethodID(env, buffer, "limit", "(I)Ljava/nio/Buffer;");
    if (limit != NULL) (*env)->CallObjectMethod(env, csd0, limit, 2);
}

/* the input unchanged as WAV (silence of its length when it is not PCM); returns the length ratio */
static jfloat write_voice_copy(const char *in, const char *out) {
    media_info info;
    media_probe(in, &info);
    write_wav_section(in, 0, info.duration_ms, info.duration_ms, out);
    return 1.f;
}

/* ================================================================ selnelio.venus.voice.AudioComposer */
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioComposer_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioComposer_createWithTime(JNIEnv *env, jobject thiz, jint duration) {
    stub_obj *o = stub_new(env, thiz);
    o->range_duration = duration;
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioComposer_createWithPath(JNIEnv *env, jobject thiz, jstring assetPath, jint startPoint, jint endPoint, jfloat volume) {
    stub_obj *o = stub_new(env, thiz);
    stub_str(env, assetPath, o->path, sizeof(o->path));
    o->range_start = startPoint;
    o->range_duration = endPoint;
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioComposer_addSection(JNIEnv *env, jobject thiz, jstring assetPath, jobject range, jobject kernel) {
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_voice_AudioComposer_hasAvailableSamples(JNIEnv *env, jobject thiz) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioComposer_prepareEncode(JNIEnv *env, jobject thiz, jobject metric) {
    output_format(env, stub_get(env, thiz), metric);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioComposer_readAACHeader(JNIEnv *env, jobject thiz, jobject csd0) {
    write_aac_header(env, stub_get(env, thiz), csd0);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioComposer_encodeSamples(JNIEnv *env, jobject thiz, jobject pcmBuffer, jobject result) {
}

/* ================================================================ selnelio.venus.voice.AudioTranscode */
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioTranscode_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioTranscode_createInstance(JNIEnv *env, jobject thiz, jstring audioAsset) {
    stub_obj *o = stub_new(env, thiz);
    stub_str(env, audioAsset, o->path, sizeof(o->path));
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_voice_AudioTranscode_hasAvailableSamples(JNIEnv *env, jobject thiz) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioTranscode_prepareEncode(JNIEnv *env, jobject thiz, jobject metric, jint aacBitRate) {
    output_format(env, stub_get(env, thiz), metric);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioTranscode_readAACHeader(JNIEnv *env, jobject thiz, jobject csd0) {
    write_aac_header(env, stub_get(env, thiz), csd0);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioTranscode_encodeSamples(JNIEnv *env, jobject thiz, jobject pcmBuffer, jobject result) {
}

/* ================================================================ selnelio.venus.voice.AudioSampler */
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioSampler_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioSampler_createEngine(JNIEnv *env, jobject thiz, jint sampleRate, jint channelCount) {
    stub_obj *o = stub_new(env, thiz);
    o->i[0] = sampleRate;
    o->i[1] = channelCount;
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioSampler_save2pcm(JNIEnv *env, jobject thiz, jstring path) {
    char out[STUB_PATH_MAX];
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) write_pcm_section(o->path, o->l[0], o->l[1], stub_str(env, path, out, sizeof(out)));
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioSampler_save2wav(JNIEnv *env, jobject thiz, jstring path) {
    char out[STUB_PATH_MAX];
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) write_wav_section(o->path, o->l[0], o->l[1], 0, stub_str(env, path, out, sizeof(out)));
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioSampler_swizzle(JNIEnv *env, jobject thiz, jstring path, jlong begin, jlong duration) {
    /* takes the section [begin, begin + duration) ms of the PCM/WAV file at path */
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL) return;
    stub_str(env, path, o->path, sizeof(o->path));
    media_probe(o->path, &o->info);
    o->l[0] = begin;
    o->l[1] = duration;
    o->position = 0;
}
JNIEXPORT jint JNICALL Java_selnelio_venus_voice_AudioSampler_read(JNIEnv *env, jobject thiz, jbyteArray buffer, jint size) {
    /* the next bytes of the section; 0 at its end */
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL || buffer == NULL || !o->info.is_pcm || size <= 0) return 0;
    long long bytes_per_ms = (long long) o->info.sample_rate * o->info.channels * (o->info.bits / 8) / 1000;
    long long begin = o->l[0] * bytes_per_ms;
    long long end = o->l[1] > 0 ? begin + o->l[1] * bytes_per_ms : o->info.data_size;
    if (end > o->info.data_size) end = o->info.data_size;
    long long left = end - begin - o->position;
    if (left <= 0) return 0;
    jsize capacity = (*env)->GetArrayLength(env, buffer);
    int n = (int) (left < size ? left : size);
    if (n > capacity) n = capacity;
    FILE *f = fopen(o->path, "rb");
    if (f == NULL) return 0;
    jbyte *dst = (*env)->GetByteArrayElements(env, buffer, NULL);
    size_t got = 0;
    if (fseek(f, o->info.data_offset + begin + o->position, SEEK_SET) == 0) got = fread(dst, 1, n, f);
    (*env)->ReleaseByteArrayElements(env, buffer, dst, 0);
    fclose(f);
    o->position += got;
    return (jint) got;
}
JNIEXPORT jint JNICALL Java_selnelio_venus_voice_AudioSampler_getSampleSize(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL || !o->info.is_pcm) return 0;
    long long frames = o->info.data_size / (o->info.channels * (o->info.bits / 8));
    long long first = o->l[0] * o->info.sample_rate / 1000;
    long long count = o->l[1] > 0 ? o->l[1] * o->info.sample_rate / 1000 : frames - first;
    if (first + count > frames) count = frames - first;
    return (jint) (count > 0 ? count : 0);
}

/* ================================================================ selnelio.venus.voice.AudioEncoder */
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioEncoder_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioEncoder_native_1create(JNIEnv *env, jobject thiz, jint sampleRate, jint channels, jint aacBitRate, jfloat volume) {
    stub_obj *o = stub_new(env, thiz);
    o->i[0] = sampleRate;
    o->i[1] = channels;
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioEncoder_flushAACEncode(JNIEnv *env, jobject thiz, jobject aacAccBuffer, jobject result) {
    stub_set_int_field(env, result, "srcSize", 0);
    stub_set_int_field(env, result, "outSize", 0);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioEncoder_readAACHeader(JNIEnv *env, jobject thiz, jobject csd0) {
    write_aac_header(env, stub_get(env, thiz), csd0);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioEncoder_encodeSamples(JNIEnv *env, jobject thiz, jobject samplesOutBuffer, jobject result, jobject pcmAccBuffer, jint pcmAccBufferSize) {
    /* the samples are taken and come out unencoded as one packet */
    unsigned char *in = pcmAccBuffer != NULL ? (*env)->GetDirectBufferAddress(env, pcmAccBuffer) : NULL;
    unsigned char *out = samplesOutBuffer != NULL ? (*env)->GetDirectBufferAddress(env, samplesOutBuffer) : NULL;
    jlong capacity = out != NULL ? (*env)->GetDirectBufferCapacity(env, samplesOutBuffer) : 0;
    int n = in != NULL && pcmAccBufferSize > 0 ? (int) (pcmAccBufferSize < capacity ? pcmAccBufferSize : capacity) : 0;
    if (n > 0) memcpy(out, in, (size_t) n);
    stub_set_int_field(env, result, "srcSize", pcmAccBufferSize);
    stub_set_int_field(env, result, "outSize", n);
}

/* ================================================================ selnelio.venus.voice.Voice */
JNIEXPORT jfloat JNICALL Java_selnelio_venus_voice_Voice_dspWithString(JNIEnv *env, jclass clazz, jstring inputFile, jstring outputPath, jstring presetStr) {
    /* no effect is applied: the voice is written unchanged as WAV, its length kept (ratio 1) */
    char in[STUB_PATH_MAX], out[STUB_PATH_MAX];
    return write_voice_copy(stub_str(env, inputFile, in, sizeof(in)), stub_str(env, outputPath, out, sizeof(out)));
}
JNIEXPORT jfloat JNICALL Java_selnelio_venus_voice_Voice_dspWithAsset(JNIEnv *env, jclass clazz, jstring inputFile, jstring outputName, jobject mgr, jstring preset) {
    char in[STUB_PATH_MAX], out[STUB_PATH_MAX];
    return write_voice_copy(stub_str(env, inputFile, in, sizeof(in)), stub_str(env, outputName, out, sizeof(out)));
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_Voice_crop(JNIEnv *env, jclass clazz, jstring inputFile, jlong startTime, jlong duration, jlong remainDuration, jstring outputFile) {
    /* the section [startTime, startTime + duration) ms, repeated to remainDuration ms, as WAV */
    char in[STUB_PATH_MAX], out[STUB_PATH_MAX];
    write_wav_section(stub_str(env, inputFile, in, sizeof(in)), startTime, duration, remainDuration,
            stub_str(env, outputFile, out, sizeof(out)));
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_Voice_mix(JNIEnv *env, jclass clazz, jstring bgm, jfloat bgmVolume, jstring voice, jfloat voiceVolume, jstring MixFile) {
    char a[STUB_PATH_MAX], b[STUB_PATH_MAX], out[STUB_PATH_MAX];
    write_wav_mix(stub_str(env, bgm, a, sizeof(a)), bgmVolume, stub_str(env, voice, b, sizeof(b)), voiceVolume,
            stub_str(env, MixFile, out, sizeof(out)));
}

/* ================================================================ selnelio.venus.voice.AudioStitch */
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioStitch_native_1create(JNIEnv *env, jobject thiz, jint aacBitRate) {
    stub_new(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioStitch_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioStitch_addSection(JNIEnv *env, jobject thiz, jstring audioPath, jint startPoint, jint endPoint, jfloat volume, jfloat stretch) {
}
JNIEXPORT jboolean JNICALL Java_selnelio_venus_voice_AudioStitch_hasAvailableSamples(JNIEnv *env, jobject thiz) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioStitch_prepareEncode(JNIEnv *env, jobject thiz, jobject metric) {
    output_format(env, stub_get(env, thiz), metric);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioStitch_readAACHeader(JNIEnv *env, jobject thiz, jobject csd0) {
    write_aac_header(env, stub_get(env, thiz), csd0);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioStitch_encodeSamples(JNIEnv *env, jobject thiz, jobject pcmBuffer, jobject result) {
}

/* ================================================================ selnelio.venus.voice.AudioCropper */
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioCropper_createInstance(JNIEnv *env, jobject thiz, jstring path) {
    stub_obj *o = stub_new(env, thiz);
    stub_str(env, path, o->path, sizeof(o->path));
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioCropper_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioCropper_setAudioRange(JNIEnv *env, jobject thiz, jint startPoint, jint endPoint) {
    /* start and duration in ms; duration 0 takes the rest of the file */
    stub_obj *o = stub_get(env, thiz);
    if (o != NULL) { o->range_start = startPoint; o->range_duration = endPoint; }
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioCropper_makeAACKernel(JNIEnv *env, jobject thiz, jfloat volume, jfloat stretch) {
}
/* the cropped section's PCM bytes: o->l[0] its first byte, o->l[1] its end (set by prepareEncode) */
JNIEXPORT jboolean JNICALL Java_selnelio_venus_voice_AudioCropper_hasAvailableSamples(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    return o != NULL && o->info.is_pcm && o->l[0] + o->position < o->l[1] ? JNI_TRUE : JNI_FALSE;
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioCropper_prepareEncode(JNIEnv *env, jobject thiz, jobject metric, jint aacBitRate, jstring wavPath) {
    /* the cropped section is also written as WAV when a path is given */
    char wav[STUB_PATH_MAX];
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL) return;
    output_format(env, o, metric);
    if (wavPath != NULL && stub_str(env, wavPath, wav, sizeof(wav))[0]) {
        write_wav_section(o->path, o->range_start, o->range_duration, 0, wav);
    }
    media_probe(o->path, &o->info);
    if (!o->info.is_pcm || o->info.channels * (o->info.bits / 8) <= 0) return;
    long long begin = ms_to_bytes(&o->info, o->range_start > 0 ? o->range_start : 0);
    long long end = o->range_duration > 0 ? begin + ms_to_bytes(&o->info, o->range_duration) : o->info.data_size;
    o->l[0] = begin < o->info.data_size ? begin : o->info.data_size;
    o->l[1] = end < o->info.data_size ? end : o->info.data_size;
    o->position = 0;
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioCropper_readAACHeader(JNIEnv *env, jobject thiz, jobject csd0) {
    write_aac_header(env, stub_get(env, thiz), csd0);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioCropper_encodeSamples(JNIEnv *env, jobject thiz, jobject pcmBuffer, jobject result) {
    /* the next frames of the section, in the output's channel count (16-bit input), unencoded */
    stub_obj *o = stub_get(env, thiz);
    unsigned char *out = pcmBuffer != NULL ? (*env)->GetDirectBufferAddress(env, pcmBuffer) : NULL;
    int n = 0;
    if (o != NULL && out != NULL && o->info.is_pcm) {
        int in_ch = o->info.channels > 0 ? o->info.channels : 1, bytes = o->info.bits / 8;
        int out_ch = bytes == 2 && o->i[1] > 0 ? o->i[1] : in_ch;
        long long frames = (o->l[1] - o->l[0] - o->position) / (in_ch * bytes);
        long long room = (*env)->GetDirectBufferCapacity(env, pcmBuffer) / (out_ch * bytes);
        if (frames > room) frames = room;
        if (frames > 4096) frames = 4096;
        unsigned char in[4096 * 16];
        FILE *f = frames > 0 && in_ch * bytes <= 16 ? fopen(o->path, "rb") : NULL;
        size_t got = 0;
        if (f != NULL && fseek(f, o->info.data_offset + o->l[0] + o->position, SEEK_SET) == 0) got = fread(in, (size_t) (in_ch * bytes), (size_t) frames, f);
        if (f != NULL) fclose(f);
        for (size_t i = 0; i < got; i++)
            for (int c = 0; c < out_ch; c++)
                memcpy(out + (i * out_ch + c) * bytes, in + (i * in_ch + (c < in_ch ? c : in_ch - 1)) * bytes, (size_t) bytes);
        o->position = got > 0 ? o->position + (long long) got * in_ch * bytes : o->l[1] - o->l[0];
        n = (int) got * out_ch * bytes;
    }
    stub_set_int_field(env, result, "srcSize", n);
    stub_set_int_field(env, result, "outSize", n);
}

/* ================================================================ selnelio.venus.voice.AudioSwizzle */
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioSwizzle_createEngine(JNIEnv *env, jobject thiz, jint inSampleRate, jint inChannelCount, jint inFrameSize, jint outFrameSize) {
    stub_new(env, thiz);
}
JNIEXPORT void JNICALL Java_selnelio_venus_voice_AudioSwizzle_destroy(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
}
JNIEXPORT jint JNICALL Java_selnelio_venus_voice_AudioSwizzle_swizzle(JNIEnv *env, jobject thiz, jobject pcmData, jobject amrData, jint inputFrameSize) {
    return 0;
}
JNIEXPORT jint JNICALL Java_selnelio_venus_voice_AudioSwizzle_flush(JNIEnv *env, jobject thiz, jobject encodedAmrData) {
    return 0;
}
