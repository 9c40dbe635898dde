/*
 * Home screen: opens the bundled database, lists its distinct levels and starts LevelActivity for
 * the tapped level. onCreate runs initializeDB before reading any levels, because the helper it
 * creates sits in a static field that LevelActivity and SingleAnswer use directly. It then reads
 * admob.json from the assets through JSONParser and copies the values into Configs, which the
 * other screens consult when they start.
 */
package fp.logoquizanswers;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ListActivity {

	// DB variables
	
	public static DatabaseHelper myDbHelper;
	
	InterstitialAd myInterstitial;
	
	ArrayList<HashMap<String, String>> levelsMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		levelsMap = new ArrayList<HashMap<String, String>>();
		
		// initialize DB	
		initializeDB(getApplicationContext());
				
	    // Levels List	
			List<Map<String,String>> levelsListDb = myDbHelper.levelsListDb();
			
			
			for (int i=0; i<levelsListDb.size(); i++){
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();

				// level_name is display text such as "Level 3". level_num holds the raw value in
				// its own TextView, and the click handler reads it back from there.
				map.put("level_name", "Level "+levelsListDb.get(i).get("level_num"));
				map.put("level_num", levelsListDb.get(i).get("level_num"));
				
				levelsMap.add(i, map);
			}
			
			
			
			// SimpleAdapter binds each key to the view at the same position in the to array.
			ListAdapter adapter = new SimpleAdapter(MainActivity.this, levelsMap,
					R.layout.home_row_item, new String[] { "level_name", "level_num"}, new int[] {
							R.id.level_name, R.id.level_num});

	        setListAdapter(adapter);	
	        
	        ListView lv = getListView();
	        
	        lv.setDivider(null);
		
	        /** Starting a LevelActivity when user clicks on a level **/
    	       
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
	
					// getting values from selected ListItem					
					// This string goes to LevelActivity, where parseInt requires it to be numeric.
					String levelNum = ((TextView) view.findViewById(R.id.level_num)).getText().toString();
					
					// Starting level activity
					
					Intent in = new Intent(getApplicationContext(),
							LevelActivity.class);

					// sending level number to the next activity
					in.putExtra("level_num", levelNum);

					// starting new activity
					startActivity(in);

				}
			});
			
		// REQUEST FOR ADMOB DISPLAY
			
		requestAdmobDisplay();
	}	
	
	private void displayInterstitial() {
		if (myInterstitial.isLoaded()) {
			myInterstitial.show();
		}
	}
	
	
	public void requestAdmobDisplay(){
		
		try {
			
			JSONParser jParser = new JSONParser();
			// A null result skips all ad configuration.
			JSONObject json = jParser.getJSONLocally("admob.json", this.getApplicationContext());
			
			// Getting Array of Settings
			if(json!=null && !json.toString().isEmpty()){
			
			JSONArray settings = json.getJSONArray("settings");
			
			// Only the first element of the settings array is read.
			JSONObject c = settings.getJSONObject(0);
			
			// Storing each json item in variable
			
			String enabled = c.getString("enabled");
			// getString throws JSONException for a missing key before any Configs field is set, so
			// a file that lacks one of the six keys configures nothing and leaves the banner
			// container as it is.
			String showHome = c.getString("showhome");
			String showCat = c.getString("showcat");
			String showSong = c.getString("showsong");
			String admob_id = c.getString("id");
			String admob_inter = c.getString("inter");
			
			// Ads stay off unless enabled is exactly "yes" and the id is not empty.
			if(!enabled.equals("yes") || admob_id.isEmpty()){
				// if admob not enabled, hide admob
				LinearLayout admobBottomWrap = findViewById(R.id.adBtm);
				admobBottomWrap.setVisibility(View.GONE);
			}else{
	
					// These statics last for the process, and this method only ever sets them,
					// never clears them.
					Configs.ADMOB_ENABLED = true;
					Configs.ADMOB_ID = admob_id;
					Configs.ADMOB_INTER = admob_inter;
					
					// The home banner depends on showhome. LevelActivity and SingleAnswer test
					// only ADMOB_ID, not the showcat or showsong flags.
					if(showHome.equals("yes")){
						displayAdmob(admob_id);
					}
					
					if(!showCat.isEmpty() && showCat.equals("yes")){
						Configs.ADMOB_SHOWCAT = true;
					}
				
					if(!showSong.isEmpty() && showSong.equals("yes")){
						Configs.ADMOB_SHOWSONG = true;
					}			
			}
			}
		}
		 catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void displayAdmob(String admob_id){
	    LinearLayout admobBottomWrap = findViewById(R.id.adBtm);
		
		admobBottomWrap.setVisibility(View.VISIBLE);
		int sizeInDP = 10;
		// Converts 10 dp to whole pixels for the top padding above the banner.
		int paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDP, getResources().getDisplayMetrics());

		admobBottomWrap.setPadding(0, paddingInPx,0,0);
		
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(admob_id);
		// Request for Ads
	    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		admobBottomWrap.addView(adView);
		adView.loadAd(adRequestBuilder.build());
		
	
	}
	
public void initializeDB(Context ctx){
		
		
		// A recreated home screen replaces the helper; close the one it had opened first.
		if (myDbHelper != null) {
			// Closes the previous helper before the static field is replaced.
			myDbHelper.close();
		}
		myDbHelper = new DatabaseHelper(ctx);
		
		 
        try {
 
        	// Copies the asset parts on first run. Any IOException is rethrown as an Error, which
        	// stops the app from starting.
        	myDbHelper.createDataBase();
 
    	} catch (IOException ioe) {
 
    		throw new Error("Unable to create database");
 
    	}
        
        try {
 
        	// A java.sql.SQLException is ignored, while Android's runtime SQLException from the
        	// open is rethrown.
        	myDbHelper.openDataBase();
 
		}catch(SQLException e){
				
		}catch(android.database.SQLException sqle){
 
			throw sqle;
 
		}		
	}	
	
}
