/*
 * An activity that shows its layout and, only while ready is true, first prints the weekday name
 * of 1 January 1900 to standard output.
 */
package hard.designdatabase.voltagesecondproduct.screwcap.script;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EnabledWeekdayActivity extends Activity {
    boolean ready = false;

    private boolean isEnabled() {
        return ready;
    }

    public static void printWeekday(String[] args) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // The yyyy-MM-dd pattern still parses the single-digit month and day in "1900-1-1".
        Date d = f.parse("1900-1-1");
        // EEEE gives the full weekday name in the device's default locale.
        SimpleDateFormat f2 = new SimpleDateFormat("EEEE");

        System.out.println(f2.format(d));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isEnabled()) {
            try {
                printWeekday(null);
            } catch (ParseException e) {
            }
        }
        setContentView(R.layout.ightsource_reff);
    }
}
