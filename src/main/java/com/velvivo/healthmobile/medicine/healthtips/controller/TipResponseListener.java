/*
 * Handles the tip service's reply for HealthTipACtivity. handleResponse closes the progress
 * dialog, parses the JSON into HealthTipData with Gson and, for a status other than 500 with a
 * non-empty data list, fills the activity's title, text, image and like button from the first tip.
 * The like state comes from the local database: a stored "No" leaves the button tappable with the
 * unliked icon, any other value shows the count and disables it.
 */
package com.velvivo.healthmobile.medicine.healthtips.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.healthtips.controller.modal.HealthTipData;

class TipResponseListener implements Response.Listener {
	final HealthTipACtivity activity;

	TipResponseListener(HealthTipACtivity activity) {
		this.activity = activity;
	}

	public void handleResponse(String s) {
		activity.dialogHelper.dismissProgress();
		Log.d("HealthTipACtivity", "healtip WEB RESPONSE : " + s);

		HealthTipData healthtipResponse = new Gson().fromJson(
				(String) s, HealthTipData.class);
		// The status is compared as a number: 500 shows a toast and nothing else; any other value
		// proceeds, and an empty data list leaves the views untouched.
		if (Integer.parseInt(healthtipResponse.getStatus()) == 500)
			Toast.makeText(activity, "Something went wrong, please try again later",
					Toast.LENGTH_SHORT).show();
		else {
			Log.d("HealthTipACtivity", healthtipResponse.getData().isEmpty()
					+ "healtip WEB healthtipResponse : "
					+ healthtipResponse.getData());
			if (!healthtipResponse.getData().isEmpty()) {

				activity.tips.addAll(healthtipResponse.getData());

				activity.tipName = activity.tips.get(0).getName();
				String mystring = new String(activity.tipName);

				SpannableString content = new SpannableString(mystring);
				// The span covers the whole title, e.g. 0 to 10 for a ten-character name,
				// underlining all of it.
				content.setSpan(new UnderlineSpan(), 0, mystring.length(), 0);
				activity.titleView.setText(content);
				Log.d("HealthTipACtivity",
						"healthtipsList.get(0).getTipsContent()"
								+ activity.tips.get(0).getContent());
				activity.contentView
						.setText(activity.tips.get(0).getContent());

				activity.tipImage = (ImageView) activity
						.findViewById(R.id.imgTipImage);

				Bitmap btpMapIcon = null;

				btpMapIcon = BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.defaultimage);
				try {
					// A URL of exactly one space means no image and shows the bundled default;
					// anything else loads asynchronously through Glide. Exceptions here are
					// printed and the rest of the update still runs.
					if (activity.tips.get(0).getImageUrl()
							.equalsIgnoreCase(" ")) {
						activity.tipImage.setImageBitmap(btpMapIcon);
					} else {
						Log.d(" Healthtip Image url = ", activity.tips.get(0)
								.getImageUrl());
						Glide.with(activity)
								.load(activity.tips.get(0).getImageUrl())
								.into(activity.tipImage);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				activity.likeCount = activity.tips.get(0).getLikeCount();

				String checkStatusHasLikeHas = activity.storage
						.getHealthTipLike("" + activity.tips.get(0).getTipsId());
				Log.d("HealthTipACtivity", "checkStatusHasLikeHas"
						+ checkStatusHasLikeHas);

				if (checkStatusHasLikeHas.equalsIgnoreCase("No"))
					activity.likeButton
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.unlike, 0, 0, 0);
				else {
					activity.likeButton.setText(activity.likeCount + " likes");
					activity.likeButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.like, 0, 0, 0);

					activity.likeButton.setEnabled(false);
					activity.likeButton.setClickable(false);

				}
			}
		}
	}

	@Override
	public void onResponse(Object s) {
		// Volley delivers the StringRequest body as a String, so the cast holds for the request
		// built in loadTips.
		handleResponse((String) s);
	}

}
