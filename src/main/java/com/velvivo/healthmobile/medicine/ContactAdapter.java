package com.velvivo.healthmobile.medicine;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the invite screen: one checkable row per phone row read by Contact (name over number).
 * The ticks are kept here, per row position.
 */
public class ContactAdapter extends BaseAdapter {
	final Contact contact;
	final SparseBooleanArray selected = new SparseBooleanArray();

	public ContactAdapter(Contact contact) {
		this.contact = contact;
	}

	@Override
	public int getCount() {
		return contact.namesList.size();
	}

	@Override
	public Object getItem(int position) {
		return contact.phoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ticks an unticked row, unticks a ticked one.
	 */
	public void toggleSelection(int position) {
		selected.put(position, !selected.get(position));
		notifyDataSetChanged();
	}

	/**
	 * Numbers of the ticked rows, in list order.
	 */
	public List<String> getSelectedNumbers() {
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < getCount(); i++) {
			if (selected.get(i)) {
				numbers.add(contact.phoneList.get(i));
			}
		}
		return numbers;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = contact.getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		CheckedTextView row = (CheckedTextView) view;
		row.setText(contact.namesList.get(position) + "\n" + contact.phoneList.get(position));
		row.setChecked(selected.get(position));
		return view;
	}
}
