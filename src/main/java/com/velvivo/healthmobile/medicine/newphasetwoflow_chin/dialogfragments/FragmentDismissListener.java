package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.dialogfragments;

/**
 * Implemented by the screen that opens EnterAddressDialogFragment: given the address the user
 * confirmed when the dialog closes.
 */
public interface FragmentDismissListener {
	void onFragmentDismiss(String sentAddress);
}
