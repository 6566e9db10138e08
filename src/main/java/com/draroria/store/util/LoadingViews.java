/*
 * Builds small, standalone loading-state views: a blocking indeterminate progress dialog, and
 * centered full-size containers that show either a background image or a clickable reload image.
 * Each call returns a new object, and the caller adds or shows it.
 */
package com.draroria.store.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draroria.store.app.R;

public final class LoadingViews
{
	public static ProgressDialog createProgressDialog(Context context)
	{
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		// The back key cannot dismiss this dialog, so the caller must dismiss it once loading
		// ends.
		dialog.setCancelable(false);
		return dialog;
	}
	
	public static View createBackgroundView(Context context, int drawableId)
	{
		ImageView imageView = new ImageView(context);
		// The drawable is set as the background, not the image content, so it is scaled to the
		// view's bounds.
		imageView.setBackgroundResource(drawableId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.addView(imageView);
		// These params describe how the returned layout sits in its future parent: it fills that
		// parent, and its own gravity keeps the image centered.
		layout.setLayoutParams(params);
		return layout;
	}
	
	public static View createReloadView(Context context, View.OnClickListener onClickListener)
	{
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.btn_reload);
		// Only the image itself takes clicks; the empty area around it in the container does not
		// trigger a reload.
		imageView.setOnClickListener(onClickListener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.addView(imageView);
		layout.setLayoutParams(params);
		return layout;
	}
}
