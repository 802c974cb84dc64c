package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.dialogfragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;

/**
 * Asks for the patient's home address when the chosen partner location comes to the home
 * ("Lab@Home"). Opens with the address typed earlier; "Done" hands the trimmed address to the
 * activity, which must implement FragmentDismissListener, and closes. An empty address keeps the
 * dialog open with a toast; "Cancel" closes it and leaves the earlier address as it was.
 */
public class EnterAddressDialogFragment extends DialogFragment implements View.OnClickListener {

	private EditText txtHomeAddress;
	private String homeAddress;

	FragmentDismissListener dismissListener;

	public static EnterAddressDialogFragment newInstance(String homeAddress) {
		EnterAddressDialogFragment frag = new EnterAddressDialogFragment();
		Bundle args = new Bundle();
		args.putString("homeAddress", homeAddress);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dismissListener = (FragmentDismissListener) getActivity();

		Bundle bundle = getArguments();
		if (bundle != null) {
			homeAddress = bundle.getString("homeAddress");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment_enter_address, container, false);

		txtHomeAddress = (EditText) view.findViewById(R.id.txtHomeAddress);
		if (homeAddress != null) {
			txtHomeAddress.setText(homeAddress);
			txtHomeAddress.setSelection(txtHomeAddress.getText().length());
		}
		((Button) view.findViewById(R.id.btnSaveAddress)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnCancelAddress)).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getDialog().setTitle("Enter home address");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnSaveAddress:
				String address = txtHomeAddress.getText().toString().trim();
				if (address.isEmpty()) {
					Toast.makeText(getActivity(), "Please enter home address", Toast.LENGTH_SHORT).show();
				} else {
					dismissListener.onFragmentDismiss(address);
					getDialog().dismiss();
				}
				break;

			case R.id.btnCancelAddress:
				getDialog().dismiss();
				break;
		}
	}
}
