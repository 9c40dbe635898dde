/*
 * Launches the app in Robolectric, prints the level names and any banner text, and saves a
 * screenshot of each screen under target/screens. The system property level picks the row named
 * "Level N", prints its grid four names to a line and saves it. The property logo is then read as
 * a 1-based cell index, and that logo's answer is printed and saved. Each step returns early when
 * its property is missing or empty.
 */
package fp.logoquizanswers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as Android starts it and prints what it shows:
 * mvn -q test -Dtest=Start [-Dlevel=N [-Dlogo=K]]. Screens are saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<String> rows = Arrays.asList(AppTest.rows(main));
		System.out.println("Levels: " + rows + banner(main));
		save(main, "1-levels");
		String level = System.getProperty("level");
		if (level == null || level.isEmpty()) {
			return;
		}
		LevelActivity grid = Taps.tapLevel(main, rows.indexOf("Level " + level));
		List<ImageView> cells = Taps.cells(grid);
		Taps.awaitImages(cells);
		System.out.println("Level " + level + banner(grid));
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < cells.size(); i++) {
			ImageView cell = cells.get(i);
			// A new indented line starts every fourth cell, and each name is padded to 14
			// characters. Cells with a listener look up their image name in the answer map by view
			// id, and the rest print as (blank).
			lines.append(i % 4 == 0 ? "\n  " : "").append(String.format("%-14s", cell.hasOnClickListeners()
					? grid.getAnswerMap().get(cell.getId()).get("image") : "(blank)"));
		}
		// Drops the newline that the first cell added at the very start.
		System.out.println(lines.substring(1));
		save(grid, "2-level-" + level);
		String logo = System.getProperty("logo");
		if (logo == null || logo.isEmpty()) {
			return;
		}
		SingleAnswer answer = Taps.tapLogo(grid, Integer.parseInt(logo) - 1);
		Taps.awaitImages(Arrays.asList((ImageView) answer.findViewById(R.id.the_photo)));
		TextView text = answer.findViewById(R.id.the_answer);
		System.out.println("Logo " + logo + " answer:\n" + text.getText() + banner(answer));
		save(answer, "3-level-" + level + "-logo-" + logo);
	}

	static String banner(Activity activity) {
		View ad = Taps.adView(activity);
		// The ad view is read as a TextView, and its text names the ad unit.
		return ad == null ? "" : "\n  [banner: " + ((TextView) ad).getText() + "]";
	}

	static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and drawing the root into it renders
		// the whole screen.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		// Creates target/screens when it doesn't exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  saved " + file);
	}
}
