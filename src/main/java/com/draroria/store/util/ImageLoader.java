package com.draroria.store.util;

import android.widget.ImageView;

import com.draroria.store.app.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class ImageLoader
{
	/**
	 * Returns null rather than throwing when the request itself fails, so callers must handle a
	 * null stream; IOException comes only from reading the entity. The body is read whole, so the
	 * connection is released before it returns.
	 */
	public static InputStream fetchStream(String url) throws IOException
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		InputStream in = null;

		HttpResponse response = null;
		try
		{
			response = httpClient.execute(new HttpGet(url));

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (response != null)
				in = new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		return in;
	}
	
	public static void loadImage(String url, ImageView imageView, boolean resizeToImage)
	{
		imageView.setTag(url);
		imageView.setImageResource(R.drawable.default_image);
		// Built here so it binds to the calling thread's Looper; call this from the UI thread so
		// results are applied there.
		ImageLoadHandler handler = new ImageLoadHandler(resizeToImage, imageView, url);
		new Thread(new ImageFetchTask(url, handler)).start();
	}
}
