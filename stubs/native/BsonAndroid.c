/*
 * Stand-in for the app's native library BsonAndroid: the JNI side of BsonBuff (building a BSON
 * document) and BsonIterator (reading one), handing the BSON work on to libbson. A handle is a
 * pointer held in a Java long.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <bson.h>

#define BUFF(handle) ((bson_t *) (intptr_t) (handle))
#define ITER(handle) (&((Iterator *) (intptr_t) (handle))->iter)

/* An iterator keeps its own copy of the document it walks. */
typedef struct {
	bson_iter_t iter;
	uint8_t *data;
} Iterator;

static jlong newIterator(const uint8_t *data, uint32_t length)
{
	Iterator *it = malloc(sizeof *it);
	it->data = malloc(length ? length : 1);
	memcpy(it->data, data, length);
	if (!bson_iter_init_from_data(&it->iter, it->data, length)) {
		free(it->data);
		free(it);
		return 0;
	}
	return (jlong) (intptr_t) it;
}

static jbyteArray toByteArray(JNIEnv *env, const uint8_t *data, uint32_t length)
{
	jbyteArray array = (*env)->NewByteArray(env, length);
	(*env)->SetByteArrayRegion(env, array, 0, length, (const jbyte *) data);
	return array;
}

/* BsonBuff */

JNIEXPORT jlong JNICALL Java_com_draroria_store_net_bson_BsonBuff_initJni(JNIEnv *env, jobject self)
{
	return (jlong) (intptr_t) bson_new();
}

JNIEXPORT void JNICALL Java_com_draroria_store_net_bson_BsonBuff_appendIntJni(JNIEnv *env, jobject self,
		jlong handle, jstring key, jint value)
{
	const char *k = (*env)->GetStringUTFChars(env, key, NULL);
	bson_append_int32(BUFF(handle), k, -1, value);
	(*env)->ReleaseStringUTFChars(env, key, k);
}

/* A null value is written as BSON null. */
JNIEXPORT void JNICALL Java_com_draroria_store_net_bson_BsonBuff_appendStringJni(JNIEnv *env, jobject self,
		jlong handle, jstring key, jstring value)
{
	const char *k = (*env)->GetStringUTFChars(env, key, NULL);
	if (value == NULL) {
		bson_append_null(BUFF(handle), k, -1);
	} else {
		const char *v = (*env)->GetStringUTFChars(env, value, NULL);
		bson_append_utf8(BUFF(handle), k, -1, v, -1);
		(*env)->ReleaseStringUTFChars(env, value, v);
	}
	(*env)->ReleaseStringUTFChars(env, key, k);
}

JNIEXPORT jbyteArray JNICALL Java_com_draroria_store_net_bson_BsonBuff_GetArrayJni(JNIEnv *env, jobject self,
		jlong handle)
{
	return toByteArray(env, bson_get_data(BUFF(handle)), BUFF(handle)->len);
}

JNIEXPORT void JNICALL Java_com_draroria_store_net_bson_BsonBuff_destroyJni(JNIEnv *env, jobject self, jlong handle)
{
	bson_destroy(BUFF(handle));
}

/* BsonIterator */

JNIEXPORT jlong JNICALL Java_com_draroria_store_net_bson_BsonIterator_initJni(JNIEnv *env, jobject self,
		jbyteArray array)
{
	jsize length = (*env)->GetArrayLength(env, array);
	jbyte *bytes = (*env)->GetByteArrayElements(env, array, NULL);
	jlong handle = newIterator((const uint8_t *) bytes, length);
	(*env)->ReleaseByteArrayElements(env, array, bytes, JNI_ABORT);
	return handle;
}

/* Gives the next element's BSON type byte, or 0 at the end of the document. */
JNIEXPORT jint JNICALL Java_com_draroria_store_net_bson_BsonIterator_nextJni(JNIEnv *env, jobject self, jlong handle)
{
	return bson_iter_next(ITER(handle)) ? bson_iter_type(ITER(handle)) : 0;
}

