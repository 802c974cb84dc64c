/*
 * Shows one service's detail text in a fixed-size popup. newInstance stores the text in the
 * fragment arguments, and onCreate reads it back. onCreateView puts it in the label and wires OK,
 * and onResume sizes and titles the window.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.dialogfragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

/**
 * Popup with the details of one test or package of the services list: the test's second name
 * (testName2), which lists what the package contains. OK closes it.
 */
public class ServiceDetailDialogFragment extends DialogFragment implements View.OnClickListener {

	private String serviceDetail;

	/**
	 * The text goes in the arguments rather than a field so that it survives when the framework
	 * recreates the fragment.
	 */
	public static ServiceDetailDialogFragment newInstance(String serviceDetail) {
		ServiceDetailDialogFragment frag = new ServiceDetailDialogFragment();
		Bundle args = new Bundle();
		args.putString("serviceDetail", serviceDetail);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments, serviceDetail stays null and the label shows no text.
		if (bundle != null) {
			serviceDetail = bundle.getString("serviceDetail");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment_service_detail, container, false);
		((TextView) view.findViewById(R.id.lblServiceDetail)).setText(serviceDetail);
		((Button) view.findViewById(R.id.btnOk)).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The window size is set in onResume because the dialog's window exists by then; both
		// values are pixel sizes taken from dimension resources.
		int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
		int height = getResources().getDimensionPixelSize(R.dimen.popup_height);
		getDialog().getWindow().setLayout(width, height);
		getDialog().setTitle("Package Details");
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnOk) {
			getDialog().dismiss();
		}
	}
}
