/*
 * Handles a successful parent-child member response. It maps the JSON onto ParentChildData with
 * Gson and, when the service status code is 100, replaces the stored members. The adapter's
 * userprofile table is cleared and its userList emptied, then each member is added to both, so the
 * list and the table end up with the same members in response order.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserProfileFields;
import com.velvivo.healthmobile.medicine.userprofiles.model.ParentChildData;

import java.util.List;

import org.json.JSONObject;

class ParentChildResponseListener
    implements Response.Listener
{

    final CustomDrawerAdapter adapter;

    ParentChildResponseListener(CustomDrawerAdapter customdraweradapter)
    {
		super();
        adapter=customdraweradapter;
    }

    public void processParentChildJson(JSONObject jsonobject)
    {
        ParentChildData data = (ParentChildData)(new Gson()).fromJson(String.valueOf(jsonobject), ParentChildData.class);
        // Any other status code leaves both the table and the list as they were.
        if(data.getServiceStatusCode().equalsIgnoreCase("100"))
        {
            List<UserProfileFields> members = data.getMembers();
            adapter.deleteDataFromDataBase("userprofile");
            adapter.userList.clear();
            for(UserProfileFields memberdetails : members)
            {
                Log.i("test", (new StringBuilder()).append("how many times: ").append(memberdetails.getFirstName()).toString());
                // Each row shows the first and last name separated by a space, with an empty
                // subtext and the male profile icon.
                adapter.userList.add(new ProfileListItem(R.drawable.male_profile_icon, String.valueOf((new StringBuilder()).append(memberdetails.getFirstName()).append(" ").append(memberdetails.getLastName()).toString()), ""));
                adapter.insertMembersDataInDatabase(memberdetails);
            }

        }
    }

    @Override
    public void onResponse(Object obj) {
        // JsonObjectRequest delivers a parsed JSONObject, so the cast holds for this request.
        processParentChildJson((JSONObject) obj);
    }
}
