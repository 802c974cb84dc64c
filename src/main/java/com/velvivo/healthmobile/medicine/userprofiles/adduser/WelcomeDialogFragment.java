/*
 * Shows a title-less welcome dialog: newInstance packs the name and gender into the arguments
 * bundle, and onCreateView reads them back to pick a profile icon and set the greeting.
 */
package com.velvivo.healthmobile.medicine.userprofiles.adduser;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

public class WelcomeDialogFragment extends DialogFragment{
	
	
	public static WelcomeDialogFragment newInstance(String username,String gender) {
    	
    	Bundle args = new Bundle();
    	// These keys must match the getString reads in onCreateView.
    	args.putString("name", username);
    	args.putString("gender", gender);
    	
		WelcomeDialogFragment f = new WelcomeDialogFragment();
    	f.setArguments(args);
    	return f;
	}
      
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.activity_welcome, container, false);
		
		// Requesting no title has to happen before the dialog's content view is set, which
		// DialogFragment does after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ImageView profileImage = (ImageView) v.findViewById(R.id.userprofile_image);
		TextView nameOfUser = (TextView) v.findViewById(R.id.txt_name);
		
		// Gender is matched ignoring case and must not be null; for example, female gets the
		// female icon, while Other falls back to the male icon.
		if(getArguments().getString("gender").equalsIgnoreCase("Male"))
			profileImage.setImageResource(R.drawable.male_profile_icon);
		else if(getArguments().getString("gender").equalsIgnoreCase("Female"))
			profileImage.setImageResource(R.drawable.female_profile_icon);
		else
			profileImage.setImageResource(R.drawable.male_profile_icon);
		
		nameOfUser.setText("Welcome "+getArguments().getString("name"));
		
		return v;
    }
	
}
