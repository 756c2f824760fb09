/*
 * Stand-in for the native media engine behind selnelio.venus (libvenus): handles, Java object
 * helpers and the cheap file readers/writers the stand-in methods share. Nothing is decoded,
 * drawn or encoded here.
 */
#include "common.h"

#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

/* ---------------------------------------------------------------- handles */

void stub_set_handle(JNIEnv *env, jobject obj, stub_obj *o) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, "mNativeHandle", "J");
    if (fid == NULL) return;
    (*env)->SetLongField(env, obj, fid, (jlong) (intptr_t) o);
}

stub_obj *stub_get(JNIEnv *env, jobject thiz) {
    if (thiz == NULL) return NULL;
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jfieldID fid = (*env)->GetFieldID(env, cls, "mNativeHandle", "J");
    if (fid == NULL) return NULL;
    return (stub_obj *) (intptr_t) (*env)->GetLongField(env, thiz, fid);
}

stub_obj *stub_new(JNIEnv *env, jobject thiz) {
    stub_free(env, thiz);
    stub_obj *o = calloc(1, sizeof(stub_obj));
    o->visible = 1;
    stub_set_handle(env, thiz, o);
    return o;
}

void stub_free(JNIEnv *env, jobject thiz) {
    stub_obj *o = stub_get(env, thiz);
    if (o == NULL) return;
    free(o->lines);
    free(o);
    stub_set_handle(env, thiz, NULL);
}

/* ---------------------------------------------------------------- Java objects */

const char *stub_str(JNIEnv *env, jstring s, char *buf, size_t size) {
    buf[0] = 0;
    if (s == NULL) return buf;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) return buf;
    strncpy(buf, c, size - 1);
    buf[size - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

jstring stub_jstr(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s);
}

jobject stub_new_object(JNIEnv *env, const char *clsName, const char *sig, ...) {
    jclass cls = (*env)->FindClass(env, clsName);
    if (cls == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", sig);
    if (ctor == NULL) return NULL;
    va_list args;
    va_start(args, sig);
    jobject obj = (*env)->NewObjectV(env, cls, ctor, args);
    va_end(args);
    return obj;
}

jobject stub_size2i(JNIEnv *env, int w, int h) {
    return stub_new_object(env, "selnelio/venus/helper/Size2i", "(II)V", (jint) w, (jint) h);
}

jobject stub_size2f(JNIEnv *env, float w, float h) {
    return stub_new_object(env, "selnelio/venus/helper/Size2f", "(FF)V", (jfloat) w, (jfloat) h);
}

jobject stub_vec2f(JNIEnv *env, float x, float y) {
    return stub_new_object(env, "selnelio/venus/helper/Vec2f", "(FF)V", (jfloat) x, (jfloat) y);
}

void stub_set_int_field(JNIEnv *env, jobject obj, const char *name, int value) {
    if (obj == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, name, "I");
    if (fid != NULL) (*env)->SetIntField(env, obj, fid, value);
}

int stub_get_int_field(JNIEnv *env, jobject obj, const char *name) {
    if (obj == NULL) return 0;
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, name, "I");
    return fid != NULL ? (*env)->GetIntField(env, obj, fid) : 0;
}

static int bitmap_int(JNIEnv *env, jobject bitmap, const char *method) {
    if (bitmap == NULL) return 0;
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID mid = (*env)->GetMethodID(env, cls, method, "()I");
    if (mid == NULL) return 0;
    return (*env)->CallIntMethod(env, bitmap, mid);
}

int stub_bitmap_width(JNIEnv *env, jobject bitmap) {
    return bitmap_int(env, bitmap, "getWidth");
}

int stub_bitmap_height(JNIEnv *env, jobject bitmap) {
    return bitmap_int(env, bitmap, "getHeight");
}

/* ---------------------------------------------------------------- reading files */

static unsigned be16(const unsigned char *p) { return (p[0] << 8) | p[1]; }
static unsigned long be32(const unsigned char *p) {
    return ((unsigned long) p[0] << 24) | ((unsigned long) p[1] << 16) | ((unsigned long) p[2] << 8) | p[3];
}
static unsigned long long be64(const unsigned char *p) {
    return ((unsigned long long) be32(p) << 32) | be32(p + 4);
}
static unsigned le16(const unsigned char *p) { return p[0] | (p[1] << 8); }
static unsigned long le32(const unsigned char *p) {
    return p[0] | ((unsigned long) p[1] << 8) | ((unsigned long) p[2] << 16) | ((unsigned long) p[3] << 24);
}

