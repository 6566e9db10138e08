/*
 * Receives the parsed app detail, or null when the request failed.
 */
package com.draroria.store.service.detail;

import com.draroria.store.bean.AppItem;

public interface DetailCallback {
	
	void onDetail(final AppItem item);
	
}
