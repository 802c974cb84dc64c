/*
 * Backs a ListView with title-to-URI pairs: the constructor copies the map's entries into a list
 * once, so later additions to or removals from the map are not seen, and each row shows an entry's
 * key. Row order is the map's iteration order, which for the HashMap from loadRingtones is
 * unspecified.
 */
package com.velvivo.healthmobile.medicine.help.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

import java.util.ArrayList;
import java.util.Map;

public class RingtoneAdapter extends BaseAdapter {

	private final ArrayList entries = new ArrayList();
	final SettingActivity activity;

	public RingtoneAdapter(SettingActivity activity,
			Map<String, String> ringtones) {
		super();

		this.activity = activity;
		this.entries.addAll(ringtones.entrySet());
	}

	public Map.Entry<String, String> getEntry(int position) {
		// Unchecked cast; the raw list holds only the Map.Entry objects added in the constructor.
		return (Map.Entry<String, String>) entries.get(position);
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated.
		if (convertView == null) {
			final LayoutInflater layoutInflater = LayoutInflater.from(parent
					.getContext());
			convertView = layoutInflater.inflate(R.layout.simple_text_row,
					parent, false);

 		}
		Map.Entry<String, String> e = this.getEntry(position);
		TextView v = (TextView) convertView.findViewById(R.id.textAdress);
		// Shows the key, which is the ringtone title when the map comes from loadRingtones; the
		// URI value stays reachable through getEntry.
		v.setText(e.getKey());
		return convertView;

	}

}
