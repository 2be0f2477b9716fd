/*
 * Dialog button listener that does nothing, leaving the dialog's default dismissal.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
