/*
 * Caches one list row's views so that FriendListAdapter.getView can rebind a recycled row without
 * looking them up again; it also keeps a reference to its adapter.
 */
package com.velvivo.healthmobile.medicine.friend.data;

import android.widget.ImageView;
import android.widget.TextView;

public class FriendViewHolder {
    public ImageView checkImage;
    public ImageView uncheckImage;
    public TextView nameText;
    public TextView emailText;
    public TextView phoneText;

    final FriendListAdapter adapter;

    public FriendViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}