static int ends_with(const char *s, const char *suffix) {
    size_t a = strlen(s), b = strlen(suffix);
    return a >= b && strcasecmp(s + a - b, suffix) == 0;
}

static void pcm_duration(media_info *info) {
    long long bytes_per_sec = (long long) info->sample_rate * info->channels * (info->bits / 8);
    info->duration_ms = bytes_per_sec > 0 ? info->data_size * 1000 / bytes_per_sec : 0;
}

static int probe_wav(FILE *f, media_info *info) {
    unsigned char h[12], c[8], fmt[16];
    if (fseek(f, 0, SEEK_SET) != 0 || fread(h, 1, 12, f) != 12) return 0;
    if (memcmp(h, "RIFF", 4) != 0 || memcmp(h + 8, "WAVE", 4) != 0) return 0;
    long long pos = 12;
    int have_fmt = 0;
    while (fread(c, 1, 8, f) == 8) {
        unsigned long size = le32(c + 4);
        pos += 8;
        if (memcmp(c, "fmt ", 4) == 0 && size >= 16) {
            if (fread(fmt, 1, 16, f) != 16) return 0;
            info->channels = le16(fmt + 2);
            info->sample_rate = (int) le32(fmt + 4);
            info->bits = le16(fmt + 14);
            have_fmt = 1;
        } else if (memcmp(c, "data", 4) == 0) {
            info->data_offset = pos;
            info->data_size = size;
            if (info->data_size == 0 || info->data_offset + info->data_size > info->file_size) {
                info->data_size = info->file_size - info->data_offset;
            }
            break;
        }
        pos += size + (size & 1);
        if (fseek(f, pos, SEEK_SET) != 0) return 0;
    }
    if (!have_fmt || info->data_offset == 0) return 0;
    info->has_audio = 1;
    info->is_pcm = info->bits == 16;
    pcm_duration(info);
    return 1;
}

/* walks the boxes of [p, p + n) and calls back for each */
typedef void (*box_fn)(const unsigned char *type, const unsigned char *body, size_t n, void *ctx);

static void walk_boxes(const unsigned char *p, size_t n, box_fn fn, void *ctx) {
    size_t i = 0;
    while (i + 8 <= n) {
        unsigned long long size = be32(p + i);
        size_t head = 8;
        if (size == 1 && i + 16 <= n) { size = be64(p + i + 8); head = 16; }
        if (size == 0) size = n - i;
        if (size < head || i + size > n) break;
        fn(p + i + 4, p + i + head, (size_t) (size - head), ctx);
        i += (size_t) size;
    }
}

typedef struct {
    media_info *info;
    int track_is_video, track_is_audio;
    unsigned long timescale;
    unsigned long long duration;
    unsigned long long samples;
    int width, height, rotation, channels, sample_rate;
} mp4_ctx;

static void mp4_track_box(const unsigned char *type, const unsigned char *b, size_t n, void *vctx) {
    mp4_ctx *ctx = vctx;
    if (!memcmp(type, "mdia", 4) || !memcmp(type, "minf", 4) || !memcmp(type, "stbl", 4)) {
        walk_boxes(b, n, mp4_track_box, ctx);
    } else if (!memcmp(type, "tkhd", 4) && n >= 84) {
        /* the matrix and the 16.16 width/height end the box */
        const unsigned char *m = b + n - 44;
        long a = (long) be32(m), bb = (long) be32(m + 4);
        if (a == 0 && bb == 0x10000) ctx->rotation = 90;
        else if (a == 0 && bb == (long) 0xFFFF0000) ctx->rotation = 270;
        else if (a == (long) 0xFFFF0000) ctx->rotation = 180;
        ctx->width = (int) (be32(b + n - 8) >> 16);
        ctx->height = (int) (be32(b + n - 4) >> 16);
    } else if (!memcmp(type, "hdlr", 4) && n >= 12) {
        ctx->track_is_video = !memcmp(b + 8, "vide", 4);
        ctx->track_is_audio = !memcmp(b + 8, "soun", 4);
    } else if (!memcmp(type, "mdhd", 4) && n >= 24) {
        if (b[0] == 1 && n >= 32) { ctx->timescale = be32(b + 20); ctx->duration = be64(b + 24); }
        else { ctx->timescale = be32(b + 12); ctx->duration = be32(b + 16); }
    } else if (!memcmp(type, "stsd", 4) && n >= 16 + 28) {
        const unsigned char *e = b + 8;          /* first sample entry */
        if (!memcmp(e + 4, "mp4a", 4) || !memcmp(e + 4, "samr", 4) || !memcmp(e + 4, "sowt", 4)) {
            ctx->channels = be16(e + 8 + 16);
            ctx->sample_rate = (int) (be32(e + 8 + 24) >> 16);
        }
    } else if (!memcmp(type, "stts", 4) && n >= 8) {
        unsigned long count = be32(b + 4);
        for (unsigned long i = 0; i < count && 8 + i * 8 + 8 <= n; i++) ctx->samples += be32(b + 8 + i * 8);
    }
}

