/*
 * Holds process-wide static ad settings: MainActivity fills the AdMob fields from a JSON asset,
 * and the other screens read them when they start.
 */
package fp.logoquizanswers;

import android.app.Activity;

public class Configs extends Activity{

/*---------------- SETTINGS ----------------------*/
	
	public static int INTER_FREQUENCY = 5; // intersitial frequency

/*--------------- SETTINGS END -------------------*/


    public static boolean ADMOB_ENABLED = false;
    
	public static String ADMOB_ID = "";
	
	public static String ADMOB_INTER = "";

	public static boolean ADMOB_SHOWCAT = false;
	
	public static boolean ADMOB_SHOWSONG = false;
	
}
