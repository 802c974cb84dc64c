/*
 * Dialog click listener that, on any button press, dismisses the dialog and then finishes the
 * screen that owns it, which must be a ParseDeepLinkActivity or the cast throws.
 */
package com.velvivo.healthmobile.medicine.clevertap;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog Listener used in clever tap
 */

final class FinishActivityOnDismissListener implements DialogInterface.OnClickListener {

    final Context activityContext;

    FinishActivityOnDismissListener(Context activityContext) {
        this.activityContext = activityContext;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        ((ParseDeepLinkActivity) activityContext).finish();
    }
}
