/*
 * Stand-in for the native library ccajni13, the JNI layer over the CCA coprocessor card and its
 * host software, neither of which is here. Every native method of
 * com.ibm.crypto.hardware.common.CCAJNI hands its arguments (CCAInteger and byte[] objects, in
 * order) to the Java stand-in stubs.cca.Coprocessor.call(verb, args), which answers the verb by
 * writing into them. Built by the Maven build (pom.xml, maven-antrun-plugin, gcc) into
 * target/native/libccajni13.so.
 */
#include <jni.h>

static jclass card;
static jmethodID call;

static jobject hand_on(JNIEnv *env, const char *verb, int n, jobject *args)
{
    if (card == NULL) {
        jclass c = (*env)->FindClass(env, "stubs/cca/Coprocessor");
        if (c == NULL) return NULL;
        call = (*env)->GetStaticMethodID(env, c, "call",
                "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
        if (call == NULL) return NULL;
        card = (*env)->NewGlobalRef(env, c);
    }
    jobjectArray array = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/Object"), NULL);
    if (array == NULL) return NULL;
    for (int i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, array, i, args[i]);
    return (*env)->CallStaticObjectMethod(env, card, call, (*env)->NewStringUTF(env, verb), array);
}

/* Pn declares n object parameters a0..a(n-1), An lists them; jbyteArray is a jobject. */
#define P1 jobject a0
#define P2 P1, jobject a1
#define P3 P2, jobject a2
#define P4 P3, jobject a3
#define P5 P4, jobject a4
#define P6 P5, jobject a5
#define P7 P6, jobject a6
#define P8 P7, jobject a7
#define P9 P8, jobject a8
#define P10 P9, jobject a9
#define P11 P10, jobject a10
#define P12 P11, jobject a11
#define P13 P12, jobject a12
#define P14 P13, jobject a13
#define P15 P14, jobject a14
#define P16 P15, jobject a15
#define P17 P16, jobject a16
#define P18 P17, jobject a17
#define P19 P18, jobject a18
#define P20 P19, jobject a19
#define P21 P20, jobject a20
#define P22 P21, jobject a21
#define P23 P22, jobject a22
#define P24 P23, jobject a23
#define P25 P24, jobject a24
#define P26 P25, jobject a25
#define P27 P26, jobject a26
#define A1 a0
#define A2 A1, a1
#define A3 A2, a2
#define A4 A3, a3
#define A5 A4, a4
#define A6 A5, a5
#define A7 A6, a6
#define A8 A7, a7
#define A9 A8, a8
#define A10 A9, a9
#define A11 A10, a10
#define A12 A11, a11
#define A13 A12, a12
#define A14 A13, a13
#define A15 A14, a14
#define A16 A15, a15
#define A17 A16, a16
#define A18 A17, a17
#define A19 A18, a18
#define A20 A19, a19
#define A21 A20, a20
#define A22 A21, a21
#define A23 A22, a22
#define A24 A23, a23
#define A25 A24, a24
#define A26 A25, a25
#define A27 A26, a26

#define NATIVE(symbol, verb, n) \
    JNIEXPORT void JNICALL Java_com_ibm_crypto_hardware_common_CCAJNI_##symbol(JNIEnv *env, jobject self, P##n) \
    { jobject args[] = { A##n }; hand_on(env, verb, n, args); }
#define V(verb, n) NATIVE(verb, #verb, n)

V(CSFPCI,18) V(CSNAEGN,10) V(CSNAKEX,17) V(CSNAKTN,10) V(CSNAKTR,19) V(CSNB9ED,7) V(CSNBCKI,6)
V(CSNBCKM,9) V(CSNBCPA,14) V(CSNBCPE,12) V(CSNBCSG,12) V(CSNBCSV,12) V(CSNBCTT,11) V(CSNBCVE,9)
V(CSNBCVG,9) V(CSNBCVT,13) V(CSNBDCO,7) V(CSNBDEC,12) V(CSNBDKG,11) V(CSNBDKM,7) V(CSNBDKX,7)
V(CSNBECO,7) V(CSNBENC,13) V(CSNBEPG,14) V(CSNBKEX,8) V(CSNBKGN,12) V(CSNBKIM,8) V(CSNBKPI,8)
V(CSNBKRC,5) V(CSNBKRD,7) V(CSNBKRL,8) V(CSNBKRR,6) V(CSNBKRW,6) V(CSNBKSI,11) V(CSNBKTB,17)
V(CSNBKTB1,17) V(CSNBKTC,7) V(CSNBKTP,17) V(CSNBKTR,8) V(CSNBKYT,9) V(CSNBKYTX,10) V(CSNBMDG,10)
V(CSNBMGN,11) V(CSNBMKP,7) V(CSNBMVR,11) V(CSNBOWH,12) V(CSNBPEX,5) V(CSNBPEXX,6) V(CSNBPGN,11)
V(CSNBPTR,15) V(CSNBPVR,13) V(CSNBRNG,6) V(CSNBSKI,9) V(CSNBSKM,13) V(CSNBSKY,16) V(CSNBSPN,20)
V(CSNBTCK,9) V(CSNBTRV,12) V(CSNBXAE,8) V(CSNBXBC,8) V(CSNBXCB,8) V(CSNBXEA,8) V(CSNDDSG,13)
V(CSNDDSV,12) V(CSNDKRC,9) V(CSNDKRD,7) V(CSNDKRL,10) V(CSNDKRR,9) V(CSNDKRW,9) V(CSNDKTC,8)
V(CSNDPKB,22) V(CSNDPKD,14) V(CSNDPKE,14) V(CSNDPKG,13) V(CSNDPKH,9) V(CSNDPKI,11) V(CSNDPKR,9)
V(CSNDPKX,10) V(CSNDRKD,7) V(CSNDRKL,10) V(CSNDSBC,22) V(CSNDSBD,22) V(CSNDSYG,13) V(CSNDSYI,12)
V(CSNDSYX,12) V(CSUACFC,8) V(CSUACFQ,8) V(CSUACRA,8) V(CSUACRD,8) V(CSUALCT,11) V(CSUAMKD,15)
V(CSUARNT,6) V(CSUAACI,10) V(CSUAACM,9) V(CSUAKTX,20) V(CSUARNX,18) V(CSUASKE,18) V(CSUACIE,8)
V(CSUAMKX,11) V(CSUADHK,15) V(CSUADHQ,15) V(CSUAKIX,12) V(CSNBPCU,27) V(CSUAKSD,8)

/* CSFPKSC is overloaded, so both bind through their long (argument-mangled) names. */
NATIVE(CSFPKSC__Lcom_ibm_crypto_hardware_common_CCAInteger_2Lcom_ibm_crypto_hardware_common_CCAInteger_2Lcom_ibm_crypto_hardware_common_CCAInteger_2_3BLcom_ibm_crypto_hardware_common_CCAInteger_2_3BLcom_ibm_crypto_hardware_common_CCAInteger_2Lcom_ibm_crypto_hardware_common_CCAInteger_2_3B_3B, "CSFPKSC", 10)
NATIVE(CSFPKSC__Lcom_ibm_crypto_hardware_common_CCAInteger_2Lcom_ibm_crypto_hardware_common_CCAInteger_2Lcom_ibm_crypto_hardware_common_CCAInteger_2_3BLcom_ibm_crypto_hardware_common_CCAInteger_2Lcom_ibm_crypto_hardware_common_CCAInteger_2_3B_3B, "CSFPKSC", 8)

JNIEXPORT void JNICALL Java_com_ibm_crypto_hardware_common_CCAJNI_TestLibrary(JNIEnv *env, jobject self)
{
    hand_on(env, "TestLibrary", 0, NULL);
}

JNIEXPORT jbyteArray JNICALL Java_com_ibm_crypto_hardware_common_CCAJNI_getFileAsBytes(JNIEnv *env, jobject self, jbyteArray name)
{
    jobject args[] = { name };
    return (jbyteArray) hand_on(env, "getFileAsBytes", 1, args);
}
