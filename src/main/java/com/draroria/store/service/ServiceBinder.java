/*
 * Serves as the bound service's binder and gives out the request modules. Each getter creates its
 * module on first call, passing in the service context, and then returns that same instance on
 * every later call. The modules are stored by their concrete classes but returned through the
 * ModuleProvider interfaces. The context comes from MainService, which passes itself when it
 * creates the binder.
 */
package com.draroria.store.service;

import android.content.Context;
import android.os.Binder;

import com.draroria.store.service.detail.AppDetailRequest;
import com.draroria.store.service.detail.DetailRequester;
import com.draroria.store.service.list.ListRequest;
import com.draroria.store.service.list.ListRequester;
import com.draroria.store.service.lookup.LookupRequester;
import com.draroria.store.service.lookup.LookupService;
import com.draroria.store.service.search.SearchRequester;
import com.draroria.store.service.search.SearchService;
import com.draroria.store.service.update.UpdateRequest;
import com.draroria.store.service.update.UpdateRequester;

public final class ServiceBinder extends Binder implements ModuleProvider {

    private AppDetailRequest detailRequest;
    private UpdateRequester updateRequester;
    private ListRequest listRequest;
    private SearchRequester searchRequester;
    private LookupRequester lookupRequester;

    /**
     * The service that owns this binder; each module is built with it.
     */
    private Context context;

    public ServiceBinder(Context context) {
        this.context = context;
    }

    @Override
    public final UpdateRequester getUpdateRequester() {
        if (updateRequester == null) {
            // Only the first call constructs the module, so repeated calls share any state it
            // holds.
            updateRequester = new UpdateRequest(context);
        }
        return updateRequester;
    }

    @Override
    public final ListRequester getListRequester() {
        if (listRequest == null) {
            listRequest = new ListRequest(context);
        }
        return listRequest;
    }

    @Override
    public final LookupService getLookupService() {
        if (lookupRequester == null) {
            lookupRequester = new LookupRequester(context);
        }
        return lookupRequester;
    }

    @Override
    public final SearchService getSearchService() {
        if (searchRequester == null) {
            searchRequester = new SearchRequester(context);
        }
        return searchRequester;
    }

    @Override
    public final DetailRequester getDetailRequester() {
        if (detailRequest == null) {
            // The field has the concrete AppDetailRequest type, but callers only see the
            // DetailRequester interface.
            detailRequest = new AppDetailRequest(context);
        }
        return detailRequest;
    }
}
