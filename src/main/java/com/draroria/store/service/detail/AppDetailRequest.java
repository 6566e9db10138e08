/*
 * Sends an app detail lookup: it packs the app id into a BSON body, wraps it as a command 24
 * packet and starts a POST task whose responses AppDetailConnection parses into a DetailCallback
 * result.
 */
package com.draroria.store.service.detail;

import android.content.Context;

import com.draroria.store.net.bean.CommonHeaderProtocol;
import com.draroria.store.net.bson.BsonBuff;
import com.draroria.store.net.http.HttpMethod;
import com.draroria.store.net.http.HttpTask;
import com.draroria.store.util.HttpUtil;

public final class AppDetailRequest implements DetailRequester {
	private Context context;
	private AppDetailConnection connection;

	DetailCallback callback;
	Boolean sent = false;
	byte[] requestBytes = null;
	byte[] responseBytes = null;

	public AppDetailRequest(Context context) {
		this.context = context;
		this.connection = new AppDetailConnection(this);
	}

	@Override
	public final void requestDetail(String appId, DetailCallback detailCallback) {
		// Resetting sent lets the connection hand out this new packet; the callback replaces any
		// earlier one.
		sent = false;
		callback = detailCallback;

		CommonHeaderProtocol header = new CommonHeaderProtocol();
		final BsonBuff b = new BsonBuff();
		// A null id sends an empty BSON document.
		if (appId != null) {
			b.appendString("Id", appId);
		}
		final byte[] buffs = b.GetArray();
		b.Destroy();
		requestBytes = HttpUtil.buildPacket(header, (short) 24, buffs);

		HttpTask task = new HttpTask(connection);
		task.setMethod(HttpMethod.POST);
		task.setUrl("http://appmarket.example:8093");
		task.setDefaultTimeout();
		if (HttpUtil.isCmwapNetwork(context))
			task.setProxy("10.0.0.172");
		task.start();
	}
}
