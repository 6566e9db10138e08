package com.draroria.store.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageLoadHandler extends Handler
{
	private final boolean resizeToImage;
	private final ImageView imageView;
	private final String url;
	
	ImageLoadHandler(boolean resize, ImageView imageView, String url)
	{
		this.resizeToImage = resize;
		this.imageView = imageView;
		this.url = url;
	}
		
	@Override
	public final void handleMessage(Message msg)
	{
		// A null drawable means fetching or decoding failed, and the placeholder stays. Nothing is
		// applied if the view has been reused for another URL.
		if (msg.obj != null && url.equals(imageView.getTag()))
		{
			Drawable image = (Drawable) msg.obj;
			if (resizeToImage)
			{
				int width = image.getIntrinsicWidth();
				int height = image.getIntrinsicHeight();
				
				// The intrinsic size is scaled by density: 48 px at density 2 gives a 96 px
				// minimum.
				imageView.setMinimumWidth(width * HttpUtil.density);
				imageView.setMinimumHeight(height * HttpUtil.density);
			}

			imageView.setImageDrawable(image);
		}
	}
}
