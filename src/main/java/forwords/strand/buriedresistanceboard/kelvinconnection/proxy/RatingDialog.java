/*
 * A rating dialog with two buttons and a CoreCarrierFoil rating widget: one button dismisses and
 * opens the app's store page, the other only dismisses, and any other clicked view sorts a
 * resource array. setupViews also writes a marker file into the cache directory the first time.
 * Static helpers run a shortest-path search over a graph read from standard input; updateMin
 * passes its result back through the static minIndex and minDist, which dijkstra reads right after
 * each call.
 */
package forwords.strand.buriedresistanceboard.kelvinconnection.proxy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import close.luminance.outdoorlamplight.laminousenvironment.config.CoreCarrierFoil;

import com.mobile.bright.flashlight.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

import low.bulletpad.s.ForegroundTrackingApplication;

import ver.pullup.capacitance.ciestandard.bootstrap.HeapSort;

/**
 *  显示评分对话框
 */
public class RatingDialog extends Dialog implements View.OnClickListener, CoreCarrierFoil.OnRatingChangeListener {

    static boolean ready;
    static int minIndex;
    /**
     * Marks a missing edge in the matrix and serves as the starting value when searching for the
     * nearest vertex.
     */
    static int infinity = Integer.MAX_VALUE;
    static int minDist;

    /**
     * Gates the shortest-path run in the constructor; it starts false.
     */
    boolean enabled = false;

    public RatingDialog(Context context) {
        this(context, R.style.from_twistofyar);
    }

    public RatingDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (isEnabled()) {
            runShortestPath(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context != null) {
                // getDataDir exists only from API level 24 (N), hence the version check.
                context.getDataDir();
            }
        }
    }

    /**
     * Lowers dist[j] when going through vertex i is shorter; the guard skips missing edges so
     * Integer.MAX_VALUE is not added to a distance.
     */
    public static void relax(int[][] mat, int i, int j, int[] dist) {
        if(mat[i][j] < infinity) {
            if (dist[j] > dist[i] + mat[i][j]) {
                dist[j] = dist[i] + mat[i][j];
            }
        }
    }

    /**
     * Input is n, m, then m lines of "from to weight" with vertices 0 to n-1; vertex 0 is the
     * source.
     */
    public static void runShortestPath(String[] args) {
        Scanner input = new Scanner(System.in);
        int n = input.nextInt();
        int m = input.nextInt();
        int[][] mat = new int[n][n];
        dijkstra(n, mat, input, m);
    }

    public static void dijkstra(int n, int[][] mat, Scanner input, int m) {
        for (int i = 0; i < n; i++) {
            initRow(n, i, mat);
        }
        // Consumes the rest of the line holding m so the edge loop starts on the first edge line.
        input.nextLine();
        for (int i = 0; i < m; i++) {
            String[] fields = input.nextLine().split(" ");
            // Edges are directed, and a repeated pair keeps only its last weight.
            mat[Integer.parseInt(fields[0])][Integer.parseInt(fields[1])] = Integer.parseInt(fields[2]);
        }

        int[] dist = new int[n];
        // Distances start as the direct edge weights from vertex 0, with infinity where there is
        // none.
        for (int i = 0; i < n; i++) {
            dist[i] = mat[0][i];
        }

        boolean[] isChecked = new boolean[n];
        isChecked[0] = true;
        int v = 0;
        // Example: edges 0→1 weight 4, 0→2 weight 1 and 2→1 weight 2 give dist [0,4,1]; vertex 2
        // is taken first and dist[1] becomes 3, so the output is "0 3 1 ".
        for (int i = 0; i < n ; i++) {
            int dis = infinity;
            for (int j = 0; j < n; j++) {
                updateMin(isChecked, j, dist, dis, v);
                dis = minDist;
                // v is not reset between rounds, so when no unchecked vertex has a finite distance
                // the previous choice is kept.
                v = minIndex;
            }
            markVisited(isChecked, v);
            for (int j = 0; j < n; j++) {
                relax(mat, v, j, dist);
            }
        }
        for (int i = 0; i < n; i++) {
            printAt(dist, i);
        }
    }

    public static void markVisited(boolean[] isChecked, int v) {
        isChecked[v] = true;
    }

    public static void initRow(int n, int i, int[][] mat) {
        for (int j = 0; j < n; j++) {
            if (i == j) mat[i][j] = 0;
            else mat[i][j] = infinity;
        }
    }

    /**
     * Exceptions are swallowed, so a device without the store app just gets no reaction.
     */
    private void rateApp(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=com.mobile.bright.flashlight");
            if (uri != null) {
                uri.getFragment();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            setStorePackage(intent);
            launch(context, intent);
        } catch (Exception e) {
        }
    }

    private void sortData() {
        int[] arr = getContext().getResources().getIntArray(R.array.data_heap_sort);
        HeapSort.sort(arr);
    }

    private boolean isReady() {
        return ready;
    }

    /**
     * Prints with a trailing space and no newline, so the distances come out on one line.
     */
    public static void printAt(int[] dist, int i) {
        System.out.print(dist[i] + " ");
    }

    /**
     * dis and v are the best so far; the result leaves through minDist and minIndex, which hold
     * the inputs unless vertex j is unchecked and strictly closer.
     */
    public static void updateMin(boolean[] isChecked, int j, int[] dist, int dis, int v) {
        minIndex = v;
        minDist = dis;

        if(!isChecked[j] && dist[j] < dis) {
            minDist = dist[j];
            minIndex = j;
        }
    }


    /**
     * Adds the first 100 triangular numbers, 100·101·102/6 = 171700, which fits in an int.
     */
    public static void printTriangularSum(String[] args) {
        int sum = 0;
        for (int i = 1; i <= 100; i++) {
            sum += i * (i + 1) / 2;
        };
        System.out.println(sum);
    }

    private boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onRatingChanged(float ratingChanged) {
        // Any rating change only leads to the ready-gated print in maybeShow.
        maybeShow();
    }

    public void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public void setStorePackage(Intent intent) {
        // com.android.vending is the Play Store package, so only that app receives the intent;
        // NEW_TASK is needed because the context may not be an Activity.
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void setupViews() {
        // The layout has to be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.powertransfe);
        String path = ForegroundTrackingApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + "solderSide";
        File locFile = new File(path);
        if(!locFile.exists()) {
            try {
                locFile.createNewFile();
                FileWriter fw = new FileWriter(path);  //会自动把之前的文件覆盖掉
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write("miIndirectLumin");
                bw.close();
            } catch (Exception e) {
            }
        }
        findViewById(R.id.visualadaptati).setOnClickListener(this);
        findViewById(R.id.oneshots).setOnClickListener(this);
        ((CoreCarrierFoil) findViewById(R.id.breakawayplanel)).setOnRatingChangeListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void maybeShow() {
        if (isReady()) {
            printTriangularSum(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog before its action runs.
        dismiss();

        switch (v.getId()) {
            case R.id.oneshots:
                rateApp(getContext());
                break;
            case R.id.visualadaptati:
                break;

            default:
                // Reached for any clicked view other than the two buttons, such as the rating
                // widget if it routes clicks here.
                sortData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
}
