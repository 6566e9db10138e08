/*
 * Starts a detail lookup for an app id, answered through the callback.
 */
package com.draroria.store.service.detail;

public interface DetailRequester {

	void requestDetail(String appId, DetailCallback callback);
	
}
