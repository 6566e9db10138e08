/*
 * Receives the server result code and app list; both are null on failure.
 */
package com.draroria.store.service.list;

import com.draroria.store.bean.AppItem;

import java.util.List;

public interface ListCallback {

	void onList(String code, List<AppItem> list);
	
}
