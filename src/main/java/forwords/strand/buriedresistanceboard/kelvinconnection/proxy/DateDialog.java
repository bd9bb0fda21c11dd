/*
 * A dialog that inflates one layout, dismisses itself and then notifies an optional
 * DismissListener when its button is tapped, and writes a marker file into the app cache directory
 * on creation. Static helpers check whether a year, month and day form a real date: collectDates
 * parses them through the shared dateFormat and reformats the result, and matchDate adds a numeric
 * key to matches only when all three parts survive that round trip unchanged. The static fields
 * parts, dateFormat, yearPrefix and matches must be set before those helpers or the one-argument
 * constructor use them.
 */
package forwords.strand.buriedresistanceboard.kelvinconnection.proxy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mobile.bright.flashlight.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import low.bulletpad.s.ForegroundTrackingApplication;

public class DateDialog extends Dialog {
    /**
     * Index into parts used as both the month and the day by the one-argument constructor.
     */
    static int currentDay;
    static boolean labelShown;
    static double ratio;
    /**
     * Numeric strings that the date helpers use as months and days by index, and as the last
     * digits of the year.
     */
    static String[] parts;
    /**
     * Keys of dates that passed the round-trip check; it must be created before matchDate runs.
     */
    static HashSet<Integer> matches;
    /**
     * The pattern must put the year first and separate fields with "/", because matchDate splits
     * the formatted text on "/" and reads index 0 as the year.
     */
    static SimpleDateFormat dateFormat;
    static String yearPrefix;

    private DismissListener listener;

    String label = "E glass fibre E";

    /**
     * This runs after the two-argument constructor returns. It needs dateFormat, parts and
     * yearPrefix already set. The year is built by string concatenation, e.g. "20" + "21" gives
     * 2021.
     */
    public DateDialog(Context context) {
        this(context, R.style.from_twistofyar);
        if(exceedsThreshold()) {
            // The same entry of parts serves as the month, the day and the year suffix, so this
            // checks a date such as 21/21 in year 2021.
            collectDates(dateFormat, Integer.parseInt(yearPrefix + parts[currentDay]), currentDay, currentDay);
        }
    }

    public DateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private boolean isLabelShown() {
        return labelShown;
    }

    private boolean exceedsThreshold() {
        return ratio > 190;
    }

    public static void collectDates(SimpleDateFormat format, int i, int j, int k) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range date rolls over instead
            // of failing: with a yyyy/MM/dd pattern, 2021/02/30 reformats as 2021/03/02.
            String dateNew = format.format(format.parse(i + "/" + parts[j] + "/" + parts[k]));
            matchDate(dateNew.split("/"), i, j, k);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static void matchDate(String[] arr, int i, int j, int k) {
        int yearNew = Integer.parseInt(arr[0]);
        int monthNew = Integer.parseInt(arr[1]);
        int dayNew = Integer.parseInt(arr[2]);
        // Each part is compared with its input in turn, so a rolled-over date like 2021/03/02 from
        // 02/30 fails on the month and is not recorded.
        if (i == yearNew) {
            int monthOld = Integer.parseInt(parts[j]);
            if (monthOld == monthNew) {
                int dayOld = Integer.parseInt(parts[k]);
                if(dayOld == dayNew) {
                    // The formatted parts are joined as text before parsing, e.g. "2021", "03",
                    // "02" gives 20210302.
                    int key = Integer.parseInt(arr[0] + arr[1] + arr[2]);
                    matches.add(key);
                }
            }
        }
    }


    private static void fillCodeMap(String code, Map<String, String> codeMap) {
        // Level i holds up to 2^i - 1 characters under keys "" + i + j. For the 15-character
        // label, ceil(sqrt(15)) = 4 levels take 1, 3 and 7 characters and the last 4 go to keys
        // "40" to "43".
        int numNodes = (int)Math.ceil(Math.sqrt(code.length()));
        int charIndex = 0;
        for(int i = 1; i<= numNodes; i++) {
            for(int j = 0; j < Math.pow(2, i) - 1; j++) {
                if(charIndex < code.length()) {
                    codeMap.put("" + i + j, String.valueOf(code.charAt(charIndex)));
                    charIndex++;
                }
            }
        }
    }

    public void writeMarkerFile(Context context) {
        // The file is created only on the first run; later calls skip the write and keep the
        // existing content.
        String path = context.getCacheDir().getAbsolutePath() + File.separator + "mineFormaldehyd";
        File locFile = new File(path);
        if(!locFile.exists()) {
            try {
                locFile.createNewFile();
                FileWriter fw = new FileWriter(path);  //会自动把之前的文件覆盖掉
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write("crossover");
                bw.close();
            } catch (Exception e) {
            }
        }
        // Runs whether or not the file was written, so a tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public void applyLabel() {
        fillCodeMap(label, new HashMap<String, String>());
    }

    /**
     * Only stores the listener, plus the label step when labelShown is set; the caller still has
     * to call show().
     */
    public void showWithListener(DismissListener listener) {
        if(isLabelShown()) {
            applyLabel();
        }
        setListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_mercuryvapour);
        findViewById(R.id.colourappearanc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        // Uses the application instance rather than the dialog's own context, so the cache path is
        // the app-wide one.
        writeMarkerFile(ForegroundTrackingApplication.getInstance());
    }

    public interface DismissListener {
        void onDismissed();
    }
}
