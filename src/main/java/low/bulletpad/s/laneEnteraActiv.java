/*
 * Activity that, only while threshold exceeds 165, prints the weekday name of the first day of
 * 1900. The default threshold of 0 leaves that step off.
 */
package low.bulletpad.s;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class laneEnteraActiv extends Activity {
    static float threshold;

    private boolean isEnabled() {
        return threshold > 165;
    }

    public static void printWeekdayOf1900(String[] args) throws ParseException {
        // The single-digit month and day still parse against yyyy-MM-dd, and the weekday name uses
        // the default locale.
        Date             date          = new SimpleDateFormat("yyyy-MM-dd").parse("1900-1-1");
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
        System.out.println(weekdayFormat.format(date));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEnabled()) {
            try {
                laneEnteraActiv.printWeekdayOf1900(null);
            } catch (ParseException e) {

            }
        }
        setContentView(R.layout.from_pullup_lay);
    }
}
