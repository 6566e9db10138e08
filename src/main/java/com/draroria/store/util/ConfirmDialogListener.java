/*
 * Routes a dialog button click to a DialogResultCallback and then dismisses the dialog.
 */
package com.draroria.store.util;

import android.app.AlertDialog;
import android.view.View;

import com.draroria.store.app.R;

public final class ConfirmDialogListener implements View.OnClickListener
{
	private final DialogResultCallback callback;
	private final AlertDialog dialog;

	public ConfirmDialogListener(DialogResultCallback callback, AlertDialog dialog)
	{
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		// The cancel button reports false and either OK button reports true. Other view IDs, or a
		// null callback, produce no report, and the dialog is still dismissed.
		if (callback != null)
		{
			switch (view.getId())
			{
				case R.id.dialog_btn_cancel:
					callback.onButtonClicked(view, false);
					break;
				case R.id.dialog_btn_ok2:
				case R.id.dialog_btn_ok:
					callback.onButtonClicked(view, true);
					break;
			}
		}

		dialog.dismiss();
	}
}
