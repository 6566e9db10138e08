/*
 * Static helpers for the store's networking: readable file sizes, detecting a cmwap mobile
 * connection, framing a request packet, and listing installed packages. buildPacket fills a
 * CommonHeaderProtocol header, stamps it with a shared running sequence number, and places the
 * header bytes ahead of the body in one array. Shared static state includes density, which
 * ImageLoadHandler reads, along with the URL fields. The native library is loaded when the class
 * is first initialized.
 */
package com.draroria.store.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.draroria.store.net.bean.CommonHeaderProtocol;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpUtil
{
	/**
	 * ImageLoadHandler multiplies intrinsic image sizes by this value; it stays 0 until something
	 * assigns it.
	 */
	public static int density;
	public static String baseUrl = "";
	public static String serverUrl = "";
	public static boolean verbose = false;
	static boolean debugMode = false;
	/**
	 * Each built packet takes the current value before the increment, so the first packet gets 0;
	 * after Integer.MAX_VALUE it wraps to negative.
	 */
	private static int sequence = 0;

	static
	{
		// If the library cannot be found, this throws UnsatisfiedLinkError, and the class fails to
		// initialize.
		System.loadLibrary("GBJCore");
		if (debugMode)
		{
			Log.d("HttpUtil", "http://store.example:8093");
		}
	}
	
	/**
	 * Strings that already end in B, lowercase k or M are returned unchanged, and a null argument
	 * throws at endsWith. Units are truncated by integer division: "1536" gives "1 K", and
	 * "5000000" gives "4 M" because 5000000 / 1048576 is about 4.77.
	 */
	public static String formatSize(String bytes)
	{
		if (bytes.endsWith("B") || bytes.endsWith("k") || bytes.endsWith("M"))
			return bytes;
		
		long byteCount = 0;
		try
		{
			byteCount = Long.valueOf(bytes);
		}
		catch (Exception e)
		{
			// Text that does not parse leaves byteCount at 0, so the result is "0 B".
			e.printStackTrace();
		}
		
		if (byteCount < 1024L)
		{
			bytes = String.format("%d B", (int) byteCount);
		}
		else if (byteCount < 1048576L)
		{
			bytes = String.format("%d K", (int) (byteCount / 1024L));
		}
		else if (byteCount < 1073741824L)
		{
			bytes = String.format("%d M", (int) (byteCount / 1048576L));
		}
		else
		{
			bytes = String.format("%d G", (int) (byteCount / 1073741824L));
		}
		return bytes;
	}
	
	/**
	 * True only when the active network is mobile and its extra info is exactly "cmwap"; any
	 * exception gives false.
	 */
	public static boolean isCmwapNetwork(Context context)
	{
		boolean isSet = false;
		try
		{
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager != null)
			{
				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
					networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().equals("cmwap"))
				{
					isSet = true;
				}
			}
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}
		return isSet;
	}
	
	/**
	 * The header length and sequence number are set before getByte is called, so the serialized
	 * header carries them. The length covers header plus body: a body of 100 bytes gives a packet,
	 * and a len, of getSize() + 100.
	 */
	public static byte[] buildPacket(CommonHeaderProtocol header, short cmd, byte[] body)
	{
		header.setStx('\t');
		header.setVer((short) 0x02);
		header.setCmd(cmd);
		int packetSize = header.getSize() + body.length;
		byte[] packet = new byte[packetSize];
		header.setLen(packetSize);
		header.setSeqno(sequence++);
		header.setExt(0);
		System.arraycopy(header.getByte(), 0, packet, 0, header.getSize());
		System.arraycopy(body, 0, packet, header.getSize(), body.length);
		return packet;
	}

	/**
	 * Returns a raw List of package-name Strings, which is empty when the package manager returns
	 * null.
	 */
	public static List getInstalledPackageNames(Context context)
	{
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		List packageNames = new ArrayList();
		if (packageInfos != null)
		{
			for (int i = 0; i < packageInfos.size(); i++)
			{
				packageNames.add(packageInfos.get(i).packageName);
			}
		}
		return packageNames;
	}

	/**
	 * Collects packages whose meta-data holds the wearable beta key, each as a map with
	 * AppPackageName, Icon, Label and AppSize. A package that vanishes between listing and lookup
	 * is skipped.
	 */
	public static List getWearApps(Context context)
	{
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		List apps = new ArrayList();
		if (packageInfos != null)
		{
			for (int i = 0; i < packageInfos.size(); i++)
			{
				String packageName = packageInfos.get(i).packageName;

				try
				{
					ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA);

					Bundle metaData = appInfo.metaData;
					if (metaData != null && metaData.containsKey("com.google.android.wearable.beta.app"))
					{
						Map app = new HashMap();
						Drawable icon = appInfo.loadIcon(pm);
						String label = appInfo.loadLabel(pm).toString();
						String path = appInfo.publicSourceDir;
						File file = new File(path);
						// File.length() gives 0 for a missing file, so such an app shows as
						// "0.0B".
						long length = file.length();
						DecimalFormat format = new DecimalFormat("#0.0");
						// The division happens on longs before formatting, so the decimal is
						// always .0: 1536 bytes gives 1536 / 1024 = 1, shown as "1.0K".
						String size = length < 1024L ? format.format(length) + "B" : (length < 1048576L ? format.format(length / 1024L) + "K" : (length < 1073741824L ? format.format(length / 1048576L) + "M" :
								format.format(length / 1073741824L) + "G" ));

						app.put("AppPackageName", packageName);
						app.put("Icon", icon);
						app.put("Label", label);
						app.put("AppSize", size);
						apps.add(app);
					}
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
		return apps;
	}
}