static void mp4_moov_box(const unsigned char *type, const unsigned char *b, size_t n, void *vctx) {
    mp4_ctx *ctx = vctx;
    media_info *info = ctx->info;
    if (!memcmp(type, "mvhd", 4) && n >= 20) {
        unsigned long scale; unsigned long long dur;
        if (b[0] == 1 && n >= 32) { scale = be32(b + 20); dur = be64(b + 24); }
        else { scale = be32(b + 12); dur = be32(b + 16); }
        if (scale > 0) info->duration_ms = (long long) (dur * 1000 / scale);
    } else if (!memcmp(type, "trak", 4)) {
        mp4_ctx t;
        memset(&t, 0, sizeof(t));
        t.info = info;
        walk_boxes(b, n, mp4_track_box, &t);
        if (t.track_is_video && !info->has_video) {
            info->has_video = 1;
            info->width = t.width;
            info->height = t.height;
            info->rotation = t.rotation;
            if (t.timescale > 0 && t.duration > 0) {
                info->frame_rate = (int) ((t.samples * t.timescale + t.duration / 2) / t.duration);
            }
        } else if (t.track_is_audio && !info->has_audio) {
            info->has_audio = 1;
            info->channels = t.channels;
            info->sample_rate = t.sample_rate;
            info->bits = 16;
        }
    }
}

static int probe_mp4(FILE *f, media_info *info) {
    unsigned char h[16];
    long long pos = 0;
    if (fseek(f, 0, SEEK_SET) != 0 || fread(h, 1, 8, f) != 8 || memcmp(h + 4, "ftyp", 4) != 0) return 0;
    while (fseek(f, pos, SEEK_SET) == 0 && fread(h, 1, 8, f) == 8) {
        unsigned long long size = be32(h);
        size_t head = 8;
        if (size == 1) {
            if (fread(h + 8, 1, 8, f) != 8) break;
            size = be64(h + 8);
            head = 16;
        }
        if (size == 0) size = info->file_size - pos;
        if (size < head) break;
        if (!memcmp(h + 4, "moov", 4) && size < (64u << 20)) {
            size_t n = (size_t) (size - head);
            unsigned char *body = malloc(n);
            if (body != NULL && fread(body, 1, n, f) == n) walk_boxes(body, n, mp4_moov_box, &(mp4_ctx) {.info = info});
            free(body);
            break;
        }
        pos += (long long) size;
    }
    return info->has_audio || info->has_video;
}

int media_probe(const char *path, media_info *info) {
    memset(info, 0, sizeof(*info));
    struct stat st;
    if (path == NULL || path[0] == 0 || stat(path, &st) != 0 || !S_ISREG(st.st_mode)) return 0;
    info->valid = 1;
    info->file_size = st.st_size;
    FILE *f = fopen(path, "rb");
    if (f == NULL) return 0;
    if (!probe_wav(f, info) && !probe_mp4(f, info) && ends_with(path, ".pcm")) {
        /* raw PCM as the recorder writes it */
        info->has_audio = info->is_pcm = 1;
        info->channels = 2;
        info->sample_rate = 44100;
        info->bits = 16;
        info->data_offset = 0;
        info->data_size = info->file_size;
        pcm_duration(info);
    }
    fclose(f);
    return 1;
}

