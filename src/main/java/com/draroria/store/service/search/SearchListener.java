/*
 * Callback receiving a search's res string and parsed app items, or two nulls.
 */
package com.draroria.store.service.search;

import com.draroria.store.bean.AppItem;

import java.util.List;

public interface SearchListener {
	void onResult(String res, List<AppItem> data);
}
