/*
 * Contract for starting a search by command, optional id and search key.
 */
package com.draroria.store.service.search;

public interface SearchService {
	void search(short cmd, String id, String searchKey, SearchListener listener);
}
