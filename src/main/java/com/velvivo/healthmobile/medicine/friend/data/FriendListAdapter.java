/*
 * Feeds a list of MedFriend rows to an AdapterView. Each row shows the name, an optional email and
 * the phone, plus a checked or unchecked mark taken from the friend's selected flag. The list is
 * kept by reference, so callers that change it or flip selected must call notifyDataSetChanged for
 * the rows to redraw. One click listener is attached to both check images of every row, so that
 * listener has to work out which row was tapped.
 */
package com.velvivo.healthmobile.medicine.friend.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

import java.util.List;

public class FriendListAdapter extends BaseAdapter {

    private List<MedFriend> friends;
    Context context;
    LayoutInflater inflater;
    View.OnClickListener clickListener;

    public FriendListAdapter(Context context, List<MedFriend> medFriends, View.OnClickListener clickListener) {

        this.context = context;
        this.friends = medFriends;
        this.clickListener = clickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as does getItem, which
     * delegates here.
     */
    public MedFriend getFriend(int friendIndex) {
        return this.friends.get(friendIndex);
    }

    @Override
    public int getCount() {

        return this.friends.size();
    }

    @Override
    public Object getItem(int position) {

        return this.getFriend(position);
    }

    @Override
    public long getItemId(int position) {

        // The position serves as the id, so ids shift when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Only new rows are inflated and wired; recycled rows reuse the holder stored in their
        // tag, so the listener setup runs once per row view.
        if (convertView==null) {

            view = inflater.inflate(R.layout.cell_med_friend, null);

            FriendViewHolder holder = new FriendViewHolder(this);
            holder.checkImage = (ImageView) view.findViewById(R.id.friendCheck);
            holder.checkImage.setOnClickListener(clickListener);

            holder.uncheckImage = (ImageView) view.findViewById(R.id.friendUnCheck);
            holder.uncheckImage.setOnClickListener(clickListener);

            holder.nameText = (TextView) view.findViewById(R.id.nameOfFriend);
            holder.emailText = (TextView) view.findViewById(R.id.email);
            holder.phoneText = (TextView) view.findViewById(R.id.phoneNumber);

            view.setTag(holder);
        }

        FriendViewHolder holder = (FriendViewHolder)view.getTag();
        MedFriend medFriend = this.friends.get(position);

        holder.nameText.setText(medFriend.name);
        // emailId must not be null, since equals is called on it. An empty address hides the email
        // line entirely rather than leaving a blank gap.
        if(!medFriend.emailId.equals("")){
            holder.emailText.setText(medFriend.emailId);
            holder.emailText.setVisibility(View.VISIBLE);
        }else {
            holder.emailText.setVisibility(View.GONE);
        }
        holder.phoneText.setText(medFriend.phoneNumber);

        // Both branches set both images, because a recycled row may still show the previous
        // friend's state.
        if (medFriend.selected) {

            holder.checkImage.setVisibility(View.VISIBLE);
            holder.uncheckImage.setVisibility(View.INVISIBLE);
        } else {

            holder.checkImage.setVisibility(View.INVISIBLE);
            holder.uncheckImage.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
