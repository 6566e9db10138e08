/*
 * Contract for starting an update check and cancelling its network request.
 */
package com.draroria.store.service.update;

import com.draroria.store.bean.DeviceInfo;

public interface UpdateRequester {

	/**
	 * 发送升级检测请求，并且处理升级检测结果
	 */
	void checkUpdate(DeviceInfo deviceInfo, UpdateCallback updateCallback);

	/**
	 * 取消升级检测的网络请求
	 */
	void cancel();
	
}