JNIEXPORT jstring JNICALL Java_com_draroria_store_net_bson_BsonIterator_keyJni(JNIEnv *env, jobject self, jlong handle)
{
	return (*env)->NewStringUTF(env, bson_iter_key(ITER(handle)));
}

JNIEXPORT jint JNICALL Java_com_draroria_store_net_bson_BsonIterator_typeJni(JNIEnv *env, jobject self, jlong handle)
{
	return bson_iter_type(ITER(handle));
}

JNIEXPORT jstring JNICALL Java_com_draroria_store_net_bson_BsonIterator_getStringJni(JNIEnv *env, jobject self,
		jlong handle)
{
	return BSON_ITER_HOLDS_UTF8(ITER(handle)) ? (*env)->NewStringUTF(env, bson_iter_utf8(ITER(handle), NULL)) : NULL;
}

JNIEXPORT jint JNICALL Java_com_draroria_store_net_bson_BsonIterator_getIntJni(JNIEnv *env, jobject self, jlong handle)
{
	return (jint) bson_iter_as_int64(ITER(handle));
}

JNIEXPORT jlong JNICALL Java_com_draroria_store_net_bson_BsonIterator_getLongJni(JNIEnv *env, jobject self,
		jlong handle)
{
	return bson_iter_as_int64(ITER(handle));
}

JNIEXPORT jdouble JNICALL Java_com_draroria_store_net_bson_BsonIterator_getDoubleJni(JNIEnv *env, jobject self,
		jlong handle)
{
	return bson_iter_as_double(ITER(handle));
}

JNIEXPORT jbyteArray JNICALL Java_com_draroria_store_net_bson_BsonIterator_getBinJni(JNIEnv *env, jobject self,
		jlong handle)
{
	bson_subtype_t subtype;
	uint32_t length;
	const uint8_t *data;
	if (!BSON_ITER_HOLDS_BINARY(ITER(handle)))
		return NULL;
	bson_iter_binary(ITER(handle), &subtype, &length, &data);
	return toByteArray(env, data, length);
}

/* The value as text: strings as they are, numbers and booleans written out, other types null. */
JNIEXPORT jstring JNICALL Java_com_draroria_store_net_bson_BsonIterator_valueJni(JNIEnv *env, jobject self,
		jlong handle)
{
	char text[64];
	switch (bson_iter_type(ITER(handle))) {
	case BSON_TYPE_UTF8:
		return (*env)->NewStringUTF(env, bson_iter_utf8(ITER(handle), NULL));
	case BSON_TYPE_DOUBLE:
		snprintf(text, sizeof text, "%g", bson_iter_double(ITER(handle)));
		break;
	case BSON_TYPE_BOOL:
	case BSON_TYPE_INT32:
	case BSON_TYPE_INT64:
		snprintf(text, sizeof text, "%lld", (long long) bson_iter_as_int64(ITER(handle)));
		break;
	default:
		return NULL;
	}
	return (*env)->NewStringUTF(env, text);
}

/* A new BsonIterator over the embedded document or array, with a handle of its own. */
JNIEXPORT jobject JNICALL Java_com_draroria_store_net_bson_BsonIterator_getSubIteratorJni(JNIEnv *env, jobject self,
		jlong handle)
{
	uint32_t length = 0;
	const uint8_t *data = NULL;
	if (BSON_ITER_HOLDS_DOCUMENT(ITER(handle)))
		bson_iter_document(ITER(handle), &length, &data);
	else if (BSON_ITER_HOLDS_ARRAY(ITER(handle)))
		bson_iter_array(ITER(handle), &length, &data);
	else
		return NULL;
	jclass cls = (*env)->GetObjectClass(env, self);
	return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(J)V"), newIterator(data, length));
}

JNIEXPORT void JNICALL Java_com_draroria_store_net_bson_BsonIterator_destroyJni(JNIEnv *env, jobject self,
		jlong handle)
{
	Iterator *it = (Iterator *) (intptr_t) handle;
	free(it->data);
	free(it);
}
