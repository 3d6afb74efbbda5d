/* Stand-in for the native library sakasho (not part of this project). Settings are Java system
 * properties: sakasho.debugBuild ("true" for a debug build, else release with pinning in force),
 * sakasho.truststore (path of the BKS truststore file handed out by getEmojiMap),
 * sakasho.apiBaseUrl and sakasho.sssBaseUrl (the base URLs, the same for every environment).
 * isOnUnity is false. Bodies pass as they are (cookRequest, cookResponse); cookResponse throws
 * InvalidResponseException when the reqid the server echoed differs from the request's. The text
 * cipher is a XOR with the common key, and the request signature a 64-bit FNV-1a digest of the key,
 * method, url and body. sendToPlatform hands the message to UnityPlayer.UnitySendMessage. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SYS(name) Java_jp_obtarel_sakasho_core_SakashoSystem_##name

static char *common_key;
static size_t common_key_len;

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

static jbyteArray to_array(JNIEnv *env, const void *data, jsize len) {
    jbyteArray out = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) data);
    return out;
}

/* XOR with the common key: applied twice it gives the input back. */
static jbyte *xor_key(JNIEnv *env, jbyteArray value, jsize *len) {
    *len = (*env)->GetArrayLength(env, value);
    jbyte *bytes = (*env)->GetByteArrayElements(env, value, NULL);
    jbyte *out = malloc(*len + 1);
    for (jsize i = 0; i < *len; i++) {
        out[i] = common_key_len ? bytes[i] ^ common_key[i % common_key_len] : bytes[i];
    }
    (*env)->ReleaseByteArrayElements(env, value, bytes, JNI_ABORT);
    return out;
}

JNIEXPORT jboolean JNICALL SYS(isDebugBuild)(JNIEnv *env, jclass c) {
    jstring value = property(env, "sakasho.debugBuild");
    if (value == NULL) return JNI_FALSE;
    const char *s = (*env)->GetStringUTFChars(env, value, NULL);
    jboolean debug = strcmp(s, "true") == 0;
    (*env)->ReleaseStringUTFChars(env, value, s);
    return debug;
}

JNIEXPORT jboolean JNICALL SYS(isOnUnity)(JNIEnv *env, jclass c) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL SYS(getBuildId)(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "sakasho-stand-in");
}

JNIEXPORT void JNICALL SYS(setCommonKey)(JNIEnv *env, jclass c, jstring key) {
    free(common_key);
    common_key = NULL;
    common_key_len = 0;
    if (key == NULL) return;
    const char *s = (*env)->GetStringUTFChars(env, key, NULL);
    common_key = strdup(s);
    common_key_len = strlen(s);
    (*env)->ReleaseStringUTFChars(env, key, s);
}

JNIEXPORT jbyteArray JNICALL SYS(encipherText)(JNIEnv *env, jclass c, jbyteArray value) {
    jsize len;
    jbyte *out = xor_key(env, value, &len);
    jbyteArray result = to_array(env, out, len);
    free(out);
    return result;
}

