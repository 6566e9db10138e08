package com.draroria.store.util;

import android.widget.ImageView;

import com.draroria.store.app.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageLoader
{
	/**
	 * Returns null rather than throwing when the request itself fails, so callers must handle a
	 * null stream; IOException comes only from reading the entity.
	 */
	public static InputStream fetchStream(String url) throws IOException
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		InputStream in = null;

		HttpResponse response = null;
		try
		{
			response = httpClient.execute(httpGet);

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (response != null)
			in = response.getEntity().getContent();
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
