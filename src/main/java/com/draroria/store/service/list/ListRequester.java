package com.draroria.store.service.list;

public interface ListRequester {

	/**
	 * Starts a list request for an id, answered through the callback.
	 */
	void requestList(String id, ListCallback callback);
	
}