int image_probe(const char *path, int *width, int *height) {
    unsigned char h[32];
    *width = *height = 0;
    FILE *f = fopen(path, "rb");
    if (f == NULL) return 0;
    size_t n = fread(h, 1, 24, f);
    if (n >= 24 && !memcmp(h, "\x89PNG", 4)) {
        *width = (int) be32(h + 16);
        *height = (int) be32(h + 20);
    } else if (n >= 4 && h[0] == 0xFF && h[1] == 0xD8) {
        long pos = 2;
        while (fseek(f, pos, SEEK_SET) == 0 && fread(h, 1, 9, f) == 9 && h[0] == 0xFF) {
            int marker = h[1];
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                *height = (int) be16(h + 5);
                *width = (int) be16(h + 7);
                break;
            }
            pos += 2 + be16(h + 2);
        }
    } else if (n >= 12 && !memcmp(h, "RIFF", 4) && !memcmp(h + 8, "WEBP", 4)) {
        unsigned char v[32];
        size_t m = fseek(f, 12, SEEK_SET) == 0 ? fread(v, 1, 30, f) : 0;
        if (m >= 18 || (m >= 13 && !memcmp(v, "VP8L", 4))) {
            if (!memcmp(v, "VP8X", 4)) {
                *width = 1 + (v[12] | (v[13] << 8) | (v[14] << 16));
                *height = 1 + (v[15] | (v[16] << 8) | (v[17] << 16));
            } else if (!memcmp(v, "VP8 ", 4)) {
                *width = le16(v + 14) & 0x3FFF;
                *height = le16(v + 16) & 0x3FFF;
            } else if (!memcmp(v, "VP8L", 4)) {
                unsigned long bits = le32(v + 9);
                *width = (int) (bits & 0x3FFF) + 1;
                *height = (int) ((bits >> 14) & 0x3FFF) + 1;
            }
        }
    }
    fclose(f);
    return *width > 0 && *height > 0;
}

/* ---------------------------------------------------------------- writing files */

int copy_file(const char *src, const char *dst) {
    char buf[65536];
    size_t n;
    if (strcmp(src, dst) == 0) return 1;
    FILE *in = fopen(src, "rb");
    if (in == NULL) return 0;
    FILE *out = fopen(dst, "wb");
    if (out == NULL) { fclose(in); return 0; }
    while ((n = fread(buf, 1, sizeof(buf), in)) > 0) fwrite(buf, 1, n, out);
    fclose(in);
    return fclose(out) == 0;
}

static void put_le16(unsigned char *p, unsigned v) { p[0] = v & 0xFF; p[1] = (v >> 8) & 0xFF; }
static void put_le32(unsigned char *p, unsigned long v) {
    p[0] = v & 0xFF; p[1] = (v >> 8) & 0xFF; p[2] = (v >> 16) & 0xFF; p[3] = (v >> 24) & 0xFF;
}

int write_wav_header(FILE *f, int channels, int sample_rate, int bits, long long data_size) {
    unsigned char h[44];
    memcpy(h, "RIFF", 4);
    put_le32(h + 4, (unsigned long) (36 + data_size));
    memcpy(h + 8, "WAVEfmt ", 8);
    put_le32(h + 16, 16);
    put_le16(h + 20, 1);
    put_le16(h + 22, channels);
    put_le32(h + 24, sample_rate);
    put_le32(h + 28, (unsigned long) sample_rate * channels * bits / 8);
    put_le16(h + 32, channels * bits / 8);
    put_le16(h + 34, bits);
    memcpy(h + 36, "data", 4);
    put_le32(h + 40, (unsigned long) data_size);
    return fwrite(h, 1, 44, f) == 44;
}

long long ms_to_bytes(const media_info *info, long long ms) {
    long long frame = (long long) info->channels * (info->bits / 8);
    return ms * info->sample_rate / 1000 * frame;
}

