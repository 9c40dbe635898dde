/*
 * Drives the app through Robolectric the way a person would, launching MainActivity and tapping
 * into levels and logos with Taps, then checking the list rows, grid cells, answer screen, banner
 * and interstitial timing. Pictures are compared by one corner pixel against the decoded asset.
 * The ad settings live in static Configs fields that some tests change, so the method run after
 * each test resets them. The open counter is read through the static MainActivity.myDbHelper.
 */
package fp.logoquizanswers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

	/**
	 * Reads each adapter item as a map and takes its "level_name" value, so this checks the data
	 * behind the list rather than the drawn rows.
	 */
	static String[] rows(MainActivity main) {
		ListAdapter adapter = main.getListAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = ((Map<?, ?>) adapter.getItem(i)).get("level_name").toString();
		}
		return rows;
	}

	static LevelActivity level(int position) {
		return Taps.tapLevel(Robolectric.buildActivity(MainActivity.class).setup().get(), position);
	}

	/** Whether the view shows the asset pics/<image>.png. */
	static boolean shows(ImageView view, String image) throws Exception {
		// Decodes the asset and compares only the pixel at (0, 0) with the view's bitmap. The
		// view's drawable must be a BitmapDrawable, or the cast throws.
		int expected = BitmapFactory.decodeStream(view.getContext().getAssets().open("pics/" + image + ".png")).getPixel(0, 0);
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == expected;
	}

	/**
	 * Configs fields are static and keep their values from one test to the next in the same JVM,
	 * so they are put back to ads off with empty ids.
	 */
	@After
	public void resetConfigs() {
		Configs.ADMOB_ENABLED = false;
		Configs.ADMOB_ID = "";
		Configs.ADMOB_INTER = "";
	}

	@Test
	public void levelListShowsEachLevelOnceInFirstSeenOrderOnEveryStart() {
		String[] levels = {"Level 1", "Level 2", "Level 3"};
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertArrayEquals(levels, rows(first));
		assertEquals("Level 2", ((TextView) first.getListView().getChildAt(1).findViewById(R.id.level_name)).getText().toString());
		// A second launch must list the same three levels, with none repeated.
		assertArrayEquals(levels, rows(Robolectric.buildActivity(MainActivity.class).setup().get()));
	}

	@Test
	public void levelShowsItsLogosInDatabaseOrder() throws Exception {
		LevelActivity level = level(0);
		List<ImageView> cells = Taps.cells(level);
		ImageView onePx = level.findViewById(R.id.onepxImageView);
		Taps.awaitImages(cells);
		Taps.awaitImages(Arrays.asList(onePx));
		// Level 0 holds six logos, so its two rows of four end in two blank cells.
		String[] images = {"zorbix", "quantel", "brindle", "vexa", "orlen_bay", "halcyon", "blank", "blank"};
		for (int i = 0; i < images.length; i++) {
			assertTrue(images[i] + " at " + i, shows(cells.get(i), images[i]));
		}
		assertTrue(shows(onePx, "onepx"));
	}

	@Test
	public void lastRowIsPaddedWithBlankCellsOnlyWhenCountIsNotAMultipleOfFour() {
		// Each case is {level position, logo count, expected rows}. Level 0 has 6 logos in 2 rows
		// (8 cells, 2 blank), and level 1 has 4 logos in 1 row with no padding. Only cells with an
		// index below the logo count may have a click listener.
		for (int[] c : new int[][] {{0, 6, 2}, {1, 4, 1}}) {
			LevelActivity level = level(c[0]);
			ViewGroup container = level.findViewById(R.id.photo_container);
			assertEquals(c[2], container.getChildCount());
			List<ImageView> cells = Taps.cells(level);
			assertEquals(c[2] * 4, cells.size());
			for (int i = 0; i < cells.size(); i++) {
				assertEquals(i < c[1], cells.get(i).hasOnClickListeners());
			}
		}
	}

	@Test
	public void logoShowsItsAnswerWithCommasAsLineBreaksAndHeaderCloses() throws Exception {
		// Index 4 is the orlen_bay cell. Its stored answer holds a comma that the screen shows as
		// a line break.
		SingleAnswer answer = Taps.tapLogo(level(0), 4);
		assertEquals("Orlen Bay\nOutfitters", ((TextView) answer.findViewById(R.id.the_answer)).getText().toString());
		ImageView photo = answer.findViewById(R.id.the_photo);
		Taps.awaitImages(Arrays.asList(photo));
		assertTrue(shows(photo, "orlen_bay"));
		assertFalse(answer.isFinishing());
		answer.findViewById(R.id.header_blue).performClick();
		assertTrue(answer.isFinishing());
	}

	@Test
	public void shippedAdSettingsHideTheBannerAndSetIdsShowIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.adBtm).getVisibility());
		assertEquals("", Configs.ADMOB_ID);
		assertFalse(Configs.ADMOB_ENABLED);
		LevelActivity level = Taps.tapLevel(main, 0);
		assertNull(Taps.adView(level));

		// Only the banner id is set here and ADMOB_ENABLED stays false, yet both the level screen
		// and the answer screen must now show an AdView.
		Configs.ADMOB_ID = "banner-1";
		level = level(1);
		assertTrue(Taps.adView(level) instanceof AdView);
		assertTrue(Taps.adView(Taps.tapLogo(level, 0)) instanceof AdView);
	}

	@Test
	public void fifthOpenAsksForAnInterstitialShownTwoSecondsAfterLoadAndResetsCount() {
		Configs.ADMOB_INTER = "inter-1";
		LevelActivity level = level(0);
		// The counter reads 1 to 4 after the first four taps, and the fifth tap sets it back to 0.
		for (int i = 1; i < 5; i++) {
			Taps.tapLogo(level, 0);
			assertEquals(i, MainActivity.myDbHelper.getOpensCount());
		}
		Taps.tapLogo(level, 0);
		assertEquals(0, MainActivity.myDbHelper.getOpensCount());
		// After 1900 ms nothing has been shown. The next 200 ms brings the total to 2100 ms, past
		// the two-second delay, so the "show inter-1" log line appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("show inter-1", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}

	@Test
	public void withoutAnInterstitialIdTheFifthOpenShowsNoneAndStillResets() {
		LevelActivity level = level(0);
		for (int i = 0; i < 5; i++) {
			Taps.tapLogo(level, 0);
		}
		assertEquals(0, MainActivity.myDbHelper.getOpensCount());
		// Three seconds is well past the delay, and still no show is logged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}
}
