/*
 * Holds one fixed-layout message header as seven fields, which native code turns into bytes and
 * builds back from bytes. A caller sets the fields and calls getByte to serialize them, or calls
 * parse on received bytes to get a filled-in instance.
 */
package com.draroria.store.net.bean;

public class CommonHeaderProtocol {
	
	// jni func
	private native byte[] getByteJni();
	/**
	 * The native side creates and returns the instance; the Java constructor is not involved.
	 */
	private static native CommonHeaderProtocol parseJni(byte[] protocol);
	
	// member
	private char stx;
	private short ver;
	private short cmd;
	private int seqno;
	private int channel = 0;
	private int len;
	private int ext;
	
	static {
        // Runs once, when the class is first used, so the native methods are bound before either
        // parse or getByte can run.
        System.loadLibrary("UtilAndroid");
    }
	
	public static CommonHeaderProtocol parse(byte[] protocol) {
		return parseJni(protocol);
	}
	
	public byte[] getByte() {
		return getByteJni();
	}
	
	// getter
	public char getStx() {
		return stx;
	}
	public short getVer() {
		return ver;
	}
	public short getCmd() {
		return cmd;
	}
	public int getSeqno() {
		return seqno;
	}
	public int getChannel() {
		return channel;
	}
	public int getLen() {
		return len;
	}
	public int getExt() {
		return ext;
	}
	/**
	 * A constant that does not depend on the field values.
	 */
	public int getSize() {
		return 17;
	}
	//setter
	public void setStx(char stx) {
		this.stx = stx;
	}
	public void setVer(short ver) {
		this.ver = ver;
	}
	public void setCmd(short cmd) {
		this.cmd = cmd;
	}
	public void setSeqno(int seqno) {
		this.seqno = seqno;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public void setLen(int len) {
		this.len = len;
	}
	public void setExt(int ext) {
		this.ext = ext;
	}
}
