/*
 * Feeds the profile spinner: each row shows the first name of one UserProfileFields from the list
 * passed in. Rows are recycled through a RecordHolder stored in the view tag. The list is kept as
 * given, not copied, so getCount and getItem read its current contents.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserProfileFields;

import java.util.ArrayList;
import java.util.List;

class MedicineFormDetailActivity$CustomSpinnerProfileAdapter extends BaseAdapter
{
  private static final String TAG = "CustomSpinnerProfileAdapter";
  final MedicineFormDetailActivity activity;
  private final List<UserProfileFields> dataList;
  private final LayoutInflater mInflater;
  Context scontext;

  public MedicineFormDetailActivity$CustomSpinnerProfileAdapter(MedicineFormDetailActivity activity, Context scontext, ArrayList dataList)
  {
    this.activity = activity;
    this.scontext = scontext;
    this.dataList = dataList;
    this.mInflater = LayoutInflater.from(scontext);
  }

  @Override
  public int getCount()
  {
    return this.dataList.size();
  }

  @Override
  public UserProfileFields getItem(int position)
  {
    return this.dataList.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position serves as the id, since profiles here carry no stable id.
    return position;
  }

  @Override
  @TargetApi(21)
  public View getView(int position, View view, ViewGroup parent)
  {
    MedicineFormDetailActivity$CustomSpinnerProfileAdapter$RecordHolder holder;
    if (view == null)
    {
      view = this.mInflater.inflate(R.layout.spinner_row_user, null);
      holder = new MedicineFormDetailActivity$CustomSpinnerProfileAdapter$RecordHolder(this);
      // The name is shown in the view with id textAdress in the spinner_row_user layout.
      holder.textUSerModal = ((TextView)view.findViewById(R.id.textAdress));
      view.setTag(holder);
    }
    else
    {
      holder = (MedicineFormDetailActivity$CustomSpinnerProfileAdapter$RecordHolder)view.getTag();
    }
    UserProfileFields userProfile = this.dataList.get(position);
    // Because of the empty-string prefix, a null first name appears as the text "null".
    holder.textUSerModal.setText("" + userProfile.getFirstName());
    return view;
  }
}
