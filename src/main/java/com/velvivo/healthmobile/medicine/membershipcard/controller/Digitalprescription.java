/*
 * Shows the member's digital card: name, card number, validity text and front image, with taps on
 * the front button toggling a flip and a slide-down animation. onCreate builds the views and calls
 * loadCard, which either shows card values cached in preferences or, when no unique number is
 * saved, fetches the card with MemberCardFetcher and handles the outcome in the MemberCardCallback
 * methods. Runnables posted on the shared handler start the animations, load the cached image and
 * swap which view is on top, reading the package-visible animation and image fields. onDestroy
 * clears the handler so none of them run after the activity is gone.
 */
package com.velvivo.healthmobile.medicine.membershipcard.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.LoadingDialog;
import com.velvivo.healthmobile.medicine.global.SharedPrefManager;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.membershipcard.data.MemberCardData;
import com.velvivo.healthmobile.medicine.membershipcard.fetch.MemberCardCallback;
import com.velvivo.healthmobile.medicine.membershipcard.fetch.MemberCardFetcher;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;

import java.util.List;

public class Digitalprescription extends NavigationBaseActivity implements
		View.OnClickListener, View.OnTouchListener, Animation.AnimationListener, MemberCardCallback {

	private TextView tv_header,cardIdText,nameText,validityText;
	private Typeface typeface;
	private Button frontButton;
	private Button frontButtonCopy;
	private ImageView backImage;
	/**
	 * Set by CardAnimationRunnable and compared by reference in onAnimationStart to choose which
	 * runnable to post.
	 */
	Animation flipAnimation;
	Animation slideDownAnimation;
	/**
	 * Front image URL read back in loadCard and shown by CardImageRunnable; empty means the
	 * default drawable.
	 */
	String  memberCardImage;
	private FrameLayout cardLayout;
	private Handler handler;
	/**
	 * Toggle for the front button; onCreate sets it true so the first tap runs the flip.
	 */
	private boolean isFlipped = false;
	/**
	 * Non-null only while a fetch is running; each of the three callbacks dismisses it and clears
	 * the reference.
	 */
	private LoadingDialog progressDialog;
	private SharedPrefManager prefs;
	private String memberId,savedUniqueNumber,uniqueNumber,memberImageUrl;
	public static String uniqueNumberUrl="https://www.cardservice.example/sVelviVo/jaxrs/UniqueNumberForMobileServices/getUniqueNumber";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.membership_card_layout,
				frameLayout);
		// Created before loadCard, which posts to it; the no-argument Handler binds to the main
		// thread's looper because onCreate runs there.
		handler = new Handler();
		typeface = Typeface.createFromAsset(getAssets(),
				"NotoSansGujarati-Regular.ttf");
		tv_header = (TextView) findViewById(R.id.txtHeader);
		frontButtonCopy = (Button) findViewById(R.id.envFrnt);
		

		getActionBar().setTitle("");
		getActionBar().setIcon(R.drawable.hsactionlogo);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		isFlipped = true;
		prefs = new SharedPrefManager();
		getNameText();

		// Name from AppPrefs, shown until loadCard or a fetch callback replaces it; with both keys
		// missing the text is a single space.
		String sName = AppPrefs.getString2(Digitalprescription.this, "firstName", "") +" " +AppPrefs.getString2(Digitalprescription.this, "lastName", "");
		Log.d("Digitalprescription", "sName****************"+sName);
		getNameText().setText(""+sName);
		getValidityText();
		
		loadCard();
		getFrontButton();
		getFrontButton().setOnClickListener(this);
		getFrontImage();
		getFrontImage().setOnTouchListener(this);
		getCardLayout();
		getCardLayout().setOnTouchListener(this);
		getBackImage();
		getBackImage().setOnTouchListener(this);
		DialogUtils.showPendingAlert(this);
	}
    private String density075="0.75";
	private String density10="1.0";
	private String density15="1.5";
	private String density20="2.0";
	private String density30="3.0";
	private float density;
	private String densityText;
	private int imageWidth;
	/**
	 * Picks an image width for the screen density, then either shows the card from cached values
	 * or fetches it when no unique number is saved.
	 */
	private void loadCard() {
		density = this.getResources().getDisplayMetrics().density;
		// Density is matched as text, so only exact values hit a case: 2.0f becomes "2.0" and
		// gives 720, while 2.625f becomes "2.625" and falls to the 720 default.
		densityText = ""+density;
		if(densityText.equalsIgnoreCase(density075)){
			imageWidth = 320;
		}else if(densityText.equalsIgnoreCase(density10)){
			imageWidth = 320;
		}else if(densityText.equalsIgnoreCase(density15)){
			imageWidth = 480;
		}else if(densityText.equalsIgnoreCase(density20)){
			imageWidth = 720;
		}else if(densityText.equalsIgnoreCase(density30)){
			imageWidth = 1080;
		}else{
			imageWidth = 720;
		}
		
		
		// Passed to fetchCard as its sessionId argument.
		memberId = AppPrefs.getString2(Digitalprescription.this, "id", "");
		
		savedUniqueNumber = prefs.getMemberValue(Digitalprescription.this, "MEMBERUNIQUE","");
		// Only an empty saved number triggers a fetch; onCardLoaded saves MEMBERUNIQUE, so later
		// visits take the cached branch unless the server sent an empty number. A null value also
		// takes the cached branch.
		if(savedUniqueNumber!=null && savedUniqueNumber.length()==0){
			Log.d("Digitalprescription", "CALLED ONCE*****************************");
			if(NetworkUtils.isNetworkConnected(Digitalprescription.this)) {
				
				// Shown non-cancelable so the user waits until one of the three callbacks
				// dismisses it.
				progressDialog = new LoadingDialog();
				progressDialog.show(getFragmentManager(), "Digitalprescription");
				progressDialog.setCancelable(false);
				MemberCardFetcher request = new MemberCardFetcher(Digitalprescription.this);
				request.setCallback(this);
				request.fetchCard(memberId,""+imageWidth);
			
			}else{
				Toast.makeText(Digitalprescription.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				// Offline fallback matches onRequestError: default drawable, card number from
				// AppPrefs and the last saved card name.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.envp_newcard);
				getFrontImage().setImageBitmap(bmp);
				String AAAA = AppPrefs.getString2(Digitalprescription.this, "UNIQUENUMBERMEMBERCARD", "");
				getCardIdText().setText(""+AAAA);
				getValidityText().setText("Valid Till : 12 / 16");
				Log.d("Digitalprescription", "member card name"+prefs.fetchMemberValue(Digitalprescription.this, "MEMBERNAMECARD", ""));
				getNameText().setText(""+prefs.fetchMemberValue(Digitalprescription.this, "MEMBERNAMECARD", ""));
			}
		}else{
			Log.d("Digitalprescription", "CALLED EVERYTIME*****************************");
			// Image URL stored by onCardLoaded for sources other than the fixed one.
			memberCardImage =prefs.readMemberValue(Digitalprescription.this, "MEMBERCARD", "");
			Log.d("Digitalprescription", memberCardImage+"  ---CALLED EVERYTIME*********memeberCardImage********************");
			try {
				// Sets the image one second later; onDestroy removes it if the activity closes
				// first.
				handler.postDelayed(new CardImageRunnable(this), 1000);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			savedUniqueNumber = prefs.getMemberValue(Digitalprescription.this, "MEMBERUNIQUE","");
			getNameText().setText(""+prefs.fetchMemberValue(Digitalprescription.this, "MEMBERNAMECARD", ""));
			
			getCardIdText().setText(""+savedUniqueNumber);
			getValidityText().setText("Valid Till : 12 / 16");
			
		}
		
	}

	/**
	 * Unlike the other getters, it looks the view up on every call instead of caching it.
	 */
	final FrameLayout getCardLayout() {
		cardLayout = (FrameLayout) findViewById(R.id.frmelyt);
		return cardLayout;
	}

	private ImageView frontImage;
	
	/**
	 * Looks the view up once and caches it; the touch listener is attached only on that first
	 * lookup.
	 */
	final ImageView getFrontImage() {
		if (frontImage == null) {
			frontImage = (ImageView) findViewById(R.id.envCardLytImg);
			frontImage.setOnTouchListener(this);
		}
		return frontImage;
	}
	
	private TextView getCardIdText() {
		if (cardIdText == null) {
			cardIdText = (TextView) findViewById(R.id.txtMemberCardIdNo);
		}
		return cardIdText;
	}
	
	private TextView getNameText() {
		if (nameText == null) {
			nameText = (TextView) findViewById(R.id.txtMemberCardName);
		}
		return nameText;
	}
	private TextView getValidityText() {
		if (validityText == null) {
			validityText = (TextView) findViewById(R.id.txtMembervalidity);
		}
		return validityText;
	}
	
	final Button getFrontButton() {
		if (frontButton == null) {
			frontButton = (Button) findViewById(R.id.envFrnt);
			frontButton.setOnTouchListener(this);
		}
		return frontButton;
	}
	public ImageView getBackImage() {
		if (backImage == null) {
			backImage = (ImageView) findViewById(R.id.envBack);
			backImage.setOnTouchListener(this);
		}
		return backImage;
	}

	/**
	 * Returning false leaves every touch unconsumed, so the front button's click still reaches
	 * onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * Shows the same fallback as onNotFound and the offline path: default drawable, card number
	 * from the UNIQUENUMBERMEMBERCARD preference and the saved card name.
	 */
	@Override
	public void onRequestError(FetchResult result) {
		if(progressDialog!=null){
			progressDialog.dismiss();;
			progressDialog = null;
		}
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.envp_newcard);
		getFrontImage().setImageBitmap(bmp);
		String AAAA = AppPrefs.getString2(Digitalprescription.this, "UNIQUENUMBERMEMBERCARD", "");
		getCardIdText().setText(""+AAAA);
		getValidityText().setText("Valid Till : 12 / 16");
		Log.d("Digitalprescription", "member card name<<<<<<<<<<"+prefs.fetchMemberValue(Digitalprescription.this, "MEMBERNAMECARD", ""));
		getNameText().setText(""+prefs.fetchMemberValue(Digitalprescription.this, "MEMBERNAMECARD", ""));
		
	}
	
	@Override
	public void onCardLoaded(MemberCardData parsedCard, List<MemberCardData> cards) {
		if(progressDialog!=null){
			progressDialog.dismiss();;
			progressDialog = null;
		}
		uniqueNumber =""+parsedCard.uniqueNumber;
	
		// Saving the name and number lets later visits show the card without a fetch, through the
		// cached branch of loadCard.
		prefs.writeMemberValue(Digitalprescription.this, "MEMBERNAMECARD", parsedCard.firstName+" "+parsedCard.lastName);
		prefs.saveMemberValue(Digitalprescription.this, "MEMBERUNIQUE", uniqueNumber);
		
		Log.d("Digitalprescription", "member cs.firstName"+prefs.fetchMemberValue(Digitalprescription.this, "MEMBERNAMECARD", "")+"-------"+parsedCard.firstName);
		
		getNameText().setText(parsedCard.firstName+" "+parsedCard.lastName);
		
		// For source VelviVo the front image and MEMBERCARD are left untouched. Other sources
		// load and save their image URL.
		if(parsedCard.source.equalsIgnoreCase("VelviVo")){
			Log.d("Digitalprescription", "VelviVo URL DEFAULT"+parsedCard.sourceImageUrl);
		}else{
			Log.d("Digitalprescription", "VelviVo URL BY SERVERS");
			
			memberImageUrl =parsedCard.sourceImageUrl;
			Log.d("Digitalprescription", "memeberCardImagea***********************"+parsedCard.sourceImageUrl);
			try {
				// The parser gives an empty string for a missing URL, which shows the default
				// drawable; otherwise Glide loads the URL into the front image.
				if(memberImageUrl.length()==0){
					Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.envp_newcard);
					getFrontImage().setImageBitmap(bmp);
				}
				else{
					Glide.with(Digitalprescription.this).load(memberImageUrl).into(getFrontImage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Log.d("Digitalprescription", "memeberCardImagea"+memberImageUrl);
			// This stored URL is what loadCard reads back as memberCardImage on later visits.
			prefs.storeMemberValue(Digitalprescription.this, "MEMBERCARD", memberImageUrl);
		}
		 
		getCardIdText().setText(""+uniqueNumber);
		getValidityText().setText("Valid Till : 12 / 16");
		
	}

	

	/**
	 * Reached when the parsed card is null, for example an empty array or text that is not JSON;
	 * shows the same fallback as onRequestError.
	 */
	@Override
	public void onNotFound(String msg) {
		if(progressDialog!=null){
			progressDialog.dismiss();;
			progressDialog = null;
		}
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.envp_newcard);
		getFrontImage().setImageBitmap(bmp);
		String AAAA = AppPrefs.getString2(Digitalprescription.this, "UNIQUENUMBERMEMBERCARD", "");
		getCardIdText().setText(""+AAAA);
		getValidityText().setText("Valid Till : 12 / 16");
		Log.d("Digitalprescription", "member card name-------------"+prefs.fetchMemberValue(Digitalprescription.this, "MEMBERNAMECARD", ""));
		getNameText().setText(""+prefs.fetchMemberValue(Digitalprescription.this, "MEMBERNAMECARD", ""));
		
	}
	

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Fires for both animations because each runnable sets this activity as listener; the matching
	 * view swap is posted 500 ms after the start.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		if (animation == flipAnimation) {
			handler.postDelayed(new ShowCardRunnable(this), 500);
		} else if (animation == slideDownAnimation) {
			handler.postDelayed(new ShowHintRunnable(this), 500);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps alternate between flip (card on top, label cleared) and slide-down (button on top
		// with the hint), each posted 10 ms later.
		if (v.getId() == R.id.envFrnt) {
			if (isFlipped) {
				isFlipped = false;
				handler.postDelayed(new CardAnimationRunnable(this), 10);
			} else {
				isFlipped = true;
				handler.postDelayed(new CardSlideRunnable(this), 10);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes every pending runnable, so none of them touches views after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
