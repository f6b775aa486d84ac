/* Stand-in for the game's native engine, libbeecellslite (cocos2d-x): not the game. It keeps the
 * last arguments of each call the Java side makes, hands back what the getters ask for, and answers
 * the engine's requests: exit, store link, leaderboards, achievements none, ads shown. A test's own
 * com.garrizo.game.Engine reads back what it holds and sets a request, which is answered once.
 * Each call prints one line to stderr, but for the ones that come every frame. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    char name[32];
    int calls;
    int is_null;
    int has_request;
    int request;
    char args[4096];
} Call;

static Call calls[64];
static int num_calls = 0;

static Call *find(const char *name)
{
    for (int i = 0; i < num_calls; i++)
        if (strcmp(calls[i].name, name) == 0) return &calls[i];
    if (num_calls == 64) abort();
    Call *c = &calls[num_calls++];
    strncpy(c->name, name, sizeof c->name - 1);
    return c;
}

/* Keeps a call's arguments, and prints them unless the call comes every frame. */
static Call *keep(const char *name, int quiet, const char *fmt, ...)
{
    Call *c = find(name);
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(c->args, sizeof c->args, fmt, ap);
    va_end(ap);
    c->calls++;
    c->is_null = 0;
    if (!quiet) fprintf(stderr, "engine: %s(%s)\n", name, c->args);
    return c;
}

