/*
 * Backs the saved-address list. Each row shows one SavedAddress with name, mobile number and full
 * address, plus a border and a home, work or other icon that depend on whether the address is
 * selected. Rows are recycled through a RecordHolder stored in the view tag. The list is kept as
 * passed in, not copied, so changing its selected flags and calling notifyDataSetChanged redraws
 * the rows. The row-tap listener comes from the caller, while edit and remove listeners are
 * created per row in getView.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.medflow.refill_order.address.SavedAddress;

import java.util.List;

class MedicineFormDetailActivity$CustomSavedAddressAdapter extends BaseAdapter
{
  private static final String TAG = "CustomSavedAddressAdapter";
  final MedicineFormDetailActivity activity;
  private final List<SavedAddress> dataList;
  private final LayoutInflater mInflater;
  /**
   * The caller's row-tap listener is shared by every row and set on each row container only when
   * the row is inflated, so it has to work out the row from the view it receives.
   */
  private final View.OnClickListener mListener;
  Context scontext;

  public MedicineFormDetailActivity$CustomSavedAddressAdapter(MedicineFormDetailActivity activity, Context scontext, List dataList, View.OnClickListener listener)
  {
    this.activity = activity;
    this.scontext = scontext;
    this.dataList = dataList;
    this.mListener = listener;
    this.mInflater = LayoutInflater.from(scontext);
  }

  @Override
  public int getCount()
  {
    return this.dataList.size();
  }

  @Override
  public SavedAddress getItem(int position)
  {
    return this.dataList.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position doubles as the item id, since rows have no separate stable id here.
    return position;
  }

  @Override
  @TargetApi(21)
  public View getView(int position, View view, ViewGroup parent)
  {
    MedicineFormDetailActivity$CustomSavedAddressAdapter$RecordHolder holder;
    if (view == null)
    {
      // Inflated with a null parent, so the row is created without the parent's layout parameters.
      view = this.mInflater.inflate(R.layout.row_list_saved_address, null);
      holder = new MedicineFormDetailActivity$CustomSavedAddressAdapter$RecordHolder(this);
      holder.savedAdressLyt = ((LinearLayout)view.findViewById(R.id.savedAdressLyt));
      holder.txtPrefillUser = ((TextView)view.findViewById(R.id.txtPrefillUser));
      holder.txtMobileNo = ((TextView)view.findViewById(R.id.txtMobileNo));
      holder.txtSavedAddress = ((TextView)view.findViewById(R.id.txtSavedAddress));
      holder.txtEdit = ((TextView)view.findViewById(R.id.txtEdit));
      holder.lblTypeWork = ((ImageView)view.findViewById(R.id.lblTypeWork));
      holder.txtRemove = ((TextView)view.findViewById(R.id.txtRemoveSavedAddress));
      // Attached only when the row is created, because this listener does not depend on which
      // address the row shows.
      holder.savedAdressLyt.setOnClickListener(this.mListener);
      view.setTag(holder);
    }
    else
    {
      holder = (MedicineFormDetailActivity$CustomSavedAddressAdapter$RecordHolder)view.getTag();
    }
    SavedAddress savedAddress = this.dataList.get(position);
    holder.txtPrefillUser.setText("" + savedAddress.getName());
    // Html.fromHtml renders the label in gray while the number keeps the default colour, as in
    // "Mob No : 12345".
    String mobileText = "<font color = gray>Mob No :</font> " + savedAddress.getMobile();
    holder.txtMobileNo.setText(Html.fromHtml(mobileText));
    holder.txtSavedAddress.setText("" + savedAddress.getFullAddress());
    holder.savedAdressLyt.setBackgroundResource(R.drawable.rectangular_edittext);
    // Selected rows get the blue border and a _sel icon, and other rows get the plain border and
    // an unselected icon. The type code is compared ignoring case, so "h" or "H" means home and
    // "W" work, while "O" or any other code uses the other icon.
    if (this.dataList.get(position).isSelected())
    {
      holder.savedAdressLyt.setBackgroundDrawable(this.scontext.getResources().getDrawable(R.drawable.blueedittextborder));
      if (savedAddress.getTypeOfAddress().equalsIgnoreCase("H"))
        holder.lblTypeWork.setImageDrawable(this.scontext.getResources().getDrawable(R.drawable.home_sel));
      else if (savedAddress.getTypeOfAddress().equalsIgnoreCase("W"))
        holder.lblTypeWork.setImageDrawable(this.scontext.getResources().getDrawable(R.drawable.work_sel));
      else if (savedAddress.getTypeOfAddress().equalsIgnoreCase("O"))
        holder.lblTypeWork.setImageDrawable(this.scontext.getResources().getDrawable(R.drawable.other_sel));
      else
        holder.lblTypeWork.setImageDrawable(this.scontext.getResources().getDrawable(R.drawable.other_sel));
    }
    else
    {
      holder.savedAdressLyt.setBackgroundDrawable(this.scontext.getResources().getDrawable(R.drawable.rectangular_edittext));
      if (savedAddress.getTypeOfAddress().equalsIgnoreCase("H"))
        holder.lblTypeWork.setImageResource(R.drawable.home_unsel);
      else if (savedAddress.getTypeOfAddress().equalsIgnoreCase("W"))
        holder.lblTypeWork.setImageDrawable(this.scontext.getResources().getDrawable(R.drawable.work_unsel));
      else if (savedAddress.getTypeOfAddress().equalsIgnoreCase("O"))
        holder.lblTypeWork.setImageDrawable(this.scontext.getResources().getDrawable(R.drawable.other_usel));
      else
        holder.lblTypeWork.setImageDrawable(this.scontext.getResources().getDrawable(R.drawable.other_usel));
    }
    try
    {
      // New listeners are made on every bind because a recycled row can show a different address
      // and position, and the old ones would act on the wrong entry.
      holder.txtEdit.setOnClickListener(new MedicineFormDetailActivity$CustomSavedAddressAdapter$1(this, savedAddress));
      holder.txtRemove.setOnClickListener(new MedicineFormDetailActivity$CustomSavedAddressAdapter$2(this, position, savedAddress));
    }
    catch (Exception e)
    {
      // A failure while attaching listeners is only logged, and the row is still returned.
      e.printStackTrace();
    }
    return view;
  }
}
