/*
 * Sends a list request for an id: it sets the command to 77, packs the id into a BSON body, builds
 * the packet and starts a POST task whose replies ListConnection parses into a ListCallback
 * result.
 */
package com.draroria.store.service.list;

import android.content.Context;

import com.draroria.store.net.bean.CommonHeaderProtocol;
import com.draroria.store.net.bson.BsonBuff;
import com.draroria.store.net.http.HttpMethod;
import com.draroria.store.net.http.HttpTask;
import com.draroria.store.util.HttpUtil;

public final class ListRequest implements ListRequester {
	private Context context;
	private ListConnection connection;

	ListCallback callback;
	short cmd;
	Boolean sent = false;
	byte[] requestBytes = null;
	byte[] responseBytes = null;

	public ListRequest(Context context) {
		this.context = context;
		this.connection = new ListConnection(this);
	}

	@Override
	public final void requestList(String id, ListCallback listCallback) {
		sent = false;
		// ListConnection compares the reply's command with cmd, so cmd is set before the task
		// starts.
		cmd = 77;
		callback = listCallback;

		CommonHeaderProtocol header = new CommonHeaderProtocol();
		final BsonBuff b = new BsonBuff();
		// A null id sends an empty BSON document.
		if (id != null) {
			b.appendString("Id", id);
		}
		final byte[] buffs = b.GetArray();
		b.Destroy();
		requestBytes = HttpUtil.buildPacket(header, cmd, buffs);

		HttpTask task = new HttpTask(connection);
		task.setMethod(HttpMethod.POST);
		task.setUrl("http://appmarket.example:8093");
		task.setDefaultTimeout();
		if (HttpUtil.isCmwapNetwork(context))
			task.setProxy("10.0.0.172");
		task.start();
	}
}