static void keep_string(JNIEnv *env, const char *name, jstring s)
{
    if (s == NULL) {
        keep(name, 0, "null")->is_null = 1;
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    keep(name, 0, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

/* A request set by a test is answered once; otherwise the engine answers its default. */
static int answer(const char *name, int dflt)
{
    Call *c = keep(name, 1, "");
    if (!c->has_request) return dflt;
    c->has_request = 0;
    fprintf(stderr, "engine: %s() = %d\n", name, c->request);
    return c->request;
}

/* The getters hand back what the matching setter was last given. */
static int held(const char *setter, const char *getter)
{
    int value = atoi(find(setter)->args);
    fprintf(stderr, "engine: %s() = %d\n", getter, value);
    return value;
}

static jstring held_string(JNIEnv *env, const char *setter, const char *getter)
{
    Call *c = find(setter);
    fprintf(stderr, "engine: %s() = %s\n", getter, c->calls && !c->is_null ? c->args : "null");
    return c->calls && !c->is_null ? (*env)->NewStringUTF(env, c->args) : NULL;
}

#define JNI(name) JNICALL Java_com_garrizo_game_JniCalls_##name
#define SETTINGS(name) JNICALL Java_com_garrizo_beecellslite_Settings_##name

JNIEXPORT void JNI(LibInit)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat w, jfloat h) { keep("LibInit", 0, "%g %g %g %g", x, y, w, h); }
JNIEXPORT void JNI(LibUpdate)(JNIEnv *env, jclass cls, jfloat dt) { keep("LibUpdate", 1, "%g", dt); }
JNIEXPORT void JNI(LibOpen)(JNIEnv *env, jclass cls) { keep("LibOpen", 0, ""); }
JNIEXPORT void JNI(LibSetPath)(JNIEnv *env, jclass cls, jstring path) { keep_string(env, "LibSetPath", path); }
JNIEXPORT void JNI(LibSetApkFile)(JNIEnv *env, jclass cls, jstring path) { keep_string(env, "LibSetApkFile", path); }
JNIEXPORT void JNI(LibSetPause)(JNIEnv *env, jclass cls) { keep("LibSetPause", 0, ""); }
JNIEXPORT jboolean JNI(LibGetExit)(JNIEnv *env, jclass cls) { return answer("LibGetExit", 0); }
JNIEXPORT jboolean JNI(LibGetShowAds)(JNIEnv *env, jclass cls) { return answer("LibGetShowAds", 1); }
JNIEXPORT jint JNI(LibOpenUrl)(JNIEnv *env, jclass cls) { return answer("LibOpenUrl", 0); }
JNIEXPORT void JNI(LibSetScreenStretch)(JNIEnv *env, jclass cls, jfloat x, jfloat y) { keep("LibSetScreenStretch", 0, "%g %g", x, y); }
JNIEXPORT void JNI(LibSetGameController)(JNIEnv *env, jclass cls, jboolean has) { keep("LibSetGameController", 1, "%d", has); }
JNIEXPORT void JNI(LibSetGameCenterAvailable)(JNIEnv *env, jclass cls, jboolean on) { keep("LibSetGameCenterAvailable", 0, "%d", on); }
JNIEXPORT jboolean JNI(LibGetShowAchievements)(JNIEnv *env, jclass cls) { return answer("LibGetShowAchievements", 0); }
JNIEXPORT jboolean JNI(LibGetShowLeaderboards)(JNIEnv *env, jclass cls) { return answer("LibGetShowLeaderboards", 0); }
JNIEXPORT void JNI(LibSetHires)(JNIEnv *env, jclass cls, jboolean hires) { keep("LibSetHires", 0, "%d", hires); }
JNIEXPORT void JNI(LibSetRenderScale)(JNIEnv *env, jclass cls, jfloat scale) { keep("LibSetRenderScale", 0, "%g", scale); }
JNIEXPORT void JNI(LibSetTouchScale)(JNIEnv *env, jclass cls, jfloat scale) { keep("LibSetTouchScale", 0, "%g", scale); }
JNIEXPORT void JNI(LibSetAccel)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) { keep("LibSetAccel", 1, "%g %g %g", x, y, z); }
JNIEXPORT void JNI(LibTouchBegin)(JNIEnv *env, jclass cls, jint id, jint x, jint y, jint n) { keep("LibTouchBegin", 0, "%d %d %d %d", id, x, y, n); }
JNIEXPORT void JNI(LibTouchEnd)(JNIEnv *env, jclass cls, jint id, jint x, jint y, jint n) { keep("LibTouchEnd", 0, "%d %d %d %d", id, x, y, n); }
JNIEXPORT void JNI(LibTouchMoved)(JNIEnv *env, jclass cls, jint id, jint x, jint y, jint n) { keep("LibTouchMoved", 0, "%d %d %d %d", id, x, y, n); }

JNIEXPORT void SETTINGS(LibSetRecordScore)(JNIEnv *env, jobject obj, jint score) { keep("LibSetRecordScore", 0, "%d", score); }
JNIEXPORT jint SETTINGS(LibGetRecordScore)(JNIEnv *env, jclass cls) { return held("LibSetRecordScore", "LibGetRecordScore"); }
JNIEXPORT void SETTINGS(LibSetRestoreGame)(JNIEnv *env, jobject obj, jboolean on) { keep("LibSetRestoreGame", 0, "%d", on); }
JNIEXPORT jboolean SETTINGS(LibGetRestoreGame)(JNIEnv *env, jobject obj) { return held("LibSetRestoreGame", "LibGetRestoreGame"); }
JNIEXPORT void SETTINGS(LibSetPlaySound)(JNIEnv *env, jobject obj, jboolean on) { keep("LibSetPlaySound", 0, "%d", on); }
JNIEXPORT jboolean SETTINGS(LibGetPlaySound)(JNIEnv *env, jobject obj) { return held("LibSetPlaySound", "LibGetPlaySound"); }
JNIEXPORT void SETTINGS(LibSetFieldString)(JNIEnv *env, jobject obj, jstring s) { keep_string(env, "LibSetFieldString", s); }
JNIEXPORT jstring SETTINGS(LibGetFieldString)(JNIEnv *env, jobject obj) { return held_string(env, "LibSetFieldString", "LibGetFieldString"); }
JNIEXPORT void SETTINGS(LibSetStateString)(JNIEnv *env, jobject obj, jstring s) { keep_string(env, "LibSetStateString", s); }
JNIEXPORT jstring SETTINGS(LibGetStateString)(JNIEnv *env, jobject obj) { return held_string(env, "LibSetStateString", "LibGetStateString"); }

/* The test's own com.garrizo.game.Engine: how often a call came, its last arguments, a request. */
static const char *utf(JNIEnv *env, jstring s, char *buf, size_t size)
{
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

JNIEXPORT jint JNICALL Java_com_garrizo_game_Engine_calls(JNIEnv *env, jclass cls, jstring name)
{
    char buf[32];
    return find(utf(env, name, buf, sizeof buf))->calls;
}

JNIEXPORT jstring JNICALL Java_com_garrizo_game_Engine_last(JNIEnv *env, jclass cls, jstring name)
{
    char buf[32];
    Call *c = find(utf(env, name, buf, sizeof buf));
    return c->calls && !c->is_null ? (*env)->NewStringUTF(env, c->args) : NULL;
}

JNIEXPORT void JNICALL Java_com_garrizo_game_Engine_request(JNIEnv *env, jclass cls, jstring name, jint value)
{
    char buf[32];
    Call *c = find(utf(env, name, buf, sizeof buf));
    c->has_request = 1;
    c->request = value;
}
