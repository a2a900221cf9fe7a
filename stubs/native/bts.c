/*
 * Stand-in for the native crash-support library "bts" (the real one is built for Android only).
 * It keeps what CrashpadLoader tells it: the app's native library directory (which may be null)
 * and the hookable libraries that were loaded. BtsStandIn (stubs/bts) reads them back.
 */
#include <jni.h>
#include <string.h>

static int native_library_dir_told = 0;
static int native_library_dir_null = 1;
static char native_library_dir[4096];
static char loaded_libraries[4096];

JNIEXPORT void JNICALL
Java_no_zenrevel_backtrace_1support_CrashpadLoader_initNativeLibraryDir(JNIEnv *env, jclass cls, jstring dir) {
    native_library_dir_told = 1;
    native_library_dir_null = dir == NULL;
    native_library_dir[0] = '\0';
    if (dir != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, dir, NULL);
        strncat(native_library_dir, chars, sizeof(native_library_dir) - 1);
        (*env)->ReleaseStringUTFChars(env, dir, chars);
    }
}

JNIEXPORT void JNICALL
Java_no_zenrevel_backtrace_1support_CrashpadLoader_onLibraryLoaded(JNIEnv *env, jclass cls, jstring libname) {
    const char *chars = (*env)->GetStringUTFChars(env, libname, NULL);
    size_t used = strlen(loaded_libraries);
    if (used > 0) {
        strncat(loaded_libraries, ",", sizeof(loaded_libraries) - used - 1);
    }
    strncat(loaded_libraries, chars, sizeof(loaded_libraries) - strlen(loaded_libraries) - 1);
    (*env)->ReleaseStringUTFChars(env, libname, chars);
}

JNIEXPORT jboolean JNICALL
Java_bts_BtsStandIn_wasToldNativeLibraryDir(JNIEnv *env, jclass cls) {
    return native_library_dir_told ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL
Java_bts_BtsStandIn_nativeLibraryDir(JNIEnv *env, jclass cls) {
    return native_library_dir_null ? NULL : (*env)->NewStringUTF(env, native_library_dir);
}

JNIEXPORT jstring JNICALL
Java_bts_BtsStandIn_loadedLibraries(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, loaded_libraries);
}