int write_wav_section(const char *src, long long start_ms, long long length_ms, long long total_ms, const char *dst) {
    media_info info;
    char buf[65536];
    media_probe(src, &info);
    if (!info.is_pcm) {
        /* undecodable input: silence in the common format */
        info.channels = 2; info.sample_rate = 44100; info.bits = 16;
        info.data_size = 0;
    }
    long long begin = ms_to_bytes(&info, start_ms < 0 ? 0 : start_ms);
    long long end = length_ms > 0 ? begin + ms_to_bytes(&info, length_ms) : info.data_size;
    if (end > info.data_size) end = info.data_size;
    if (begin > end) begin = end;
    /* no total: the section once (or, for undecodable input, its stated length) */
    long long total = total_ms > 0 ? ms_to_bytes(&info, total_ms)
            : (info.is_pcm ? end - begin : ms_to_bytes(&info, length_ms > 0 ? length_ms
                    : (info.duration_ms > start_ms ? info.duration_ms - start_ms : 0)));

    FILE *out = fopen(dst, "wb");
    if (out == NULL) return 0;
    write_wav_header(out, info.channels, info.sample_rate, info.bits, total);
    FILE *in = info.is_pcm ? fopen(src, "rb") : NULL;
    long long written = 0;
    while (written < total) {
        size_t chunk = (size_t) (total - written < (long long) sizeof(buf) ? total - written : (long long) sizeof(buf));
        size_t got = 0;
        if (in != NULL && end > begin) {
            /* loops the section until the total is reached */
            long long at = begin + written % (end - begin);
            long long left = end - at;
            if ((long long) chunk > left) chunk = (size_t) left;
            if (fseek(in, info.data_offset + at, SEEK_SET) == 0) got = fread(buf, 1, chunk, in);
        }
        if (got == 0) { memset(buf, 0, chunk); got = chunk; }
        fwrite(buf, 1, got, out);
        written += got;
    }
    if (in != NULL) fclose(in);
    return fclose(out) == 0;
}

typedef struct {
    FILE *f;
    media_info info;
    long long left;
} pcm_reader;

static void pcm_open(pcm_reader *r, const char *path) {
    memset(r, 0, sizeof(*r));
    media_probe(path, &r->info);
    if (r->info.is_pcm) {
        r->f = fopen(path, "rb");
        if (r->f != NULL && fseek(r->f, r->info.data_offset, SEEK_SET) == 0) r->left = r->info.data_size;
    }
}

/* next 16-bit sample, 0 once the input ends or when it has none */
static int pcm_next(pcm_reader *r) {
    unsigned char s[2];
    if (r->f == NULL || r->left < 2 || fread(s, 1, 2, r->f) != 2) return 0;
    r->left -= 2;
    return (int16_t) le16(s);
}

int write_wav_mix(const char *a, float va, const char *b, float vb, const char *dst) {
    pcm_reader ra, rb;
    pcm_open(&ra, a);
    pcm_open(&rb, b);
    media_info fmt = ra.info.is_pcm ? ra.info : rb.info;
    if (!fmt.is_pcm) { fmt.channels = 2; fmt.sample_rate = 44100; fmt.bits = 16; }
    long long ms = ra.info.duration_ms > rb.info.duration_ms ? ra.info.duration_ms : rb.info.duration_ms;
    long long total = ms_to_bytes(&fmt, ms);
    FILE *out = fopen(dst, "wb");
    if (out == NULL) { if (ra.f) fclose(ra.f); if (rb.f) fclose(rb.f); return 0; }
    write_wav_header(out, fmt.channels, fmt.sample_rate, fmt.bits, total);
    for (long long i = 0; i < total; i += 2) {
        float v = pcm_next(&ra) * va + pcm_next(&rb) * vb;
        int s = v > 32767 ? 32767 : (v < -32768 ? -32768 : (int) v);
        unsigned char o[2];
        put_le16(o, (unsigned) (s & 0xFFFF));
        fwrite(o, 1, 2, out);
    }
    if (ra.f) fclose(ra.f);
    if (rb.f) fclose(rb.f);
    return fclose(out) == 0;
}

/* ---------------------------------------------------------------- images */

