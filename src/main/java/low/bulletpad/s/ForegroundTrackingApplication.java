/*
 * Keeps a process-wide instance of the application and watches activity lifecycle events so the
 * torch SOS signal can be stopped when the app leaves the foreground. When any activity stops, a
 * stored boolean preference is read. If it is false and ActivityManager shows no foreground
 * process or top task for this package, TorchController.stopSos is called. On memory trim the
 * class can also print an across-clue listing of a crossword grid held in static fields, gated by
 * the active and autoRun flags. The foreground checks use inForeground, inForegroundProcess and
 * inForegroundTask as scratch state shared between updateForeground and its two helpers.
 */
package low.bulletpad.s;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

import nice.lampholder.diffusetransmittance.diffusereflection.PreferenceStore;
import nice.lampholder.diffusetransmittance.diffusereflection.TorchController;

public class ForegroundTrackingApplication extends Application {
    /**
     * clueNumber and cellNumber are static scratch values through which recordClue and
     * recordCellNumber hand the chosen clue number back to printCrossword.
     */
    static int   clueNumber;
    static int   columns;
    static int   rows = 73;
    static int   cellNumber;
    /**
     * numbers holds a clue number for each cell, and grid holds the cell letters, with '*' for a
     * blocked cell. Both must cover rows by columns.
     */
    static int[][] numbers;
    static char[][] grid;
    boolean inForeground;
    boolean visible;
    boolean inForegroundProcess;
    boolean inForegroundTask;
    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static ForegroundTrackingApplication instance;
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The preference is read with a default of true, so when it has never been stored,
            // stopSos is not reached.
            onForegroundChanged(PreferenceStore.getInstance(ForegroundTrackingApplication.this).getBoolean("freedTravelingSalesmanProblempMode", true));
        }
    };
    static boolean autoRun;
    static boolean active;

    private void onForegroundChanged(boolean visible) {
        this.visible = visible;

        // stopSos runs only when the preference is false and the ActivityManager check finds the
        // app out of the foreground.
        if (!visible && !checkForeground(this)) {
            TorchController.getInstance().stopSos();
        }
    }

    private boolean isActive() {
        // When autoRun is set, runDefault runs first; the result still comes only from active.
        if (isAutoRun()) {
            runDefault();
        }
        return active;
    }

    public static ForegroundTrackingApplication getInstance() {
        return instance;
    }

    public static void doNothing(String[] args) {

    }

    public static void printClue(String clue, int clueNumber) {
        // Skips runs that were never started: an empty string or the -1 sentinel number prints
        // nothing. %3d right-aligns the number in three columns.
        if (!clue.equals("") && clueNumber != -1) {
            System.out.printf("%3d.%s", clueNumber, clue);
            System.out.println();
        }
    }

    /**
     * An empty clue means the current cell starts a new run, so the number becomes numbers[i][j];
     * otherwise the passed number is kept.
     */
    public static void recordClue(String clue, int clueNumber, int i, int j) {
        ForegroundTrackingApplication.clueNumber = clueNumber;
        if (clue.length() == 0) {
            recordCellNumber(ForegroundTrackingApplication.clueNumber, i, j);
            ForegroundTrackingApplication.clueNumber = cellNumber;
        }
    }

    private boolean checkForeground(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        updateForeground(activityManager, ctx, false);
        return inForeground;
    }

    public static void recordCellNumber(int clueNumber, int i, int j) {
        ForegroundTrackingApplication.cellNumber = clueNumber;
        ForegroundTrackingApplication.cellNumber = numbers[i][j];
    }

    private static void printCrossword() {
        // Output result
        System.out.println("Across");
        for (int i = 0; i < rows; i++) {
            String str        = "";
            int    clueNumber = -1;
            for (int j = 0; j < columns; j++) {
                if (grid[i][j] != '*') {
                    recordClue(str, clueNumber, i, j);
                    // clueNumber is read back after every letter, so the number chosen at the
                    // run's first cell survives until the run is printed. Example: a row A B * C
                    // with number 1 at the first cell and 2 at the last prints "  1.AB" at the
                    // star and "  2.C" after the row ends.
                    clueNumber = ForegroundTrackingApplication.clueNumber;
                    str += grid[i][j];
                }

                if (grid[i][j] == '*') {
                    if (!str.equals("")) {
                        System.out.printf("%3d.%s", clueNumber, str);
                        System.out.println();
                        str        = "";
                        clueNumber = -1;
                    }
                }
            }
            // Prints a run that reaches the row's last column, since no '*' follows it.
            printClue(str, clueNumber);
        }
    }

    private boolean isAutoRun() {
        return autoRun;
    }

    public void updateProcessForeground(ActivityManager.RunningAppProcessInfo foregroundProcess, Context ctx, boolean visible) {
        this.inForegroundProcess = visible;
        // Starts from the passed flag and becomes true when the package list contains this app's
        // package, so a true input is never cleared.
        for (String activeProcess : foregroundProcess.pkgList) {
            if (activeProcess.equals(ctx.getPackageName())) {
                this.inForegroundProcess = true;
            }
        }
    }

    public void updateTaskForeground(ComponentName foregroundTaskActivity, Context ctx, boolean visible) {
        this.inForegroundTask = visible;
        if (foregroundTaskActivity.getPackageName().equals(ctx.getPackageName())) {
            this.inForegroundTask = true;
        }
    }

    public void runDefault() {
        doNothing(null);
    }

    public void printCrosswordIfActive() {
        if (isActive()) {
            printCrossword();
        }
    }

    public void updateForeground(ActivityManager activityManager, Context ctx, boolean visible) {
        this.inForeground = visible;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Checks the foreground processes for this app's package
            if (activityManager != null) {
                // inForeground only moves from false to true. Each foreground process is checked
                // using the current value as its starting point, so one match anywhere keeps the
                // result true.
                for (ActivityManager.RunningAppProcessInfo foregroundProcess : activityManager.getRunningAppProcesses()) {
                    if (foregroundProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        updateProcessForeground(foregroundProcess, ctx, this.inForeground);
                        this.inForeground = this.inForegroundProcess;
                    }
                }
            }
        } else {
            // Older versions inspect only the top task and compare its top activity's package with
            // this app's package.
            List<ActivityManager.RunningTaskInfo> foregroundTaskInfo = activityManager.getRunningTasks(1);
            if (ctx != null) {
                ctx.getMainLooper();
            }
            ComponentName foregroundTaskActivity = foregroundTaskInfo.get(0).topActivity;
            updateTaskForeground(foregroundTaskActivity, ctx, this.inForeground);
            this.inForeground = this.inForegroundTask;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
        // printCrosswordIfActive prints only when active is true, after first running runDefault
        // if autoRun is set.
        printCrosswordIfActive();
    }
}
