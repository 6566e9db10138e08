/*
 * Starts an update check: it packs device details into a BSON body, wraps them as a command 32
 * packet and posts it, and UpdateConnection parses the reply. The state field guards against
 * overlapping checks; it is set here and reset to REQUEST_END by the connection or by cancel.
 */
package com.draroria.store.service.update;

import android.content.Context;

import com.draroria.store.bean.DeviceInfo;
import com.draroria.store.net.bean.CommonHeaderProtocol;
import com.draroria.store.net.bson.BsonBuff;
import com.draroria.store.net.http.HttpMethod;
import com.draroria.store.net.http.HttpTask;
import com.draroria.store.util.HttpUtil;

public final class UpdateRequest implements UpdateRequester {
	private UpdateConnection connection;
	private Context context;
	private HttpTask http; // 任务引用

	/**
	 * Starts as REQUEST_START, so the first checkUpdate is not refused.
	 */
	UpdateState state = UpdateState.REQUEST_START;

	UpdateCallback callback;
	Boolean sent = false;
	byte[] requestBytes = null;
	byte[] responseBytes = null;

	public UpdateRequest(Context context) {
		this.context = context;
		this.connection = new UpdateConnection(this);
	}

	/**
	 * 发送升级检测请求，并且处理升级检测结果
	 */
	@Override
	public final void checkUpdate(DeviceInfo deviceInfo, UpdateCallback updateCallback) {
		// 如果升级请求正在执行时，拒绝之后所有的升级检测
		if (state == UpdateState.REQUEST_ING) {
			return;
		}
		// State and sent change before the packet is built; deviceInfo must not be null.
		state = UpdateState.REQUEST_ING;
		sent = false;
		callback = updateCallback;

		CommonHeaderProtocol header = new CommonHeaderProtocol();
		final BsonBuff b = new BsonBuff();

		b.appendString("version", deviceInfo.appVersion);
		// A null device id, subscriber id or model is sent as an empty string; appVersion is
		// passed as given.
		b.appendString("imei", deviceInfo.deviceId == null ? "" : deviceInfo.deviceId);
		b.appendString("imsi", deviceInfo.subscriberId == null ? "" : deviceInfo.subscriberId);
		b.appendInt("channel", deviceInfo.channel);
		b.appendString("ptype", deviceInfo.deviceModel == null ? "" : deviceInfo.deviceModel);

		final byte[] buffs = b.GetArray();
		b.Destroy();
		requestBytes = HttpUtil.buildPacket(header, (short) 32, buffs);

		http = new HttpTask(connection);
		http.setMethod(HttpMethod.POST);
		http.setUrl("http://appmarket.example:8093");
		http.setDefaultTimeout();
		if (HttpUtil.isCmwapNetwork(context))
			http.setProxy("10.0.0.172");
		http.start();
	}

	/**
	 * 取消升级检测的网络请求
	 */
	@Override
	public final void cancel() {
		// When no task was started or it already stopped, state is left unchanged.
		if (http != null && http.isRunning()) {
			http.abort();
			// An aborted request gives no answer, so a later check must not be refused.
			state = UpdateState.REQUEST_END;
		}
	}
}
