/*
 * Dismisses its dialog through cancel(), which also runs any cancel listener set on that dialog.
 * The stored menu listener plays no part.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.DialogInterface;

class EighthCancelClickListener implements DialogInterface.OnClickListener {
    final MenuItemClickListener menuListener;
    EighthCancelClickListener(MenuItemClickListener eighthCancelClickListenerParam){
        menuListener = eighthCancelClickListenerParam;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
          dialogInterface.cancel();
   }
}
