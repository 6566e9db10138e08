/*
 * Builds a BSON body carrying optional Id and SearchKey strings, wraps it in a common header with
 * the given command, and posts it through an HttpTask whose callback is SearchResponseHandler. The
 * handler reads and writes this object's package fields, so one requester carries one request at a
 * time, and each search call resets them.
 */
package com.draroria.store.service.search;

import android.content.Context;

import com.draroria.store.net.bean.CommonHeaderProtocol;
import com.draroria.store.net.bson.BsonBuff;
import com.draroria.store.net.http.HttpMethod;
import com.draroria.store.net.http.HttpTask;
import com.draroria.store.util.HttpUtil;

final public class SearchRequester implements SearchService {
	private Context context;
	private SearchResponseHandler handler;
	
	public SearchRequester(Context ctx){
		context = ctx;
		handler = new SearchResponseHandler(this);
	}
	
	/**
	 * Package-visible so the handler can mark the packet as handed over; reset on each search so
	 * the new packet is offered again.
	 */
	Boolean bodySent = false;
	byte[] packet = null;
	byte[] response = null;
	SearchListener listener;
	@Override
	final public void search(short cmd, String id, String searchKey, SearchListener listener){
		bodySent = false;
		this.cmd = cmd;
		this.listener = listener;
		//create header protocol
		CommonHeaderProtocol ph = new CommonHeaderProtocol();
		//create request body
		BsonBuff buff = new BsonBuff();
		if (id != null)buff.appendString("Id", id);
		if (searchKey != null)buff.appendString("SearchKey", searchKey);
		byte[] b = buff.GetArray();
		buff.Destroy();
		packet = HttpUtil.buildPacket(ph, cmd, b);
		//create http task
		HttpTask task = new HttpTask(handler);
		task.setMethod(HttpMethod.POST);
		task.setUrl("http://store-api.example:8093");
		task.setDefaultTimeout();
		// On a CMWAP connection the request goes through a fixed proxy address.
		if (HttpUtil.isCmwapNetwork(context)) task.setProxy("10.0.0.172");
		task.start();
	}
	
	/**
	 * Kept so the handler can reject a response whose header command differs from the one sent.
	 */
	short cmd;
}
