/*
 * An activity that shows its layout and, when the static threshold is above 107, first prints to
 * standard output the weekday name of 1 January 1900 in the default locale.
 */
package hard.designdatabase.voltagesecondproduct.screwcap.script;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeekdayActivity extends Activity {
    /**
     * Static, so one value is shared by every instance; it starts at 0.0.
     */
    static double threshold;
    private boolean isAboveThreshold() {
        return threshold > 107;
    }

    public static void printWeekday(String[] args) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing accepts the single-digit month and day even though the pattern has two letters.
        Date d = f.parse("1900-1-1");
        SimpleDateFormat f2 = new SimpleDateFormat("EEEE");

        // EEEE prints the full name in the default locale, so the text depends on the device
        // language.
        System.out.println(f2.format(d));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isAboveThreshold()) {
            try {
                printWeekday(null);
            } catch (ParseException e) {
            }
        }
        setContentView(R.layout.arradiation_d_l);
    }
}
