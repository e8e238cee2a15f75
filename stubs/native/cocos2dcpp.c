/*
 * Stand-in for the game's native library (libcocos2dcpp.so), the C++ side of AndroidNDKHelper.
 * It logs each JSON message that Java sends through android.util.Log, under the tag "cocos2dcpp".
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_velbeno_MommyKindergartenCleaning_AndroidNDKHelper_CPPNativeCallHandler(JNIEnv *env, jclass cls, jstring json)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"), json);
}
