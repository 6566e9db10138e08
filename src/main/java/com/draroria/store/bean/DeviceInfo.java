/*
 * Collects facts about the running app and device in one constructor call: the app's version, the
 * phone's device and subscriber IDs, a channel number taken from the manifest meta-data, and the
 * model name. Each lookup that fails is logged and skipped, leaving its field null or 0.
 */
package com.draroria.store.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public final class DeviceInfo
{
	public String appVersion;
	private int versionCode;
	public int channel;
	public String deviceId;
	public String deviceModel;
	public String subscriberId;
	
	public DeviceInfo(Context context)
	{
		PackageManager packageManager = context.getPackageManager();
		try
		{
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			appVersion = packageInfo.versionName;
			// A failed package lookup leaves appVersion null and versionCode 0.
			versionCode = packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service, deviceId and subscriberId stay null.
		if (phoneManager != null)
		{
			deviceId = phoneManager.getDeviceId();
			subscriberId = phoneManager.getSubscriberId();
		}
		
		try
		{
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (metaData != null)
			{
				// Without a CHANNEL meta-data entry, or with no meta-data at all, channel stays 0.
				channel = metaData.getInt("CHANNEL", 0);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		deviceModel = Build.MODEL;
	}
}
