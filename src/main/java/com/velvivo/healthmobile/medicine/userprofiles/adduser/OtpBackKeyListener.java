/*
 * Turns the back key on the OTP dialog into dismissal reason 1, which makes SessionClearListener
 * clear the form and stored session.
 */
package com.velvivo.healthmobile.medicine.userprofiles.adduser;

import android.content.DialogInterface;
import android.view.KeyEvent;

class OtpBackKeyListener implements DialogInterface.OnKeyListener {
	

		private final AddUserDialog dialog;

		OtpBackKeyListener(final AddUserDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public boolean onKey(final DialogInterface dialog1, final int keyCode, final KeyEvent event) {



			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				AddUserDialog.dismissReason = 1;
				// onKey fires for both key down and key up, so the isShowing check skips the
				// second dismiss.
				if(dialog.otpDialog.isShowing())
					dialog.otpDialog.dismiss();

				return true;	    
			} else {
				return  false;
			}

		}
}
