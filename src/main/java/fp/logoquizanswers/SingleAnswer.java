/*
 * Shows one logo and its answer, picked by index from the list that LevelActivity puts in the
 * intent, and paces interstitial ads with the opens counter in the database. Each onCreate
 * increments the counter. Once it reaches Configs.INTER_FREQUENCY, an interstitial is requested if
 * an id is set, and the counter goes back to zero. A loaded interstitial is shown about two
 * seconds later, and tapping the header closes the screen.
 */
package fp.logoquizanswers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.Map;

public class SingleAnswer extends Activity {
	
	InterstitialAd myInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_single_answer);
		
		// getting intent data
		Intent intent = getIntent();
		
		List<Map<String,String>> answersMap = (List<Map<String,String>>) intent.getSerializableExtra("answersmap");
		
		// Defaults to 0 when the extra is absent, and it must be a valid index into answersMap.
		int photo_id = intent.getIntExtra("curr_photo_id", 0);
		
		String theAnswer = answersMap.get(photo_id).get("answer");
		
		String photoName = answersMap.get(photo_id).get("image");
		
		ImageView photoIV = findViewById(R.id.the_photo);
		
		//DisplayImageOptions
		DisplayImageOptions displayImageOptions =
		new DisplayImageOptions.Builder().cacheInMemory(true).build(); 
		// ImageLoaderConfiguration
		ImageLoaderConfiguration config =
		new ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(displayImageOptions)
		.build();
		//Initialize
		ImageLoaderConfiguration.createDefault(this);
		// Uses the same loader setup as LevelActivity.
		ImageLoader.getInstance().init(config);
		  
		ImageLoader imageLoader = ImageLoader.getInstance();
			 
			//Load image from assets and set in ImageView
		String url = "assets://pics/"+photoName+".png";
		imageLoader.displayImage(url, photoIV);
		
		TextView answerTV = findViewById(R.id.the_answer);
		
		
		// Commas become line breaks, so "Foo,Bar" shows on two lines.
		answerTV.setText(theAnswer.replace(",", "\n"));
		
		// top blue header
	
		LinearLayout topHeader = findViewById(R.id.header_blue);
		
		topHeader.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		// DISPLAY ADMOB
		
		if(!Configs.ADMOB_ID.isEmpty()){
			displayAdmob(Configs.ADMOB_ID);
		}

		// DISPLAYING INTERSTITIAL
		
		// INCREASE OPENS COUNT
			
		MainActivity.myDbHelper.increaseOpensCount();
		
		int opensCountDb = MainActivity.myDbHelper.getOpensCount();
		
		System.out.println(opensCountDb);
		
		if(opensCountDb>=Configs.INTER_FREQUENCY){
			
			// With no interstitial id the counter is still reset, so nothing is attempted until
			// five more openings.
			if(!Configs.ADMOB_INTER.isEmpty()){
				
				myInterstitial = new InterstitialAd(this);
				
				myInterstitial.setAdUnitId(Configs.ADMOB_INTER);
				
			    AdRequest adRequest = new AdRequest.Builder().build();    
	   		 	myInterstitial.loadAd(adRequest);

	   		 	

				myInterstitial.setAdListener(new AdListener(){
					
				
					   @Override
					    public void onAdLoaded() {
					   
					      // Interstitial Ad should be ready now
					      int seconds = 2;
					      int milisecs = seconds * 1000;
					      // Runs for 2000 ms with 1000 ms ticks that do nothing. Only onFinish
					      // acts, showing the ad about two seconds after it loads.
					      new CountDownTimer(milisecs, 1000) {

					        @Override
					        public void onTick(long millisUntilFinished) {}

					        @Override
					        public void onFinish() {
					          displayInterstitial();
					        }
					      }.start();
					    }
					});
			}
			// RESET OPENS COUNT
			
			MainActivity.myDbHelper.resetOpensCount();
		}
	}	
	
	private void displayInterstitial() {
		// Shows the ad only once it has loaded, so calling this earlier does nothing.
		if (myInterstitial.isLoaded()) {
			myInterstitial.show();
		}
	}
	
	public void displayAdmob(String admob_id){
	    LinearLayout admobBottomWrap = findViewById(R.id.adBtm);
		
		admobBottomWrap.setVisibility(View.VISIBLE);
		int sizeInDP = 10;

		int paddingInPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, sizeInDP, getResources()
						.getDisplayMetrics());

		admobBottomWrap.setPadding(0, paddingInPx,0,0);
		
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(admob_id);
		
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Registers only the emulator as a test device.
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
	
		admobBottomWrap.addView(adView);
		adView.loadAd(adRequestBuilder.build());
	}
}
