/*
 * Confirm action of the remove-address dialog. It records the tapped row position on the activity
 * and builds an XML body with the address id and its member. It then starts the activity's async
 * loader with a SOAP POST to the delete service and closes the dialog.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.velvivo.healthmobile.medicine.loader.HttpMethod;

class MedicineFormDetailActivity$CustomSavedAddressAdapter$2$1
  implements DialogInterface.OnClickListener
{
  final MedicineFormDetailActivity$CustomSavedAddressAdapter$2 removeListener;

  MedicineFormDetailActivity$CustomSavedAddressAdapter$2$1(MedicineFormDetailActivity$CustomSavedAddressAdapter$2 removeListener)
  {
    this.removeListener = removeListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The position moves from the short-lived listener onto the activity, so it is still there
    // after this callback returns.
    this.removeListener.adapter.activity.savedClickedPositionForRemoving = this.removeListener.position;
    StringBuilder builder = new StringBuilder();
    String addressId = "" + this.removeListener.savedAddress.getAddressId();
    // The member is the profile held in userModalSelected when there is one, otherwise the
    // activity's userID.
    String memberId = this.removeListener.adapter.activity.userModalSelected != null
        ? this.removeListener.adapter.activity.userModalSelected.getId()
        : this.removeListener.adapter.activity.userID;
    try
    {
      // Both ids go through TextUtils.htmlEncode so characters such as < or & are escaped, and id
      // 17 with member 9 gives <id>17</id><memberId>9</memberId>.
      builder.append("<mappMemberDelivery><id>" + TextUtils.htmlEncode(addressId) + "</id><memberId>" + TextUtils.htmlEncode(String.valueOf(memberId)) + "</memberId><clientID>YOUR_CLIENT_ID</clientID><sessionID>test</sessionID></mappMemberDelivery>");
      Log.d("TAG", "requestRUrl builder.toString()========" + builder.toString());
      // Set on the activity before asyncLoaderExecute starts the request.
      this.removeListener.adapter.activity.callingAddresssIdentity = 5;
      this.removeListener.adapter.activity.asyncLoaderExecute("http://www.deliveryservice.example/api/jaxrs/MappMemberDeliveryService/deleteMappMemberDelivery", builder.toString(), HttpMethod.SOAP_POST);
    }
    catch (Exception e)
    {
      // A failure while building or starting the request is only logged, and the dialog still
      // closes below.
      e.printStackTrace();
    }
    dialog.cancel();
  }
}
