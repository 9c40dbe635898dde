/*
 * Shows one level's logos as a grid of image tiles, four per row, loaded from the assets through
 * the Universal Image Loader singleton. onCreate reads the level number from the intent, sets up
 * the loader and stores the screen size. processQuery then fetches the level's rows through
 * MainActivity's static helper and builds rows of ImageViews. Each tile's view id is its index in
 * the answer list, and tapping a tile sends the whole list plus that index to SingleAnswer. A
 * bottom banner is added when Configs holds an ad unit id.
 */
package fp.logoquizanswers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LevelActivity extends Activity {
	
	/**
	 * Screen size in pixels, refreshed in each onCreate and read back through getScreenDimensions.
	 */
	public static float SCREEN_WIDTH = 0;
	public static float SCREEN_HEIGHT = 0;
	/**
	 * Image and answer rows for this level. Tile ids index into this list, so SingleAnswer must
	 * receive it in the same order.
	 */
	List<Map<String,String>> answersMapTop = new ArrayList<Map<String,String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_level);

		String levelNum = getIntent().getStringExtra("level_num");
		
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
		// The loader is a process-wide singleton that SingleAnswer sets up in the same way.
		ImageLoader.getInstance().init(config);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		//Load image from assets and set in ImageView
		ImageView onePxPhoto = findViewById(R.id.onepxImageView);
		String url = "assets://pics/onepx.png";
		imageLoader.displayImage(url, onePxPhoto);
		
		
		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		// Stored in the static fields that getScreenDimensions returns.
		SCREEN_HEIGHT = displayMetrics.heightPixels;
		SCREEN_WIDTH = displayMetrics.widthPixels;
		
		try {
			// Runs after the screen size is stored, because processQuery sizes the tiles from it.
			processQuery(levelNum, imageLoader);
		} catch (JSONException e1) {
			
			e1.printStackTrace();
		}	
		
		// DISPLAY ADMOB
		if(!Configs.ADMOB_ID.isEmpty()){
			displayAdmob(Configs.ADMOB_ID);
		}
	}
	
	public void processQuery(String levelNum, ImageLoader imageLoader) throws JSONException{
		
		// Depends on MainActivity having created myDbHelper first.
		answersMapTop = MainActivity.myDbHelper.answersListDb(levelNum);
		
		try{
			
			int photoCount = 0;
			
			
			Float[] dimens = getScreenDimensions();
			
			float screenWidth = dimens[0];
			float screenHeight = dimens[1];
			
			
			
			// Each tile is a quarter of the screen width, and the row height is that width minus
			// four times dpToPx(1): a width of 1080 at density 2.75 gives 270, then 270 - 2*4 =
			// 262.
			int photoWidth= Math.round(screenWidth/4);
			int photoHeight = photoWidth-(dpToPx(1)*4);
			
			int photoRowHeight = photoHeight;
			
			LinearLayout photoContainer = findViewById(R.id.photo_container);
			
			// Clears earlier children so that building the grid again does not stack duplicate
			// rows.
			photoContainer.removeAllViews();
			
			// The first row exists before the loop, so tiles 0 to 3 have a parent.
			LinearLayout photoRowLinear = new LinearLayout(this);
			photoContainer.addView(photoRowLinear);
		
			LinearLayout.LayoutParams photoRowParams = new LinearLayout.LayoutParams(
			        LinearLayout.LayoutParams.MATCH_PARENT, photoRowHeight);
			int marginRow = dpToPx(1);
			photoRowParams.setMargins(0, marginRow, 0, marginRow);
			photoRowLinear.setLayoutParams(photoRowParams);
			photoRowLinear.setOrientation(LinearLayout.HORIZONTAL);
			
			
			List<Map<String, String>> currMapList = new ArrayList<Map<String, String>>();
				
			for (int i=0; i<answersMapTop.size(); i++){
				
				// four photos per row
				if((photoCount > 0) && (photoCount % 4) == 0){
					
					// A new row starts at every nonzero multiple of four and reuses the same
					// layout params. Its id is 300 plus the index of its first tile, so tiles 4 to
					// 7 go into row 304.
					photoRowLinear = new LinearLayout(this);
					photoContainer.addView(photoRowLinear);
					photoRowLinear.setLayoutParams(photoRowParams);
					photoRowLinear.setOrientation(LinearLayout.HORIZONTAL);
					photoRowLinear.setId(300+i);
				}
				
				String answerPhotoName = answersMapTop.get(i).get("image");
				

				//PHOTO VIEW
				
				
				 ImageView currPhoto = new ImageView(this);
				 
			     photoRowLinear.addView(currPhoto);
			     
			     
			     // Equal weights of 0.25 share the row width among its children. The last row is
			     // padded with blanks so every row has four.
			     LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(
					        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,0.25f);
					
			     photoParams.setMargins(marginRow, 0, marginRow, 0);
			     
			     currPhoto.setLayoutParams(photoParams);
			     
			     // The id is the list index. onClick reads it back through v.getId() to tell
			     // SingleAnswer which entry to show.
			     currPhoto.setId(i);
			     
			     currPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
					
				  currPhoto.setOnClickListener( new View.OnClickListener() {

				    	@Override
				    	public void onClick(View v) {
					    					    	
				    	
				    	Intent activityChangeIntent = new Intent(
					LevelActivity.this, SingleAnswer.class);
					    	
					    	// answersListDb builds an ArrayList of LinkedHashMaps, and both are
					    	// Serializable, so the cast holds.
					    	activityChangeIntent.putExtra("answersmap", (Serializable)getAnswerMap());
					    	activityChangeIntent.putExtra("curr_photo_id", v.getId());
					    					    	
					    	LevelActivity.this.startActivity(activityChangeIntent);
						}
					});
				  
					String url = "assets://pics/"+answerPhotoName+".png";
					imageLoader.displayImage(url, currPhoto);
					
					photoCount++;
					
					// fill the last row with blank photos
					if(photoCount==answersMapTop.size()){
						
						if(photoCount % 4 != 0){
							
							for(int k=1; k<=4 - photoCount % 4; k++){
								
								 ImageView blankPhoto = new ImageView(this);
								 
							     photoRowLinear.addView(blankPhoto);
							     
							     
							     LinearLayout.LayoutParams blankPhotoParams = new LinearLayout.LayoutParams(
									        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,0.25f);
									
							     blankPhotoParams.setMargins(marginRow, 0, marginRow, 0);
							     
							     blankPhoto.setLayoutParams(photoParams);
							     
							     // Blanks get no click listener, so tapping them does nothing.
							     blankPhoto.setId(i);
							     
							     blankPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
							     
							     url = "assets://pics/blank.png";
								 imageLoader.displayImage(url, blankPhoto);
								 
							}
						}
					}

					
			}//for		
		}catch (Exception e) { 

		}
	}
	
	/**
	 * Converts dp to pixels, truncating. At density 2.75, dpToPx(1) is 2.
	 */
	public int dpToPx(int value){
		float d = getApplicationContext().getResources().getDisplayMetrics().density;
		return (int) (value * d); // margin in pixels
	}
	 
	public Float[] getScreenDimensions(){
		
		 return new Float[] {SCREEN_WIDTH, SCREEN_HEIGHT};
	}
	
	public List<Map<String,String>> getAnswerMap(){
		return answersMapTop;
	}
	
	public void displayAdmob(String admob_id){
		    LinearLayout admobBottomWrap = findViewById(R.id.adBtm);
			
			admobBottomWrap.setVisibility(View.VISIBLE);
			int sizeInDP = 10;

			// 10 dp becomes a float pixel count, which is truncated and used as top padding above
			// the banner.
			int paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDP, getResources().getDisplayMetrics());

			admobBottomWrap.setPadding(0, paddingInPx,0,0);
			
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(admob_id);
			// Request for Ads
		    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
 			// Registers only the emulator as a test device.
 			adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			
			// The view is added to the layout before the ad request is sent.
			admobBottomWrap.addView(adView);
			adView.loadAd(adRequestBuilder.build());
	}
	
}