jobject stub_new_bitmap(JNIEnv *env, int width, int height) {
    jclass config = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    if (config == NULL) return NULL;
    jfieldID argb = (*env)->GetStaticFieldID(env, config, "ARGB_8888", "Landroid/graphics/Bitmap$Config;");
    jobject cfg = (*env)->GetStaticObjectField(env, config, argb);
    jclass bitmap = (*env)->FindClass(env, "android/graphics/Bitmap");
    jmethodID create = (*env)->GetStaticMethodID(env, bitmap, "createBitmap",
            "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    if (create == NULL) return NULL;
    return (*env)->CallStaticObjectMethod(env, bitmap, create, width, height, cfg);
}

int write_webp_header(const char *path, int width, int height) {
    unsigned char h[30];
    memset(h, 0, sizeof(h));
    memcpy(h, "RIFF", 4);
    put_le32(h + 4, 22);
    memcpy(h + 8, "WEBPVP8X", 8);
    put_le32(h + 16, 10);
    h[24] = (width - 1) & 0xFF; h[25] = ((width - 1) >> 8) & 0xFF; h[26] = ((width - 1) >> 16) & 0xFF;
    h[27] = (height - 1) & 0xFF; h[28] = ((height - 1) >> 8) & 0xFF; h[29] = ((height - 1) >> 16) & 0xFF;
    FILE *f = fopen(path, "wb");
    if (f == NULL) return 0;
    fwrite(h, 1, sizeof(h), f);
    return fclose(f) == 0;
}

/* ---------------------------------------------------------------- MP4 headers */

typedef struct { unsigned char *p; size_t n, cap; } bytes;

static void put(bytes *b, const void *src, size_t n) {
    if (b->n + n > b->cap) { b->cap = (b->n + n) * 2 + 256; b->p = realloc(b->p, b->cap); }
    memcpy(b->p + b->n, src, n);
    b->n += n;
}
static void put32(bytes *b, unsigned long v) {
    unsigned char c[4] = {(v >> 24) & 0xFF, (v >> 16) & 0xFF, (v >> 8) & 0xFF, v & 0xFF};
    put(b, c, 4);
}
static void put16(bytes *b, unsigned v) {
    unsigned char c[2] = {(v >> 8) & 0xFF, v & 0xFF};
    put(b, c, 2);
}
static void zeros(bytes *b, size_t n) { while (n--) put(b, "", 1); }
/* opens a box; close_box writes its size */
static size_t open_box(bytes *b, const char *type) { size_t at = b->n; put32(b, 0); put(b, type, 4); return at; }
static void close_box(bytes *b, size_t at) {
    unsigned long size = (unsigned long) (b->n - at);
    b->p[at] = (size >> 24) & 0xFF; b->p[at + 1] = (size >> 16) & 0xFF;
    b->p[at + 2] = (size >> 8) & 0xFF; b->p[at + 3] = size & 0xFF;
}
static void matrix(bytes *b, int rotation) {
    long a = 0x10000, bb = 0, c = 0, d = 0x10000;
    if (rotation == 90) { a = 0; bb = 0x10000; c = -0x10000; d = 0; }
    else if (rotation == 180) { a = -0x10000; d = -0x10000; }
    else if (rotation == 270) { a = 0; bb = -0x10000; c = 0x10000; d = 0; }
    put32(b, (unsigned long) a); put32(b, (unsigned long) bb); put32(b, 0);
    put32(b, (unsigned long) c); put32(b, (unsigned long) d); put32(b, 0);
    put32(b, 0); put32(b, 0); put32(b, 0x40000000);
}

int write_mp4_header(const char *path, int width, int height, int rotation, long long duration_ms, int frames) {
    bytes b = {0};
    size_t box, moov, trak, mdia, minf, stbl;
    if (duration_ms < 0) duration_ms = 0;

    box = open_box(&b, "ftyp"); put(&b, "isom", 4); put32(&b, 512); put(&b, "isomiso2mp41", 12); close_box(&b, box);
    moov = open_box(&b, "moov");
    box = open_box(&b, "mvhd");
    put32(&b, 0); put32(&b, 0); put32(&b, 0); put32(&b, 1000); put32(&b, (unsigned long) duration_ms);
    put32(&b, 0x10000); put16(&b, 0x100); zeros(&b, 10); matrix(&b, 0); zeros(&b, 24); put32(&b, 2);
    close_box(&b, box);
    trak = open_box(&b, "trak");
    box = open_box(&b, "tkhd");
    put32(&b, 3); put32(&b, 0); put32(&b, 0); put32(&b, 1); put32(&b, 0); put32(&b, (unsigned long) duration_ms);
    zeros(&b, 8); put16(&b, 0); put16(&b, 0); put16(&b, 0); put16(&b, 0); matrix(&b, rotation);
    put32(&b, (unsigned long) width << 16); put32(&b, (unsigned long) height << 16);
    close_box(&b, box);
    mdia = open_box(&b, "mdia");
    box = open_box(&b, "mdhd");
    put32(&b, 0); put32(&b, 0); put32(&b, 0); put32(&b, 1000); put32(&b, (unsigned long) duration_ms); put16(&b, 0x55C4); put16(&b, 0);
    close_box(&b, box);
    box = open_box(&b, "hdlr"); put32(&b, 0); put32(&b, 0); put(&b, "vide", 4); zeros(&b, 12); put(&b, "VideoHandler", 13); close_box(&b, box);
    minf = open_box(&b, "minf");
    stbl = open_box(&b, "stbl");
    box = open_box(&b, "stts");
    put32(&b, 0);
    if (frames > 0) { put32(&b, 1); put32(&b, (unsigned long) frames); put32(&b, (unsigned long) (duration_ms / frames)); }
    else put32(&b, 0);
    close_box(&b, box);
    close_box(&b, stbl); close_box(&b, minf); close_box(&b, mdia); close_box(&b, trak); close_box(&b, moov);

    FILE *f = fopen(path, "wb");
    int ok = f != NULL && fwrite(b.p, 1, b.n, f) == b.n;
    if (f != NULL && fclose(f) != 0) ok = 0;
    free(b.p);
    return ok;
}

int stub_save_blank_image(JNIEnv *env, const char *path, int width, int height) {
    if (width <= 0 || height <= 0) return 0;
    jobject bitmap = stub_new_bitmap(env, width, height);
    if (bitmap == NULL) return 0;
    size_t n = strlen(path);
    int jpeg = (n > 4 && (!strcasecmp(path + n - 4, ".jpg") || !strcasecmp(path + n - 5, ".jpeg")));
    jclass fmtCls = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jfieldID fid = (*env)->GetStaticFieldID(env, fmtCls, jpeg ? "JPEG" : "PNG", "Landroid/graphics/Bitmap$CompressFormat;");
    jobject fmt = (*env)->GetStaticObjectField(env, fmtCls, fid);
    jobject stream = stub_new_object(env, "java/io/FileOutputStream", "(Ljava/lang/String;)V", stub_jstr(env, path));
    if (stream == NULL) return 0;
    jclass bmpCls = (*env)->GetObjectClass(env, bitmap);
    jmethodID compress = (*env)->GetMethodID(env, bmpCls, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z");
    jboolean ok = (*env)->CallBooleanMethod(env, bitmap, compress, fmt, 90, stream);
    jclass osCls = (*env)->GetObjectClass(env, stream);
    if ((*env)->ExceptionCheck(env)) return 0;
    (*env)->CallVoidMethod(env, stream, (*env)->GetMethodID(env, osCls, "close", "()V"));
    return ok && !(*env)->ExceptionCheck(env);
}

jobject stub_video_info(JNIEnv *env, const char *path, const media_info *info) {
    int bitrate = info->duration_ms > 0 ? (int) (info->file_size * 8 * 1000 / info->duration_ms) : 0;
    return stub_new_object(env, "selnelio/venus/helper/VideoInfo", "(Ljava/lang/String;IIIIII)V",
            stub_jstr(env, path), (jint) info->width, (jint) info->height, (jint) info->rotation,
            (jint) info->duration_ms, (jint) info->frame_rate, (jint) bitrate);
}

int write_pcm_section(const char *src, long long start_ms, long long length_ms, const char *dst) {
    char tmp[STUB_PATH_MAX + 8], buf[65536];
    size_t n;
    snprintf(tmp, sizeof(tmp), "%s.wav~", dst);
    if (!write_wav_section(src, start_ms, length_ms, 0, tmp)) return 0;
    FILE *in = fopen(tmp, "rb"), *out = fopen(dst, "wb");
    if (in != NULL && out != NULL && fseek(in, 44, SEEK_SET) == 0) {
        while ((n = fread(buf, 1, sizeof(buf), in)) > 0) fwrite(buf, 1, n, out);
    }
    if (in != NULL) fclose(in);
    int ok = out != NULL && fclose(out) == 0;
    remove(tmp);
    return ok;
}

long long frames_duration_ms(long long last_us, int frames) {
    long long last_ms = last_us / 1000;
    return frames > 1 ? last_ms + last_ms / (frames - 1) : last_ms;
}
