/*
 * An activity that shows its layout after two optional steps: above the intensity limit it prints
 * the weekday name of 1 January 1900 and stores a fixed number in private preferences, and above
 * the static threshold it prints the sum of the first 100 triangular numbers.
 */
package hard.designdatabase.voltagesecondproduct.screwcap.script;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import low.bulletpad.s.ForegroundTrackingApplication;

public class ThresholdActivity extends Activity {
    static double threshold;
    float intensity;

    private boolean isOverThreshold() {
        return threshold > 129;
    }

    /**
     * Prints 171700, which is 100·101·102/6.
     */
    public static void sumTriangular(String[] args) {
        int sum = 0;
        for (int i = 1; i <= 100; i++) {
            sum += i * (i + 1) / 2;
        };
        System.out.println(sum);
    }

    private boolean exceedsLimit() {
        return intensity > 149;
    }

    public static void printWeekday1900(String[] args) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // The yyyy-MM-dd pattern parses single-digit fields too, so "1900-1-1" is accepted.
        Date d = f.parse("1900-1-1");
        SimpleDateFormat f2 = new SimpleDateFormat("EEEE");

        System.out.println(f2.format(d));
    }

    public void storeFlag(Context context) {
        // The preferences file is private to the app; commit writes synchronously and its boolean
        // result is ignored.
        SharedPreferences.Editor editor = context.getSharedPreferences("olourrenderingn", Context.MODE_PRIVATE).edit();
        editor.putLong("mergencyLampLig",284);
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(exceedsLimit()) {
            try {
                printWeekday1900(null);
                // Inside the try, so a parse failure above skips storing the flag.
                storeFlag(ForegroundTrackingApplication.getInstance());
            } catch (ParseException e) {
            }
        }
        if(isOverThreshold()) {
            sumTriangular(null);
        }
        setContentView(R.layout.low_outdrivesta);
    }
}
