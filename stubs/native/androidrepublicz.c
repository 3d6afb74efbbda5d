/* Stand-in for the native library androidrepublicz (not part of this project): the class init and
 * loader entries do nothing; each BTGActivity lifecycle and input method calls the Activity method it
 * overrides, and onCreate also sets the engine's view (UnityPlayer) as content, as a Unity launcher
 * activity does. writeToFile writes the text to the path. */
#include <jni.h>
#include <stdio.h>

#define PKG(name) Java_org_melrarel_is_the_best_btg_##name
#define ACT(name) Java_com_unity3d_player_BTGActivity_##name

JNIEXPORT void JNICALL PKG(MelraRel_classesInit0)(JNIEnv *env, jclass c, jint i) {}
JNIEXPORT void JNICALL PKG(MelraRel_classes2Init0)(JNIEnv *env, jclass c, jint i) {}
JNIEXPORT void JNICALL PKG(MelraRel_classes3Init0)(JNIEnv *env, jclass c, jint i) {}
JNIEXPORT void JNICALL PKG(N_z5)(JNIEnv *env, jclass c, jstring name, jint i) {}
JNIEXPORT void JNICALL PKG(m_SActivity_Start)(JNIEnv *env, jclass c, jobject context) {}
JNIEXPORT void JNICALL PKG(m_SActivity_000241_run)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL ACT(Result_1Scanning)(JNIEnv *env, jobject self, jstring result) {}

JNIEXPORT void JNICALL PKG(m_SActivity_writeToFile)(JNIEnv *env, jclass c, jstring path, jstring text) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    const char *t = (*env)->GetStringUTFChars(env, text, NULL);
    FILE *f = fopen(p, "w");
    if (f) {
        fputs(t, f);
        fclose(f);
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    (*env)->ReleaseStringUTFChars(env, text, t);
}

static jmethodID super_method(JNIEnv *env, const char *name, const char *sig) {
    jclass activity = (*env)->FindClass(env, "android/app/Activity");
    return (*env)->GetMethodID(env, activity, name, sig);
}

#define SUPER_VOID(name, sig, params, ...) \
    JNIEXPORT void JNICALL ACT(name)(JNIEnv *env, jobject self params) { \
        (*env)->CallNonvirtualVoidMethod(env, self, (*env)->FindClass(env, "android/app/Activity"), \
                                         super_method(env, #name, sig), ##__VA_ARGS__); }
#define SUPER_BOOL(name, sig, params, ...) \
    JNIEXPORT jboolean JNICALL ACT(name)(JNIEnv *env, jobject self params) { \
        return (*env)->CallNonvirtualBooleanMethod(env, self, (*env)->FindClass(env, "android/app/Activity"), \
                                                   super_method(env, #name, sig), ##__VA_ARGS__); }
#define COMMA ,

SUPER_VOID(onNewIntent, "(Landroid/content/Intent;)V", COMMA jobject intent, intent)
SUPER_VOID(onDestroy, "()V", )
SUPER_VOID(onPause, "()V", )
SUPER_VOID(onResume, "()V", )
SUPER_VOID(onTrimMemory, "(I)V", COMMA jint level, level)
SUPER_VOID(onConfigurationChanged, "(Landroid/content/res/Configuration;)V", COMMA jobject config, config)
SUPER_BOOL(onKeyUp, "(ILandroid/view/KeyEvent;)Z", COMMA jint code COMMA jobject event, code, event)
SUPER_BOOL(onKeyDown, "(ILandroid/view/KeyEvent;)Z", COMMA jint code COMMA jobject event, code, event)
SUPER_BOOL(onTouchEvent, "(Landroid/view/MotionEvent;)Z", COMMA jobject event, event)
SUPER_BOOL(onGenericMotionEvent, "(Landroid/view/MotionEvent;)Z", COMMA jobject event, event)
SUPER_BOOL(dispatchKeyEvent, "(Landroid/view/KeyEvent;)Z", COMMA jobject event, event)
SUPER_VOID(onWindowFocusChanged, "(Z)V", COMMA jboolean focus, focus)
SUPER_VOID(onLowMemory, "()V", )

JNIEXPORT void JNICALL ACT(onCreate)(JNIEnv *env, jobject self, jobject state) {
    jclass activity = (*env)->FindClass(env, "android/app/Activity");
    (*env)->CallNonvirtualVoidMethod(env, self, activity, super_method(env, "onCreate", "(Landroid/os/Bundle;)V"), state);
    jclass playerClass = (*env)->FindClass(env, "com/unity3d/player/UnityPlayer");
    jobject player = (*env)->NewObject(env, playerClass,
                                       (*env)->GetMethodID(env, playerClass, "<init>", "(Landroid/content/Context;)V"), self);
    if (player == NULL) return;
    jclass self_class = (*env)->GetObjectClass(env, self);
    (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, self_class, "mUnityPlayer", "Lcom/unity3d/player/UnityPlayer;"), player);
    (*env)->CallVoidMethod(env, self, super_method(env, "setContentView", "(Landroid/view/View;)V"), player);
}
