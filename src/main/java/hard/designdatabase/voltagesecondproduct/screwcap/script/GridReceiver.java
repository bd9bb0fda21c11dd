/*
 * A broadcast receiver that, when its static flags allow, counts the weekdays on which the 13th
 * falls in each month of 1900 and spreads values through a static grid. fillGrid passes each cell
 * half down and half down-right through rows 0 to 29, then printGridStats prints the minimum, the
 * maximum and a scaled ratio over the first 30 columns of row 29. grid must already hold at least
 * 30 rows, each longer than the one above it.
 */
package hard.designdatabase.voltagesecondproduct.screwcap.script;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class GridReceiver extends BroadcastReceiver {
    static double[][] grid;
    static double minValue;
    static boolean ready;
    static boolean enabled;

    public static void tallyThirteenths(String[] args) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

        // 1 - 12
        int month_1 = 1, month_2 = 12;

        // 0 - 6 星期1~星期日
        int[] daysOfWeek = new int[7];

        // Runs once, with i = 0, so only the year 1900 is covered.
        for (int i = 0; i < 1; i++) {
            for (int j = month_1; j <= month_2; j++) {

                // The additions run left to right as numbers before the string, giving
                // "1900-1-13", not "01900".
                String firstDay = i + 1900 + "-" + j + "-13";
                logLine(firstDay);

                Date d = f.parse(firstDay);
                SimpleDateFormat
                        f2 = new SimpleDateFormat("EEEE");

                String dayOfWeek = f2.format(d);
                System.out.println(dayOfWeek);

                // Only Chinese-locale weekday names match, so under any other default locale no
                // count is increased.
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

    private boolean isEnabled() {
        return enabled;
    }

    public static void printGridStats() {
        // Double.MIN_VALUE is the smallest positive double, so max starts just above zero.
        double min = Double.MAX_VALUE, max = Double.MIN_VALUE;
        for (int i =0; i < 30; i++) {
            updateMin(i, min);
            // updateMin hands back the smaller value through minValue, so min follows it each
            // round.
            min = minValue;
            if (grid[29][i] > max) {
                max = grid[29][i];
            }
        }
        System.out.println(min);
        System.out.println(max);
        System.out.println(2086458231d / min * max);
    }

    public static void logLine(String str) {
        System.out.println(str);
    }

    /**
     * The result is returned through minValue: the smaller of min and grid[29][i].
     */
    public static void updateMin(int i, double min) {
        minValue = min;
        if(grid[29][i] < min) {
            minValue = grid[29][i];
        }
    }

    public static void fillGrid(String[] args) {
        for (int i = 0; i < 29; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                // Adds rather than assigns, so values already in row i + 1 are kept: a single 8 at
                // grid[0][0] gives row 1 [4,4] and row 2 [2,4,2].
                grid[i + 1][j] += grid[i][j] / 2;
                // Writing to column j + 1 requires each row to be at least one longer than the row
                // above it.
                grid[i + 1][j + 1] += grid[i][j] / 2;
            }
        }
        printGridStats();
    }

    private boolean isActive() {
        // The weekday tally runs only as a side effect of this check; the returned value comes
        // from ready alone.
        if(isEnabled()) {
            try {
                tallyThirteenths(null);
            } catch (ParseException e) {
            }
        }
        return ready;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(isActive()) {
            fillGrid(null);
        }
    }
}
