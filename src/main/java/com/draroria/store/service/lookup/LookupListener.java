/*
 * Callback receiving a lookup's res string and parsed app items, or two nulls.
 */
package com.draroria.store.service.lookup;

import com.draroria.store.bean.AppItem;

import java.util.List;

public interface LookupListener {
	void onResult(String res, List<AppItem> data);
}
