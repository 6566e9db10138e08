/*
 * Passes a dialog button press to a DialogResultCallback as a yes or no result, then closes the
 * dialog.
 */
package com.draroria.store.util;

import android.app.AlertDialog;
import android.view.View;

import com.draroria.store.app.R;

public final class DialogClickListener implements View.OnClickListener
{
	private final DialogResultCallback callback;
	private final AlertDialog dialog;

	public DialogClickListener(DialogResultCallback callback, AlertDialog dialog)
	{
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		// Cancel maps to false and both OK IDs map to true. Unknown IDs and a null callback skip
		// the report, but dismissal always runs.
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
