/*
 * Walks an encoded BSON document through a native cursor held as a handle. The caller repeatedly
 * calls next and then reads type, key and the matching typed getter for each element. For nested
 * objects or arrays, getSubIterator yields a further iterator over the child. The caller must call
 * destroy to free the native cursor.
 */
package com.draroria.store.net.bson;

public class BsonIterator {
	private long mBsonItP;
	
	// types
	public static final int BsonTypeDouble = 1;
	public static final int BsonTypeString = 2;
	public static final int BsonTypeObject = 3;
	public static final int BsonTypeArray = 4;
    public static final int BsonTypeBool = 8;
    public static final int BsonTypeInt = 16;
    public static final int BsonTypeLong = 18;
	
	public BsonIterator(byte[] barray) {
		mBsonItP = this.initJni(barray);
	}
    
	/**
	 * Wraps a native cursor handle that already exists, without calling initJni.
	 */
	public BsonIterator(long bsonItP) {
		this.mBsonItP = bsonItP;
	}
    
    public void destroy() {
    	if (mBsonItP > 0) {
    		this.destroyJni(mBsonItP);
    	}
    }

    public byte[] getBin() {
    	// Each accessor checks the handle first, so a non-positive handle yields null or 0 instead
    	// of calling into native code.
    	return (mBsonItP > 0) ? this.getBinJni(mBsonItP) : null;
    }

    public double getDouble() {
    	return (mBsonItP > 0) ? this.getDoubleJni(mBsonItP) : 0;
    }

    public int getInt() {
    	return (mBsonItP > 0) ? this.getIntJni(mBsonItP) : 0;
    }
    
    public long getLong() {
    	return (mBsonItP > 0) ? this.getLongJni(mBsonItP) : 0;
    }

    public String getString() {
    	return (mBsonItP > 0) ? this.getStringJni(mBsonItP) : null;
    }

    public BsonIterator getSubIterator() {
    	return (mBsonItP > 0) ? this.getSubIteratorJni(mBsonItP) : null;
    }
    
    public String key() {
    	return (mBsonItP > 0) ? this.keyJni(mBsonItP) : null;
    }

    /**
     * Moves the cursor to the next element; type, key and the typed getters then describe that
     * element.
     */
    public int next() {
    	return (mBsonItP > 0) ? this.nextJni(mBsonItP) : 0;
    }
    
    public int type() {
    	return (mBsonItP > 0) ? this.typeJni(mBsonItP) : 0;
    }

    public String value() {
    	return (mBsonItP > 0) ? this.valueJni(mBsonItP) : null;
    }
    
    // jni private
    private native void destroyJni(long bsonItP);
    private native byte[] getBinJni(long bsonItP);
    private native double getDoubleJni(long bsonItP);
    private native int getIntJni(long bsonItP);
    private native long getLongJni(long bsonItP);
    private native String getStringJni(long bsonItP);
    private native BsonIterator getSubIteratorJni(long bsonItP);
    private native String keyJni(long bsonItP);
    private native int nextJni(long bsonItP);
    private native int typeJni(long bsonItP);
    private native String valueJni(long bsonItP);
    private native long initJni(byte[] barray);
}
