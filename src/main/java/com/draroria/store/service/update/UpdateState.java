/*
 * Lifecycle of an update check; REQUEST_ING makes checkUpdate refuse new checks.
 */
package com.draroria.store.service.update;

public enum UpdateState {

	/**
	 * 已启动，但未发送第一个请求
	 */
	REQUEST_START,
	/**
	 * 请求正在执行
	 */
	REQUEST_ING,
	/**
	 * 请求已结束
	 */
	REQUEST_END;

}
