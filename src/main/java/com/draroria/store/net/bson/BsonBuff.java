/*
 * Wraps a native buffer that assembles a BSON document from key/value pairs. The constructor
 * obtains a native handle, the append methods add entries to it, GetArray reads out the encoded
 * bytes, and Destroy frees the native memory.
 */
package com.draroria.store.net.bson;

public class BsonBuff {
	/**
	 * Native handle returned by initJni; the append methods and Destroy do nothing unless it is
	 * positive.
	 */
	private long mBsonBuffP;
	
	static {
        System.loadLibrary("BsonAndroid");
    }
	
	public BsonBuff() {
		mBsonBuffP = this.initJni();
	}
	
	public void Destroy() {
		if (mBsonBuffP > 0) {
			this.destroyJni(mBsonBuffP);
		}
	}
	
	public byte[] GetArray() {
		return this.GetArrayJni(mBsonBuffP);
	}
	
	public void appendInt(String key, int value) {
		if (mBsonBuffP > 0) {
			this.appendIntJni(mBsonBuffP, key, value);
		}
	}
	
	public void appendString(String key, String value) {
		if (mBsonBuffP > 0) {
			this.appendStringJni(mBsonBuffP, key, value);
		}
	}
	
	private native byte[] GetArrayJni(long bsonBuffP);
	private native void destroyJni(long bsonBuffP);
	private native long initJni();
	private native void appendIntJni(long bsonBuffP, String key, int value);
	private native void appendStringJni(long bsonBuffP, String key, String value);  
}
