/*
 * Stand-in for the native media engine behind selnelio.venus (libvenus): shared helpers.
 *
 * The real library is a GL/codec renderer. This stand-in only gives every declared native method
 * a body so the Java side loads and runs on: native objects get real handles, sizes and infos are
 * read from the input file where that is cheap (WAV/PCM headers, MP4 boxes, PNG/JPEG headers, the
 * file's length), outputs that callers wait for are written (WAV files, copies, the callbacks the
 * Java side expects), and nothing is drawn or encoded.
 */
#ifndef VENUS_STUB_COMMON_H
#define VENUS_STUB_COMMON_H

#include <jni.h>
#include <stdint.h>
#include <stdio.h>

#define STUB_PATH_MAX 1024

/* what the stand-in knows about a media file */
typedef struct {
    int valid;          /* the file exists */
    int has_audio;
    int has_video;
    int is_pcm;         /* samples can be read: WAV or raw PCM */
    int channels;
    int sample_rate;
    int bits;
    long long data_offset;  /* first PCM byte */
    long long data_size;    /* PCM bytes */
    int width, height, rotation, frame_rate;
    long long duration_ms;
    long long file_size;
} media_info;

/* one text line or marker on the text animation's timeline */
typedef struct {
    long long in_point, out_point;
} time_span;

/* the state behind every native handle */
typedef struct {
    char path[STUB_PATH_MAX];
    char out[STUB_PATH_MAX];
    media_info info;
    int width, height;
    int visible;
    int flags;
    int range_start, range_duration;    /* ms */
    long long position;                 /* bytes or frames consumed */
    /* text animation timeline (ms) */
    time_span *lines;
    int line_count, line_capacity;
    long long duration;
    long long current, next;
    long long start_nanos, start_ms;
    int presenting, has_context, layout_style;
    int saved_visible;
    /* plain values a native object is handed and asked for again */
    int i[4];
    float f[2];
    long long l[4];
    int frames;
    long long last_us;
    jobject surface;    /* global ref: the surface rendered frames go to */
} stub_obj;

stub_obj *stub_new(JNIEnv *env, jobject thiz);
stub_obj *stub_get(JNIEnv *env, jobject thiz);
void stub_free(JNIEnv *env, jobject thiz);
void stub_set_handle(JNIEnv *env, jobject obj, stub_obj *o);

/* copies a Java string into buf (empty for null) */
const char *stub_str(JNIEnv *env, jstring s, char *buf, size_t size);
jstring stub_jstr(JNIEnv *env, const char *s);

/* objects of the engine's value classes */
jobject stub_size2i(JNIEnv *env, int w, int h);
jobject stub_size2f(JNIEnv *env, float w, float h);
jobject stub_vec2f(JNIEnv *env, float x, float y);
jobject stub_new_object(JNIEnv *env, const char *cls, const char *sig, ...);
void stub_set_int_field(JNIEnv *env, jobject obj, const char *name, int value);
int stub_get_int_field(JNIEnv *env, jobject obj, const char *name);
int stub_bitmap_width(JNIEnv *env, jobject bitmap);
int stub_bitmap_height(JNIEnv *env, jobject bitmap);

/* media files */
int media_probe(const char *path, media_info *info);
int image_probe(const char *path, int *width, int *height);
int copy_file(const char *src, const char *dst);
/* PCM bytes of ms milliseconds in the file's format */
long long ms_to_bytes(const media_info *info, long long ms);
/* writes a 16-bit WAV: the PCM of src (if readable) from start_ms for length_ms, looping, or silence */
int write_wav_section(const char *src, long long start_ms, long long length_ms, long long total_ms, const char *dst);
/* the same section as raw PCM, no header */
int write_pcm_section(const char *src, long long start_ms, long long length_ms, const char *dst);
int write_wav_header(FILE *f, int channels, int sample_rate, int bits, long long data_size);
/* mixes two inputs into a 16-bit WAV as long as the longer one */
int write_wav_mix(const char *a, float va, const char *b, float vb, const char *dst);



jobject stub_new_bitmap(JNIEnv *env, int width, int height);
/* a VideoInfo of the probed file */
jobject stub_video_info(JNIEnv *env, const char *path, const media_info *info);
int write_webp_header(const char *path, int width, int height);
/* an MP4 holding the header boxes of one video track (no samples): its infos read back */
int write_mp4_header(const char *path, int width, int height, int rotation, long long duration_ms, int frames);
/* the length of frames whose last one starts at last_us: one more frame step */
long long frames_duration_ms(long long last_us, int frames);
/* a blank image of width x height written through Bitmap.compress (PNG, or JPEG for .jpg) */
int stub_save_blank_image(JNIEnv *env, const char *path, int width, int height);
#endif
