package com.draroria.store.service.update;

public interface UpdateCallback {
	
	/**
	 * 升级检测请求的回调
	 * 
	 * @param res
	 * @param level
	 * @param url
	 */
	void onUpdate(String res, String level, String url);
	
}
