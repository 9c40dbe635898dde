/*
 * Test helpers that act like taps. After each tap they read the intent Robolectric recorded and
 * build the activity it names from that intent, so the new screen receives the extras the app
 * itself put in. The cells helper walks the grid rows, awaitImages waits on the background image
 * loader, and adView finds the bottom banner.
 */
package fp.logoquizanswers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The taps a person makes, each going on to the activity the app itself asked for. */
class Taps {

	static LevelActivity tapLevel(MainActivity main, int position) {
		ListView list = main.getListView();
		// Uses the list's child view at that position, so the row must already be laid out.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return next(main, LevelActivity.class);
	}

	static SingleAnswer tapLogo(LevelActivity level, int index) {
		cells(level).get(index).performClick();
		return next(level, SingleAnswer.class);
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test when the app started a different activity from the one expected.
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent.getComponent());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The grid's cells, row by row. */
	static List<ImageView> cells(LevelActivity level) {
		List<ImageView> cells = new ArrayList<ImageView>();
		ViewGroup container = level.findViewById(R.id.photo_container);
		// Row-by-row order gives cell index row × 4 + column, so index 5 is row 1, column 1.
		for (int r = 0; r < container.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) container.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				cells.add((ImageView) row.getChildAt(c));
			}
		}
		return cells;
	}

	/** Idles the main looper until the image loader has set every given view's image. */
	static void awaitImages(List<ImageView> views) throws InterruptedException {
		// Tries up to 500 rounds with 10 ms sleeps, about five seconds. The sleep leaves time for
		// loader threads to finish before the main looper is idled again.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			boolean all = true;
			for (ImageView view : views) {
				all &= view.getDrawable() != null;
			}
			if (all) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("images not loaded");
	}

	static View adView(Activity activity) {
		ViewGroup adBtm = activity.findViewById(R.id.adBtm);
		// Returns null unless the bottom ad area is visible and holds at least one child.
		return adBtm.getVisibility() == View.VISIBLE && adBtm.getChildCount() > 0 ? adBtm.getChildAt(0) : null;
	}
}
