/*
 * Activity that loads every phone row from the device contacts, lists them with a ContactAdapter,
 * and toggles a row's selection on tap. sendInvites wraps the given numbers in one XML request and
 * posts it through a FetchTask with this activity as listener. Received data is answered with a
 * success dialog, while results and progress are only logged. onCreate fills the lists before it
 * builds the adapter.
 */
package com.velvivo.healthmobile.medicine;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Contact extends Activity implements AdapterView.OnItemClickListener, FetchListener {
    ContactAdapter contactAdapter;	
    /**
     * namesList and phoneList are parallel, with index i of each taken from the same cursor row.
     */
    List<String> namesList= new ArrayList<String>();    
    List<String> phoneList = new ArrayList<String>();
    /**
     * Keyed by display name, so two rows with the same name keep only the last number here, while
     * both lists keep both rows.
     */
    HashMap<String,String> nameNumberList=new HashMap<String, String>();
    Button inviteButton;


	/**
	 * Queries with no selection or sort order, so a contact with two numbers yields two entries.
	 */
	private void loadContacts(){

		// Get all phones
		Uri phonesUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

		String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER};

		Cursor phones = getContentResolver().query(
				phonesUri, projection, 
				null, null, null);

		Log.d("Contact","phones CURSOR SIZE" + phones.getCount());
		// The do-while reads a row before it tests moveToNext, so an empty cursor must be skipped
		// here or getString would run with no current row.
		if (phones.getCount() != 0) {

			int nameColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			int numberColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

			phones.moveToFirst();
			do {
				String name       = phones.getString(nameColumn);
				Log.e("Name new:",name);
				String phoneNumber = phones.getString(numberColumn);

				Log.e("Number new:","::"+phoneNumber); 

				
				namesList.add(name);
				phoneList.add(phoneNumber);
				nameNumberList.put(name, phoneNumber);
			} 
			while (phones.moveToNext());
		}
		phones.close();
		


	}


	// Escapes characters that would break the request XML.
	private static String escapeXml(String value) {
		// A null value stays null, which string concatenation then writes as the text "null".
		return value == null ? null : TextUtils.htmlEncode(value);
	}


	/**
	 * Every inviteSms element carries the same user name and created_By value; only the receiver
	 * number changes.
	 */
	void sendInvites(List<String> listOfNumbers){
		FetchTask task = new FetchTask(FetchMethod.POST_HEADER);

		String userId=AppPrefs.getString2(this, "id", "");
		// Requires a numeric "id" in AppPrefs, because the empty default makes parseInt throw
		// NumberFormatException.
		int createdBy=Integer.parseInt(userId);
		String userNameVal=AppPrefs.getString2(this, "userName", "");

		StringBuilder requestXML=new StringBuilder();
		requestXML.append("<inviteSmss>");
		// Two numbers give
		// <inviteSmss><inviteSms>…</inviteSms><inviteSms>…</inviteSms></inviteSmss>, and an empty
		// list gives the bare wrapper.
		for (int i = 0; i < listOfNumbers.size(); i++) {
			         requestXML.append(                       "<inviteSms>"+
                            "<clientID>example-client</clientID>"+
                            "<sessionID>test</sessionID>"+
                            "<userName>"+escapeXml(userNameVal)+"</userName>"+
                            "<reciveredNumber>"+escapeXml(listOfNumbers.get(i))+"</reciveredNumber>"+
                            "<smsContent>please download our Application</smsContent>"+
                            "<status>A</status>"+
                            "<created_By>"+createdBy+"</created_By>"+
                            "<extra_1></extra_1>"+
                            "<extra_2></extra_2>"+
                            "<extra_3></extra_3>"+
                            "<extra_4></extra_4>"+
                            "<extra_5></extra_5>"+
                            "</inviteSms>");

		}
		requestXML.append("</inviteSmss>"); 
		// The request XML travels in the task's url field, and the endpoint address is passed
		// separately to startFetch.
		task.url=requestXML.toString();
		Log.d("requestXML ", "requestXMLMETHOD_INVITE_FRIEND>>>>>>> http://www.api-server.example/app/jaxrs/InviteSmsServices/addInviteSms");
		task.startFetch("http://www.api-server.example/app/jaxrs/InviteSmsServices/addInviteSms");
		task.setListener(this);
		Log.d("requestXML ", "requestXML>>>>>>> "+requestXML.toString());
	}
	
	
	@Override
	public void onResult(FetchResult result) {
		Log.d("Contact","RESPONSE didReceivedError"+result);
		
	}

	@Override
	public void onProgress(Double valueMayPercentage) {
		Log.d("ContactRESPONSE", "diProgress"+valueMayPercentage);
		
	}

	@Override
	public void didReceivedData(byte[] data) {
		Log.d("ContactRESPONSE ", "didReceivedData"+new String(data));
		AlertDialog.Builder aleart=new AlertDialog.Builder(Contact.this);
		aleart.setTitle("Alert");
		aleart.setMessage("Invite Successful");
		aleart.setPositiveButton("OK", new AlertOkListener(Contact.this));
		aleart.show();
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_contact_detail);
		// Must run before ContactAdapter is constructed, so that the lists hold the contacts by
		// then.
		loadContacts();
		ListView lv = (ListView) findViewById(R.id.listViewContacts);
		contactAdapter = new ContactAdapter(this);
		lv.setAdapter(contactAdapter);
		lv.setOnItemClickListener(this);
		lv.setItemsCanFocus(false);
		// Lets typed text filter the list through the adapter.
		lv.setTextFilterEnabled(true);
		inviteButton = (Button) findViewById(R.id.button1);
		inviteButton.setOnClickListener(new InviteClickListener(this));
	}

	
	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long arg3) {
		// Selection is tracked by list position inside the adapter.
		contactAdapter.toggleSelection(pos);

	}
}
