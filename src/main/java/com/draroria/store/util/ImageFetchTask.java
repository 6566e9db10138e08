/*
 * Runs on the background thread that ImageLoader.loadImage starts: it fetches the URL, decodes a
 * Drawable from it, and posts the result to the handler as message 1, back on the handler's
 * thread.
 */
package com.draroria.store.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.MalformedURLException;

final class ImageFetchTask implements Runnable
{
	private final String url;
	private final Handler handler;

	ImageFetchTask(String url, Handler handler)
	{
		this.url = url;
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		Drawable drawable = null;
		try
		{
			drawable = Drawable.createFromStream(ImageLoader.fetchStream(url), "src");
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// The message is sent even when fetching fails, with a null drawable that ImageLoadHandler
		// leaves unapplied.
		Message msg = handler.obtainMessage(1, drawable);
		handler.sendMessage(msg);
	}
}
