/*
 * Handles the medicine-list reply for Refill_Order. It stores the raw text on the activity and
 * then inspects the first element of the JSON array. An "error" key gives a toast, and status
 * "104" opens the inactive-user dialog. Any other reply is parsed into the list, and the user
 * profile is saved. Each failure path hides the shared progress dialog.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.velvivo.healthmobile.medicine.global.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RefillResponseListener implements Response.Listener {
    final Refill_Order order ;
    final String requestUrl;
    RefillResponseListener(Refill_Order order,final String _requestUrl) {
        this.order = order;
        requestUrl = _requestUrl;
    }

    @Override
    public void onResponse(Object response)
    {
        // Volley's StringRequest delivers its body as a String, which is why this cast holds.
        handleResponse((String) response);
    }

    public void handleResponse(String response)
    {
        Log.i("test", "requestMediceRefl in refillorder is : " + requestUrl);
        order.mResponse = response;
        Log.i("test", "response in refillorder is : " + response);
        try
        {
            // The reply must be a JSON array with at least one element; an empty array or a plain
            // object throws JSONException, which is caught below.
            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);


            if (jsonObject.has("error"))
            {
                jsonObject.getString("error");

                Toast.makeText(order, "Something went wrong, please try again later",
                            Toast.LENGTH_SHORT).show();

                if (AppUtils.isProgressShowing())
                {
                    Log.i("test", "Dialog closed in if of Refill_Order");
                    AppUtils.dismissProgress();
                }
            } else if (jsonObject.optString("status") != null
                    && jsonObject.optString("status").equalsIgnoreCase("104")) // only for an inactive user

            {

                if (AppUtils.isProgressShowing())
                    AppUtils.dismissProgress();
                AppUtils.showInactiveUserDialog(order, 1);

            } else
            {
                // Any first element with neither "error" nor status "104" is treated as success;
                // optString returns "" for a missing key, so a reply without status also ends up
                // here.
                order. callRefillOrderMethod(response);

                // Saved after parsing, using the user JSON the activity received in its intent.
                AppUtils.saveUserProfile(order, order.jsonForUser);
            }
        } catch (NullPointerException e)
        {
            e.printStackTrace();
            if (AppUtils.isProgressShowing())
                AppUtils.dismissProgress();
        } catch (JSONException e)
        {
            e.printStackTrace();
            if (AppUtils.isProgressShowing())
                AppUtils.dismissProgress();
        } catch (Exception e)
        {
            e.printStackTrace();
            if (AppUtils.isProgressShowing())
                AppUtils.dismissProgress();
        }

    }
}
