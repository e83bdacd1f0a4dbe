/*
 * Stand-in for the native speech engine (libmainjulius.so, the Julius-based recognizer behind
 * pl.cymevex.base.modules.recognizer.local.RecognitionEngineNativeInterface). It holds no
 * decoder, models or licence logic:
 *  - loadModel: the licence check always refuses. It returns LICENCE_NOT_FOUND (1) when no file
 *    exists at the licence path, and LICENCE_SIGNATURE_INCORRECT (2) otherwise. It never returns
 *    OK (0); no key or file passes it.
 *  - recognize: answers empty text (an empty byte array, nothing recognized).
 *  - convert: returns its input unchanged.
 *  - isLoadedAndNotCorrupted: false.
 *  - the other natives do nothing.
 */

#include <jni.h>
#include <sys/stat.h>

#define LICENCE_NOT_FOUND 1
#define LICENCE_SIGNATURE_INCORRECT 2

#define JNI_NAME(name) Java_pl_cymevex_base_modules_recognizer_local_RecognitionEngineNativeInterface_##name

JNIEXPORT void JNICALL JNI_NAME(checkVersion)(JNIEnv *env, jobject self, jstring licenceFilePath, jstring version)
{
}

JNIEXPORT jbyteArray JNICALL JNI_NAME(convert)(JNIEnv *env, jobject self, jbyteArray recognizedText)
{
	return recognizedText;
}

JNIEXPORT void JNICALL JNI_NAME(disablePattern)(JNIEnv *env, jobject self, jstring patternName)
{
}

JNIEXPORT void JNICALL JNI_NAME(enablePattern)(JNIEnv *env, jobject self, jstring patternName)
{
}

JNIEXPORT void JNICALL JNI_NAME(initializeTransducer)(JNIEnv *env, jobject self, jstring grammarFolderPath, jint languageCode)
{
}

JNIEXPORT jboolean JNICALL JNI_NAME(isLoadedAndNotCorrupted)(JNIEnv *env, jobject self)
{
	return JNI_FALSE;
}

JNIEXPORT jint JNICALL JNI_NAME(loadModel)(JNIEnv *env, jobject self, jobject context, jstring licenceFilePath,
		jstring languageModelFolderPath, jstring acousticModelFolderPath, jint accuracy)
{
	const char *path;
	struct stat fileStatus;
	int licenceFileExists;

	if (licenceFilePath == NULL) {
		return LICENCE_NOT_FOUND;
	}
	path = (*env)->GetStringUTFChars(env, licenceFilePath, NULL);
	if (path == NULL) {
		return LICENCE_NOT_FOUND;
	}
	licenceFileExists = stat(path, &fileStatus) == 0 && S_ISREG(fileStatus.st_mode);
	(*env)->ReleaseStringUTFChars(env, licenceFilePath, path);

	return licenceFileExists ? LICENCE_SIGNATURE_INCORRECT : LICENCE_NOT_FOUND;
}

JNIEXPORT jbyteArray JNICALL JNI_NAME(recognize)(JNIEnv *env, jobject self, jstring filePath)
{
	return (*env)->NewByteArray(env, 0);
}

JNIEXPORT void JNICALL JNI_NAME(releaseTransducer)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL JNI_NAME(setDateFormat)(JNIEnv *env, jobject self, jstring datesFormat)
{
}

JNIEXPORT void JNICALL JNI_NAME(setNumberConversionVariants)(JNIEnv *env, jobject self, jboolean cardinalsDeclension,
		jboolean ordinalsDeclension, jint convertGreaterThan, jboolean enableSuffix)
{
}

JNIEXPORT void JNICALL JNI_NAME(setNumberFormat)(JNIEnv *env, jobject self, jbyte decimalSign, jbyte blockSign,
		jbyte integerLength, jbyte fractionLength)
{
}
