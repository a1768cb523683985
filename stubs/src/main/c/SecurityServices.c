/*
 * Stand-in for the z/OS security server library SecurityServices (not here: z/OS only).
 * It exports both natives of com.ibm.os390.security.PlatformAccessControl. With no security
 * database behind it, every permission check is answered as not authorized: a PlatformReturned
 * with success false, return code 8 and reason code 0.
 */
#include <jni.h>

static jobject notAuthorized(JNIEnv *env)
{
    jclass cls = (*env)->FindClass(env, "com/ibm/os390/security/PlatformReturned");
    if (cls == NULL) return NULL;
    jobject result = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    if (result == NULL) return NULL;
    (*env)->SetBooleanField(env, result, (*env)->GetFieldID(env, cls, "success", "Z"), JNI_FALSE);
    (*env)->SetIntField(env, result, (*env)->GetFieldID(env, cls, "returnCode", "I"), 8);
    (*env)->SetIntField(env, result, (*env)->GetFieldID(env, cls, "reasonCode", "I"), 0);
    return result;
}

JNIEXPORT jobject JNICALL
Java_com_ibm_os390_security_PlatformAccessControl_checkPermission__Ljava_lang_String_2Ljava_lang_String_2I(
        JNIEnv *env, jclass cls, jstring resource, jstring user, jint accessType)
{
    return notAuthorized(env);
}

JNIEXPORT jobject JNICALL
Java_com_ibm_os390_security_PlatformAccessControl_checkPermission__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2I(
        JNIEnv *env, jclass cls, jstring resource, jstring resourceClass, jstring user, jint accessType)
{
    return notAuthorized(env);
}
