/*
 * Engine stand-in: libMainLib, the native game engine, is not here and is not rebuilt. Each native
 * method of MainClass that the Java shell calls prints the call with its arguments as one line on
 * Java's System.out, so a run shows what reached the engine. It computes nothing else and calls
 * nothing back.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define TEXT 1024
#define ENGINE(name, ...) JNIEXPORT void JNICALL \
    Java_com_syvebex_hometown_heroes_MainClass_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)

static void say(JNIEnv *env, const char *format, ...)
{
    char line[4 * TEXT];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
        (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static const char *text(JNIEnv *env, jstring s, char *buffer)
{
    if (s == NULL)
        return "null";
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buffer, TEXT, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buffer;
}

ENGINE(getDeviceInfo, jint width, jint height, jstring deviceID, jint versionCode)
{
    char a[TEXT];
    say(env, "getDeviceInfo(%d, %d, %s, %d)", width, height, text(env, deviceID, a), versionCode);
}

ENGINE(mainDraw) { say(env, "mainDraw()"); }
ENGINE(stopApp) { say(env, "stopApp()"); }
ENGINE(resumeApp) { say(env, "resumeApp()"); }
ENGINE(getClrKeyInput) { say(env, "getClrKeyInput()"); }
ENGINE(returnTitle) { say(env, "returnTitle()"); }
ENGINE(failGoogleLogin) { say(env, "failGoogleLogin()"); }

ENGINE(getTouchInfo, jint mode, jint type, jint x, jint y)
{
    say(env, "getTouchInfo(%d, %d, %d, %d)", mode, type, x, y);
}

ENGINE(sendInputText, jint mode, jstring result)
{
    char a[TEXT];
    say(env, "sendInputText(%d, %s)", mode, text(env, result, a));
}

ENGINE(getBitmapFromURL, jobject bitmap, jint isKakao)
{
    if (bitmap == NULL) {
        say(env, "getBitmapFromURL(null, %d)", isKakao);
        return;
    }
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    say(env, "getBitmapFromURL(Bitmap %dx%d, %d)", width, height, isKakao);
}

ENGINE(DrawTexture, jint texture, jfloat srcLeft, jfloat srcTop, jfloat srcRight, jfloat srcBottom,
       jfloat dstWidth, jfloat dstHeight, jfloat dstLeft, jfloat dstTop, jint rotWidth, jint rotHeight,
       jint flipX, jint flipY, jfloat angle, jfloat alpha)
{
    say(env, "DrawTexture(%d, %g, %g, %g, %g, %g, %g, %g, %g, %d, %d, %d, %d, %g, %g)", texture, srcLeft, srcTop,
        srcRight, srcBottom, dstWidth, dstHeight, dstLeft, dstTop, rotWidth, rotHeight, flipX, flipY, angle, alpha);
}

ENGINE(SetColor, jfloat r, jfloat g, jfloat b) { say(env, "SetColor(%g, %g, %g)", r, g, b); }

ENGINE(getGCMID, jstring regKey)
{
    char a[TEXT];
    say(env, "getGCMID(%s)", text(env, regKey, a));
}

ENGINE(useCheat, jstring cheatName)
{
    char a[TEXT];
    say(env, "useCheat(%s)", text(env, cheatName, a));
}

ENGINE(successGoogleLogin, jstring nickName, jstring googleid, jstring themeUrl)
{
    char a[TEXT], b[TEXT], c[TEXT];
    say(env, "successGoogleLogin(%s, %s, %s)", text(env, nickName, a), text(env, googleid, b), text(env, themeUrl, c));
}

ENGINE(chargeSuccess, jstring cashIndex, jstring applicationIndex)
{
    char a[TEXT], b[TEXT];
    say(env, "chargeSuccess(%s, %s)", text(env, cashIndex, a), text(env, applicationIndex, b));
}