JNIEXPORT jstring JNICALL SYS(decipherText)(JNIEnv *env, jclass c, jbyteArray value) {
    jsize len;
    jbyte *out = xor_key(env, value, &len);
    jbyteArray bytes = to_array(env, out, len);
    free(out);
    jclass string = (*env)->FindClass(env, "java/lang/String");
    return (jstring) (*env)->NewObject(env, string, (*env)->GetMethodID(env, string, "<init>", "([BLjava/lang/String;)V"),
                                       bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT jbyteArray JNICALL SYS(getEmojiMap)(JNIEnv *env, jclass c, jint environment) {
    jstring path = property(env, "sakasho.truststore");
    if (path == NULL) return NULL;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return NULL;
    fseek(f, 0, SEEK_END);
    long len = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *data = malloc(len > 0 ? len : 1);
    size_t read = fread(data, 1, len, f);
    fclose(f);
    jbyteArray result = to_array(env, data, (jsize) read);
    free(data);
    return result;
}

JNIEXPORT jstring JNICALL SYS(getApiBaseURL)(JNIEnv *env, jclass c, jint environment) {
    return property(env, "sakasho.apiBaseUrl");
}

JNIEXPORT jstring JNICALL SYS(getSSSBaseURL)(JNIEnv *env, jclass c, jint environment) {
    return property(env, "sakasho.sssBaseUrl");
}

static unsigned long long fnv(unsigned long long h, const void *data, size_t len) {
    const unsigned char *p = data;
    for (size_t i = 0; i < len; i++) {
        h = (h ^ p[i]) * 1099511628211ULL;
    }
    return h;
}

JNIEXPORT jbyteArray JNICALL Java_jp_obtarel_sakasho_core_network_SakashoRequest_generateRequestSignature(
        JNIEnv *env, jobject self, jstring method, jstring url, jbyteArray body) {
    unsigned long long h = 14695981039346656037ULL;
    h = fnv(h, common_key, common_key_len + (common_key != NULL));
    jstring texts[] = {method, url};
    for (int i = 0; i < 2; i++) {
        if (texts[i] == NULL) continue;
        const char *s = (*env)->GetStringUTFChars(env, texts[i], NULL);
        h = fnv(h, s, strlen(s) + 1);
        (*env)->ReleaseStringUTFChars(env, texts[i], s);
    }
    if (body != NULL) {
        jsize len = (*env)->GetArrayLength(env, body);
        jbyte *bytes = (*env)->GetByteArrayElements(env, body, NULL);
        h = fnv(h, bytes, len);
        (*env)->ReleaseByteArrayElements(env, body, bytes, JNI_ABORT);
    }
    unsigned char digest[8];
    for (int i = 0; i < 8; i++) {
        digest[i] = (unsigned char) (h >> (56 - 8 * i));
    }
    return to_array(env, digest, 8);
}

JNIEXPORT jbyteArray JNICALL Java_jp_obtarel_sakasho_core_http_CookedRequestBody_cookRequest(
        JNIEnv *env, jobject self, jbyteArray body) {
    return body;
}

JNIEXPORT jboolean JNICALL Java_jp_obtarel_sakasho_core_delegate_CookedResponseDelegate_initializeNative(
        JNIEnv *env, jclass c) {
    return JNI_TRUE;
}

JNIEXPORT jbyteArray JNICALL Java_jp_obtarel_sakasho_core_delegate_CookedResponseDelegate_cookResponse(
        JNIEnv *env, jobject self, jbyteArray body, jbyteArray responseReqid, jstring requestReqid,
        jstring signature, jboolean validateTimestamp) {
    if (responseReqid != NULL && requestReqid != NULL) {
        jsize len = (*env)->GetArrayLength(env, responseReqid);
        jbyte *echoed = (*env)->GetByteArrayElements(env, responseReqid, NULL);
        const char *sent = (*env)->GetStringUTFChars(env, requestReqid, NULL);
        int same = (size_t) len == strlen(sent) && memcmp(echoed, sent, len) == 0;
        (*env)->ReleaseStringUTFChars(env, requestReqid, sent);
        (*env)->ReleaseByteArrayElements(env, responseReqid, echoed, JNI_ABORT);
        if (!same) {
            (*env)->ThrowNew(env, (*env)->FindClass(env, "jp/obtarel/sakasho/core/network/InvalidResponseException"),
                             "reqid of the response differs from the request's");
            return NULL;
        }
    }
    return body;
}

static void send_message(JNIEnv *env, const char *method, const char *text) {
    jclass player = (*env)->FindClass(env, "com/unity3d/player/UnityPlayer");
    jmethodID send = (*env)->GetStaticMethodID(env, player, "UnitySendMessage",
                                               "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, player, send, (*env)->NewStringUTF(env, "Sakasho"),
                                 (*env)->NewStringUTF(env, method), (*env)->NewStringUTF(env, text));
}

/* The message goes out as "<platformId> <code> <message>" to Sakasho.OnPlatformError. */
JNIEXPORT void JNICALL Java_jp_obtarel_sakasho_core_delegate_PlatformDelegate_sendToPlatform__IILjava_lang_String_2(
        JNIEnv *env, jclass c, jint platformId, jint code, jstring message) {
    const char *m = message ? (*env)->GetStringUTFChars(env, message, NULL) : "";
    char *text = malloc(strlen(m) + 32);
    sprintf(text, "%d %d %s", (int) platformId, (int) code, m);
    if (message) (*env)->ReleaseStringUTFChars(env, message, m);
    send_message(env, "OnPlatformError", text);
    free(text);
}

/* The message goes out as "<platformId> <message>" to Sakasho.OnPlatformSuccess. */
JNIEXPORT void JNICALL Java_jp_obtarel_sakasho_core_delegate_PlatformDelegate_sendToPlatform__ILjava_lang_String_2(
        JNIEnv *env, jclass c, jint platformId, jstring message) {
    const char *m = message ? (*env)->GetStringUTFChars(env, message, NULL) : "";
    char *text = malloc(strlen(m) + 16);
    sprintf(text, "%d %s", (int) platformId, m);
    if (message) (*env)->ReleaseStringUTFChars(env, message, m);
    send_message(env, "OnPlatformSuccess", text);
    free(text);
}
