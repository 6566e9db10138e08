/*
 * Gives access to the store's update, list, lookup, search and detail modules, and is implemented
 * by the service's binder.
 */
package com.draroria.store.service;

import com.draroria.store.service.detail.DetailRequester;
import com.draroria.store.service.list.ListRequester;
import com.draroria.store.service.lookup.LookupService;
import com.draroria.store.service.search.SearchService;
import com.draroria.store.service.update.UpdateRequester;

public interface ModuleProvider {

	UpdateRequester getUpdateRequester();

	ListRequester getListRequester();

	LookupService getLookupService();

	SearchService getSearchService();

	DetailRequester getDetailRequester();

}
