/*
 * Shows a title-less alert with a message and one button that only dismisses it. The constructor
 * keeps the message and loads a Gujarati typeface from assets; onCreate inflates the layout,
 * applies that typeface when NewHomeScreenActivity.isGujratiSelected is set, and swaps the exact
 * text "Result Not Found" (any case) for the localized R.string.alert_resultnot.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.bookservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

public class BookServiceDialog extends Dialog implements android.view.View.OnClickListener {
	public Activity activity;
	public Button bookButton;
	private TextView messageText;
	public String message;
	private Typeface gujaratiFont;

	public BookServiceDialog(Context context,String message) {
		super(context);
		try {
			// The context must be an Activity; the catch covers only NullPointerException, so any
			// other context fails here with ClassCastException.
			this.activity = (Activity) context;
			this.message = message;
			gujaratiFont = Typeface.createFromAsset(context.getAssets(), "NotoSansGujarati-Regular.ttf");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_bookaservice);
		bookButton = (Button) findViewById(R.id.btn_yes);
		messageText = (TextView) findViewById(R.id.txt_dia);
		if(NewHomeScreenActivity.isGujratiSelected){
			messageText.setTypeface(gujaratiFont);
			bookButton.setTypeface(gujaratiFont);
		}
		messageText.setText(""+message);
		
			if(this.message.equalsIgnoreCase("Result Not Found")){
				if(NewHomeScreenActivity.isGujratiSelected){
					messageText.setTypeface(gujaratiFont);
				}
				messageText.setText(""+activity.getResources().getString(R.string.alert_resultnot));
			}
		bookButton.setOnClickListener(this);
	}
}
