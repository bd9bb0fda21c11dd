/*
 * A broadcast receiver that, when level exceeds 183, prints each 13th of 1900, the weekday name
 * for it, and a count per weekday. level starts at 2 and nothing in this class changes it. The
 * counts rely on Chinese-locale weekday names from the default locale, indexed Monday first.
 */
package hard.designdatabase.voltagesecondproduct.screwcap.script;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class LevelReceiver extends BroadcastReceiver {
    int level = 2;

    private boolean exceedsLevel() {
        return level > 183;
    }

    /**
     * Each date is printed before it is parsed, then its weekday name, and finally the seven
     * totals as one array.
     */
    public static void logThirteenths(String[] args) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

        // 1 - 12
        int month_1 = 1, month_2 = 12;

        // 0 - 6 星期1~星期日
        int[] daysOfWeek = new int[7];

        // Loops once, with i = 0, so only the year 1900 is covered.
        for (int i = 0; i < 1; i++) {
            for (int j = month_1; j <= month_2; j++) {

                // 0 + 1900 is computed as a number before the string joins start, giving
                // "1900-1-13" for January.
                String firstDay = i + 1900 + "-" + j + "-13";
                System.out.println(firstDay);

                Date d = f.parse(firstDay);
                SimpleDateFormat
                        f2 = new SimpleDateFormat("EEEE");

                String dayOfWeek = f2.format(d);
                System.out.println(dayOfWeek);

                // A name that matches no case is printed but not counted, so the totals can add up
                // to less than 12.
                switch (dayOfWeek) {
                    case "星期一":{
                        daysOfWeek[0]++;
                        break;
                    }
                    case "星期二":{
                        daysOfWeek[1]++;
                        break;
                    }
                    case "星期三":{
                        daysOfWeek[2]++;
                        break;
                    }
                    case "星期四":{
                        daysOfWeek[3]++;
                        break;
                    }
                    case "星期五":{
                        daysOfWeek[4]++;
                        break;
                    }
                    case "星期六":{
                        daysOfWeek[5]++;
                        break;
                    }
                    case "星期日":{
                        daysOfWeek[6]++;
                        break;
                    }
                }
            }

            System.out.println(Arrays.toString(daysOfWeek));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A parse failure is swallowed and simply ends the output early.
        if(exceedsLevel()) {
            try {
                logThirteenths(null);
            } catch (ParseException e) {
            }
        }
    }
}
