package com.velvivo.healthmobile.medicine;

import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Invite button of Contact: sends one invite request for all ticked numbers.
 */
class InviteClickListener implements View.OnClickListener {
	final Contact contact;

	InviteClickListener(Contact contact) {
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		List<String> numbers = contact.contactAdapter.getSelectedNumbers();
		if (numbers.isEmpty()) {
			Toast.makeText(contact, "Please select a contact to invite", Toast.LENGTH_SHORT).show();
			return;
		}
		contact.sendInvites(numbers);
	}
}
