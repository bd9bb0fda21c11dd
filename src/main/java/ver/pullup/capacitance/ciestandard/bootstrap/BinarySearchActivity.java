/*
 * Finds, by binary search over side length, the largest square size that can be cut at least
 * target times from a set of square pieces, and can separately print the weekday of a fixed date.
 * readAndSearch drives the search. narrowRange moves the bounds through the static low and high
 * fields, and canCover tests one candidate length. onCreate starts the search only when isRunnable
 * returns true, and it sets the layout afterwards in either case.
 */
package ver.pullup.capacitance.ciestandard.bootstrap;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

public class BinarySearchActivity extends Activity
{
    static int count;
    static int target;
    static int low;
    static int high;
    static boolean found;
    static int[] weights;
    static int[] values;
    static long limit = 0x1CL;

    public static void printEpochWeekday(String[] args)
            throws ParseException {

        // Parsing ignores the letter count of MM and dd, so the single-digit month and day are
        // accepted by the yyyy-MM-dd pattern.
        String date = "1900-1-1";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date epoch = formatter.parse(date);
        // EEEE formats the full weekday name in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");

        System.out.println(dateFormat.format(epoch));

    }

    public static void readAndSearch(String[] args) {

        Scanner scanner = new Scanner(System.in);
        // Each round below reads count side lengths into both arrays, so every piece is a square;
        // the outer loop repeats until the Scanner throws, for example at end of input.
        count = scanner.nextInt();
        target = scanner.nextInt();
        while (true) {
            int upper = 10000;
            for (int i = 0; i < count; i++) {
                values[i] = weights[i] = scanner.nextInt();
            }
            // lower is a length taken to pass canCover (1 is assumed to) and upper one that fails
            // it, so the loop stops when they are adjacent and lower is the answer. Example: one
            // piece of side 6 and target 4 ends with lower 3, since (6/3)*(6/3) is 4 while
            // (6/4)*(6/4) is 1.
            int lower = 1;
            while (lower < upper - 1) {
                narrowRange(lower, upper);
                upper = high;
                lower = low;
            }
            System.out.println(lower);
        }
    }

    /**
     * Copies the bounds into low and high, then replaces high with the midpoint if mid fails
     * canCover, or low if it passes; the caller reads both back.
     */
    public static void narrowRange(int lower, int upper) {
        low = lower;
        high = upper;
        int mid = (lower + upper) / 2;
        if (!canCover(mid)) {
            high = mid;
        } else {
            low = mid;
        }
    }

    private boolean isLimitExceeded() {
        return limit > 195L;
    }

    // True if the pieces yield at least target squares of the given side length
    public static boolean canCover(int length) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            // Integer division drops partial squares, e.g. a 7x7 piece with length 3 gives 2*2 =
            // 4; length is at least 1 because the search never goes below 1.
            sum += (values[i] / length) * (weights[i] / length);
        }
        return sum >= target;
    }

    private boolean isRunnable() {
        if (isLimitExceeded()) {
            try {
                printEpochWeekday(null);
            } catch (ParseException e) {
            }
        }
        return found;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRunnable()) {
            readAndSearch(null);
        }
		setContentView(R.layout.ext_cutoffs_vie);
    }

}
