/*
 * Click handler that closes whichever dialog it is attached to, regardless of which button was
 * pressed.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(final DialogInterface dialogInterface,
				final int arg1) {
			dialogInterface.dismiss();
		
	}
}
