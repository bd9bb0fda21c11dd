/*
 * Text view that can tally on which weekday the 13th of each month of 1900 falls. The constructor
 * runs countWeekdaysOn13th only when isAboveThreshold returns true, then touches the context's
 * cache directory, and drops any ParseException. countWeekdaysOn13th builds each date string,
 * formats its full weekday name, prints it through printLine and counts it.
 */
package ver.pullup.capacitance.ciestandard.bootstrap;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class WeekdayCountView extends AppCompatTextView {
    float threshold;

    public WeekdayCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(isAboveThreshold()) {
            try {
                WeekdayCountView.countWeekdaysOn13th(null);
                if(context != null) {
                    context.getCacheDir();
                }
            } catch (ParseException p) {
            }
        }
    }

    private boolean isAboveThreshold() {
        return threshold > 160f;
    }

    public static void countWeekdaysOn13th(String[] args) throws ParseException {

        String s;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        int[] daysCount = {0, 0, 0, 0, 0, 0, 0};

        // The year loop runs once, for 1900 only.
        for (int year = 0; year < 1; year++) {
            int month = 1;
            while (month <= 12) {
                // Strings like "1900-3-13" parse because the letter count of MM is ignored when
                // parsing.
                s = (1900 + year) + "-" + month + "-13";
                System.out.println(s);
                Date date = formatter.parse(s);
                // EEEE yields the weekday name in the default locale. The case labels are the
                // Chinese names for Monday to Sunday, mapped to indexes 0 to 6, so names from
                // other locales match no case and go uncounted.
                String dayName = new SimpleDateFormat("EEEE").format(date);
                printLine(dayName);
                switch (dayName) {
                    case "星期一":
                        daysCount[0]++;
                        break;
                    case "星期二":
                        daysCount[1]++;
                        break;
                    case "星期三":
                        daysCount[2]++;
                        break;
                    case "星期四":
                        daysCount[3]++;
                        break;
                    case "星期五":
                        daysCount[4]++;
                        break;
                    case "星期六":
                        daysCount[5]++;
                        break;
                    case "星期日":
                        daysCount[6]++;
                        break;
                }
                month++;
            }
            // The seven counts are printed after all twelve months.
            System.out.println(Arrays.toString(daysCount));
        }
    }

    public static void printLine(String date) {
        System.out.println(date);
    }
}
