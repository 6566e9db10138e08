/*
 * Lets a caller supply the request body and receive response data.
 */
package com.draroria.store.net.http;

import java.net.HttpURLConnection;

public interface HttpCallback {
	byte[] nextRequestChunk();
	void onResponse(
			int status_code, HttpURLConnection connection,
			byte[] data, int data_size, boolean end_of);
}
