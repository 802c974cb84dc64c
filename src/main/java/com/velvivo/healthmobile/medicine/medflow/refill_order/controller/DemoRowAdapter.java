/*
 * Feeds a list of strings into a ListView, one inflated row per item showing the string as its
 * text. Row views are reused through DemoRowHolder, so each row's child views are looked up once,
 * when the row is first inflated.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

import java.util.ArrayList;

class DemoRowAdapter extends BaseAdapter{

	    private final LayoutInflater inflater;

	    private ArrayList<String> items;

	    private final Context context;

	    private boolean flagged;
	    final TestListviewclassActivity activity;

	    public DemoRowAdapter(TestListviewclassActivity place1,  Context context, ArrayList<String> items) {
	        super();
	        activity=place1;
	        this.context = context;
	        this.items = items;
	        inflater = LayoutInflater.from(context);
	        flagged = false;
	        // Reads the activity's own string list only for logging; the rows come from the items
	        // list passed in.
	        Log.d("stringArraylist==============",  ""+place1.stringArrayList.size());
	    }

	    @Override

	    public int getCount() {

	        return items.size();
	    }

	    @Override

	    public Object getItem(int position) {

	        // Returns the position itself as the item, not the string stored there.
	        return position;
	    }

	    @Override

	    public long getItemId(int position) {

	        return position;
	    }
	      @SuppressLint("InflateParams")

	    @Override

	    public View getView(final int position, View convertView, ViewGroup parent) {

	        DemoRowHolder holder = null;

	        // A null convertView means no recycled row is available, so a fresh row is inflated
	        // and its holder stored as the view tag; otherwise the tag gives back the holder set
	        // up earlier.
	        if (convertView == null) {

	            convertView = inflater.inflate(R.layout.demorow, null);

	            holder = new DemoRowHolder(this);
	            Log.d("etgetete==============",  "");


	            holder.text = (TextView)convertView.findViewById(R.id.txtdemo);
	            holder.layout = (LinearLayout) convertView.findViewById(R.id.listlyt);
	            holder.layout.setTag(position);
	            convertView.setTag(holder);

	        } else {

	            holder = (DemoRowHolder) convertView.getTag();

	        }



	        // Runs for new and recycled rows alike, so a reused row shows the text for its current
	        // position.
	        holder.text.setText(""+items.get(position));



	        return convertView;

	    }
}
