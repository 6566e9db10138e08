/*
 * Receives the clicked view and whether it was a confirming button.
 */
package com.draroria.store.util;

import android.view.View;

public interface DialogResultCallback
{
	public void onButtonClicked(View view, boolean result);
}
