/*
 * Success handler for the status-change request, branching on the response's serviceStatus text.
 * "100" passes the whole JSON text and the owner's request code to the owner's callback, "101" and
 * "102" show short toasts, and any other value does nothing.
 */
package com.velvivo.healthmobile.medicine.userprofiles.model;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

class UserStatusSuccessListener implements Response.Listener {
    final UserStatusChecker owner;

    UserStatusSuccessListener(UserStatusChecker owner){
        this.owner=owner;
    }

    public void handleResponse(JSONObject response) {
        // optString yields "" for a missing key, so a response without serviceStatus matches no
        // branch instead of throwing.
        String message = response.optString("serviceStatus");
        Log.i("test", "message is : "+message);
        Log.i("test", "resoponse is : "+response);
        if (message.equalsIgnoreCase("100")) {
            owner.callback.callMethodFromVolley(owner.requestCode, response.toString());
        } else if (message.equalsIgnoreCase("101")) {
            Toast.makeText(owner.context, "Error while fetching data", Toast.LENGTH_SHORT).show();
        } else if (message.equalsIgnoreCase("102")) {
            Toast.makeText(owner.context, "Session failed!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because UserStatusChecker pairs this listener with a JsonObjectRequest.
        handleResponse((JSONObject) response);
    }
}
