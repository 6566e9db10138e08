/*
 * Stand-in for the app's native library UtilAndroid: CommonHeaderProtocol's 17-byte packet header,
 * big-endian: stx u8, ver u16, cmd u16, seqno u32, len u32, ext u32. Channel is not sent.
 */
#include <jni.h>
#include <string.h>

#define HEADER_SIZE 17

static void put(unsigned char *out, unsigned int value, int bytes)
{
	for (int i = bytes - 1; i >= 0; i--, value >>= 8)
		out[i] = (unsigned char) value;
}

static unsigned int get(const unsigned char *in, int bytes)
{
	unsigned int value = 0;
	for (int i = 0; i < bytes; i++)
		value = (value << 8) | in[i];
	return value;
}

JNIEXPORT jbyteArray JNICALL
Java_com_draroria_store_net_bean_CommonHeaderProtocol_getByteJni(JNIEnv *env, jobject self)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	unsigned char out[HEADER_SIZE];
	put(out, (*env)->GetCharField(env, self, (*env)->GetFieldID(env, cls, "stx", "C")), 1);
	put(out + 1, (unsigned short) (*env)->GetShortField(env, self, (*env)->GetFieldID(env, cls, "ver", "S")), 2);
	put(out + 3, (unsigned short) (*env)->GetShortField(env, self, (*env)->GetFieldID(env, cls, "cmd", "S")), 2);
	put(out + 5, (*env)->GetIntField(env, self, (*env)->GetFieldID(env, cls, "seqno", "I")), 4);
	put(out + 9, (*env)->GetIntField(env, self, (*env)->GetFieldID(env, cls, "len", "I")), 4);
	put(out + 13, (*env)->GetIntField(env, self, (*env)->GetFieldID(env, cls, "ext", "I")), 4);
	jbyteArray result = (*env)->NewByteArray(env, HEADER_SIZE);
	(*env)->SetByteArrayRegion(env, result, 0, HEADER_SIZE, (const jbyte *) out);
	return result;
}

/* A packet shorter than the header is read as if zero-filled. */
JNIEXPORT jobject JNICALL
Java_com_draroria_store_net_bean_CommonHeaderProtocol_parseJni(JNIEnv *env, jclass cls, jbyteArray protocol)
{
	unsigned char in[HEADER_SIZE];
	memset(in, 0, sizeof in);
	jsize size = (*env)->GetArrayLength(env, protocol);
	(*env)->GetByteArrayRegion(env, protocol, 0, size < HEADER_SIZE ? size : HEADER_SIZE, (jbyte *) in);
	jobject header = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	(*env)->SetCharField(env, header, (*env)->GetFieldID(env, cls, "stx", "C"), (jchar) in[0]);
	(*env)->SetShortField(env, header, (*env)->GetFieldID(env, cls, "ver", "S"), (jshort) get(in + 1, 2));
	(*env)->SetShortField(env, header, (*env)->GetFieldID(env, cls, "cmd", "S"), (jshort) get(in + 3, 2));
	(*env)->SetIntField(env, header, (*env)->GetFieldID(env, cls, "seqno", "I"), (jint) get(in + 5, 4));
	(*env)->SetIntField(env, header, (*env)->GetFieldID(env, cls, "len", "I"), (jint) get(in + 9, 4));
	(*env)->SetIntField(env, header, (*env)->GetFieldID(env, cls, "ext", "I"), (jint) get(in + 13, 4));
	return header;
}
