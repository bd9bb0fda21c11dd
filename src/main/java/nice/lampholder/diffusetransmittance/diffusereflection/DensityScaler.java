/*
 * Rescales display metrics so the screen width measures 360 dp. init records the application's
 * original density and scaled density once, and applyDensity derives new values from the pixel
 * width and writes them into both the passed metrics and the activity's resources. A registered
 * configuration listener refreshes the stored scaled density when the font scale changes, so later
 * calls keep the user's font-size ratio. Other helpers fill a grid with -1 and print, for one
 * year, how many 13th days fall on each weekday; init reaches them only when threshold exceeds
 * 115.
 */
package nice.lampholder.diffusetransmittance.diffusereflection;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class DensityScaler {
	private static float baseDensity;
	private static float baseScaledDensity;
	static int gridSize;
	static int[][] grid;
	static boolean enabled = false;
	static int threshold = 58;

	public static void printArray(int[] is) {
		System.out.println(Arrays.toString(is));
	}

	private static boolean thresholdExceeded() {
		return threshold > 115;
	}

	public static void printLine(String date) {
		System.out.println((date));
	}

	public static void countWeekdays()throws ParseException{
		countWeekdaysFrom(null);
	}

	private static void initGrid() {
		if (isEnabled()) {
			try {
				countWeekdays();
			} catch (ParseException ex) {
				// ignored
			}
		}
		// Both bounds are inclusive, so grid needs at least gridSize + 1 rows and columns.
		for (int i = 0; i <= gridSize; i++) {
			for (int j = 0; j <= gridSize; j++) {
				grid[i][j] = -1;
			}
		}
	}

	public static void countWeekdaysFrom(String[] args)throws ParseException{
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
		int week1=0,week2=0,week3=0,week4=0,week5=0,week6=0,week7=0;
		// Only year index 0 runs, so the dates checked are the 13th of each month of 1900; the
		// parser accepts single-digit months such as 1900-1-13.
		for(int year=0;year<1;year++){
			for (int month = 1; month <= 12; month++){
				String date = (year + 1900) + "-" + month + "-13" ;
				printLine(date);
				Date time =sdf.parse(date);
				SimpleDateFormat sdf2 =new SimpleDateFormat("EEEE");
				System.out.println(sdf2.format(time));
				// The weekday name comes from the default locale, so a month is counted only when
				// the name matches one of the seven listed strings; any other name falls to
				// default.
				switch (sdf2.format(time)){
					case "星期一" : week1++; break;
					case "星期二" : week2++; break;
					case "星期三" : week3++; break;
					case "星期四" : week4++; break;
					case "星期五" : week5++; break;
					case "星期六" : week6++; break;
					case "星期日" : week7++; break;
					default : break;
				}
			}
			printArray(new int[]{week1, week2, week3, week4, week5, week6, week7});
		}

	}

	public static void applyDensity(DisplayMetrics displayMetrics, Activity activity) {
		// Float division, so 1080 px gives 3.0 and 1000 px gives 2.78: the width is 360 dp either
		// way.
		float newDensity = displayMetrics.widthPixels / 360f;
		// Keeps the original ratio of scaled to plain density. A font scale of 1.15 on base 3.0
		// (scaled 3.45) stays 3.45 at a new density of 3.0, and becomes about 3.2 at 2.78.
		float newScaledDensity = baseScaledDensity / baseDensity * newDensity;
		// DENSITY_DEFAULT is 160, so a density of 3.0 gives 480 dpi; the cast truncates, so 2.78
		// gives 444.
		int newDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * newDensity);
		displayMetrics.density = newDensity;
		displayMetrics.scaledDensity = newScaledDensity;
		displayMetrics.densityDpi = newDensityDpi;
		// The activity's resources hold their own DisplayMetrics, so the same three values are
		// written there as well.
		DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
		activityDisplayMetrics.density = newDensity;
		activityDisplayMetrics.scaledDensity = newScaledDensity;
		activityDisplayMetrics.densityDpi = newDensityDpi;
	}

	private static boolean isEnabled() {
		return enabled;
	}

	public static void init(Activity activity, Application application) {
		if (thresholdExceeded()) {
			initGrid();
		}
		DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
		// A zero base density marks the first call. Later calls reuse the stored originals, so
		// scaling never compounds and the listener is registered only once.
		if (baseDensity == 0) {
			baseDensity = displayMetrics.density;
			baseScaledDensity = displayMetrics.scaledDensity;
			application.registerComponentCallbacks(new ComponentCallbacks() {
				@Override
				public void onConfigurationChanged(Configuration configuration) {
					// Only the stored base changes here; metrics that were already scaled keep
					// their values until applyDensity runs again.
					if (configuration != null && configuration.fontScale > 0) {
						baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
					}
				}

				public void onLowMemory() {
				}
			});
		}
		applyDensity(displayMetrics, activity);
	}
}
