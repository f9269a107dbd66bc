/*
 * Stand-in for the device's native library "testJNI" (the vendor's image algorithm and the
 * device's light line), loaded by com.ixletra.lib.DecodeManager. Plain behaviour computed from
 * the input:
 *  - stringFromJNI: the first run of printable ASCII of at least MIN_RUN bytes ended by a 0 byte
 *    in the frame (the code text a test or the example wrote into it), or null.
 *  - erweimastringFromJNI: the QR payload itself when it is letters and digits only, else "-1"
 *    (the callers' "doesn't meet the rules").
 *  - setIO: the light control; appends each status as a line to the file named by the
 *    environment variable TESTJNI_IO_LOG, when it is set.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MIN_RUN 4

JNIEXPORT jstring JNICALL
Java_com_ixletra_lib_DecodeManager_stringFromJNI(JNIEnv *env, jobject thiz, jint usePriberioScan,
        jint angle, jint echoScanConfig, jint reWidth, jint reHeight, jint angleCorrect,
        jbyteArray orgData) {
    jsize length = (*env)->GetArrayLength(env, orgData);
    jbyte *data = (*env)->GetByteArrayElements(env, orgData, NULL);
    jstring result = NULL;
    jsize start = 0;
    for (jsize i = 0; i < length; i++) {
        unsigned char c = (unsigned char) data[i];
        if (c >= 0x20 && c <= 0x7e) {
            continue;
        }
        if (c == 0 && i - start >= MIN_RUN) {
            result = (*env)->NewStringUTF(env, (const char *) data + start);
            break;
        }
        start = i + 1;
    }
    (*env)->ReleaseByteArrayElements(env, orgData, data, JNI_ABORT);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_ixletra_lib_DecodeManager_erweimastringFromJNI(JNIEnv *env, jclass clazz, jbyteArray orgData) {
    jsize length = (*env)->GetArrayLength(env, orgData);
    char *text = calloc((size_t) length + 1, 1);
    (*env)->GetByteArrayRegion(env, orgData, 0, length, (jbyte *) text);
    int valid = length > 0;
    for (jsize i = 0; i < length && valid; i++) {
        char c = text[i];
        valid = (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
    jstring result = (*env)->NewStringUTF(env, valid ? text : "-1");
    free(text);
    return result;
}

JNIEXPORT void JNICALL
Java_com_ixletra_lib_DecodeManager_setIO(JNIEnv *env, jclass clazz, jint status) {
    const char *path = getenv("TESTJNI_IO_LOG");
    if (path == NULL || *path == '\0') {
        return;
    }
    FILE *log = fopen(path, "a");
    if (log != NULL) {
        fprintf(log, "%d\n", (int) status);
        fclose(log);
    }
}
