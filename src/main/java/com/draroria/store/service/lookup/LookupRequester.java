/*
 * Builds a BSON body carrying an optional Id, wraps it in a common header with the given command,
 * and posts it through an HttpTask whose callback is LookupResponseHandler. The handler reads and
 * writes this object's package fields, so one requester carries one request at a time, and each
 * lookup call resets those fields.
 */
package com.draroria.store.service.lookup;

import android.content.Context;

import com.draroria.store.net.bean.CommonHeaderProtocol;
import com.draroria.store.net.bson.BsonBuff;
import com.draroria.store.net.http.HttpMethod;
import com.draroria.store.net.http.HttpTask;
import com.draroria.store.util.HttpUtil;

final public class LookupRequester implements LookupService {
	private Context context;
	private LookupResponseHandler handler;
	
	public LookupRequester(Context ctx){
		context = ctx;
		handler = new LookupResponseHandler(this);
	}
	
	/**
	 * Package-visible so the handler can mark the packet as handed over; reset on each lookup so
	 * the new packet is offered again.
	 */
	Boolean bodySent = false;
	byte[] packet = null;
	byte[] response = null;
	LookupListener listener;
	@Override
	final public void lookup(short cmd, String id, LookupListener listener){
		bodySent = false;
		this.cmd = cmd;
		this.listener = listener;
		//create header protocol
		CommonHeaderProtocol ph = new CommonHeaderProtocol();
		//create request body
		BsonBuff buff = new BsonBuff();
		if (id != null)buff.appendString("Id", id);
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
