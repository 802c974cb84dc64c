/*
 * Checks the typed email with an external email-check service off the main thread. doInBackground
 * fetches the JSON reply through the activity's run method and keeps its smtp_check value.
 * onPostExecute then runs on the UI thread and shows a registration error alert only when that
 * value is "false", ignoring case.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.net.URLEncoder;

class MedicineFormDetailActivity$ValidMailID extends AsyncTask<Void, String, String>
{
  final MedicineFormDetailActivity activity;
  /**
   * Starts empty, so a failed request or a reply without smtp_check (optString gives "") shows no
   * alert.
   */
  String smtp_check = "";

  MedicineFormDetailActivity$ValidMailID(MedicineFormDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(Void... params)
  {
    String response = "";
    try
    {
      response = this.activity.run("http://apilayer.net/api/check?access_key=YOUR_ACCESS_KEY&email=" + URLEncoder.encode(this.activity.edtEmail.getText().toString().trim(), "UTF-8") + "&smtp=1&format=1");
      Log.v("Beta", "Response " + response);
      JSONObject json = new JSONObject(response);
      json.optString("email");
      this.smtp_check = json.optString("smtp_check");
    }
    catch (Exception e)
    {
      // A network or JSON failure is only logged; smtp_check keeps its earlier value and the raw
      // response, which may be empty, is returned.
      e.printStackTrace();
    }
    return response;
  }

  @Override
  protected void onPostExecute(String result)
  {
    super.onPostExecute(result);
    if (this.smtp_check.equalsIgnoreCase("false"))
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setTitle("Registration Error");
      builder.setMessage("Incorrect Email Address");
      builder.setPositiveButton("OK", new MedicineFormDetailActivity$ValidMailID$1(this));
      builder.show();
    }
  }
}
