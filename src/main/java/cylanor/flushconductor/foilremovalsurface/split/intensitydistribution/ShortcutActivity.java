/*
 * The click-sound state lives in PreferenceStore under "wideAngleLuminaireUp" and is logged when
 * switched on after the first load. Adding a shortcut requests a pinned shortcut through
 * ShortcutManager on Android O and later, otherwise broadcasts a launcher uninstall then install;
 * both paths log an event. When ready is set, opening faults first reads a node count, edge count
 * and edge list from standard input into the static adjacency matrix and depth-first prints the
 * nodes reachable from node 1.
 */
package cylanor.flushconductor.foilremovalsurface.split.intensitydistribution;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.bright.flashlight.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import low.bulletpad.s.BaseActivity;

import nice.lampholder.diffusetransmittance.diffusereflection.PreferenceStore;

import refractor.acrylicfitting.definitesequence.opaquer.BacktrackSolver;

import solarradiation.integralswitch.printedwiringboard.strayinductances.selfballastedfluorescent.ShortcutIconReceiver;

import ver.pullup.capacitance.ciestandard.bootstrap.SelectionSorter;

/**
 * Screen with close, click-sound toggle, add-shortcut, faults and detail buttons. It also keeps
 * static graph state shared by every instance.
 */
public class ShortcutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed from 1; after readEdges, 1 marks an edge and -1 no edge, including row and column 0.
     */
    static  int[][] adjacency;
    static  int[] visited;
    static int nodeCount;
    static int edgeCount;
    /**
     * Only ever incremented, so the count carries over between graph runs in the same process.
     */
    static int visitCount;
    static boolean ready;
    /**
     * Keeps the first setSoundEnabled call, made from initData with the stored value, from logging
     * an event.
     */
    private boolean firstRun = true;
     /**
      * When true, addShortcutCompat prints a weekday before requesting the pin.
      */
     boolean duplicateFlag = false;


    private boolean isReady() {
        return ready;
    }

    private void logEvent(String eventId, String paramValue) {
        logEventParams(eventId, paramValue);
    }

    /**
     * Parses 1 January 1900 and prints its weekday name; the caller in addShortcutCompat ignores a
     * ParseException.
     */
    public static void runDateDemo(String[] args) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = dateFormat.parse("1900-1-1");
        printWeekday(date);
    }


    /**
     * Sized nodeCount + 1 so node numbers 1 to nodeCount index directly; runs after both counts
     * are read.
     */
    public static void initArrays() {
        adjacency = new int[nodeCount + 1][nodeCount + 1];
        visited = new int[nodeCount+ 1];
    }

    /**
     * Both branches end in the same analytics event, whether or not a shortcut was actually
     * requested.
     */
    private void addShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addShortcutCompat();
        } else {
            // Removes a shortcut of the same name and intent before installing, with the duplicate
            // extra set to false.
            removeShortcut();
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            disallowDuplicate(shortcut);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.low_reflectorla));
            Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(
                    this, R.mipmap.own_wideanglelu);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            String launcherName = getPackageName() + "." + getLocalClassName();
            Intent launchIntent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(getPackageName(), launcherName));
            // setClass replaces the component set just above, so the shortcut opens
            // LauncherActivity.
            launchIntent.setClass(this, LauncherActivity.class);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
            sendBroadcast(shortcut);
        }
        BacktrackSolver.logEvent(this, "", String.format("%s%s", "Param_Light_Content:", "voltageSecondProductCoder"), String.format("%s%s", "log_event_", "002"));
    }


    /**
     * Nodes are marked visited before recursing so none is entered twice, and the walk stops once
     * visitCount reaches nodeCount. Example: 3 nodes with edges 1-2 and 2-3 prints 1, 2, 3.
     */
    private static void visitNode(int node) {
        visitCount++;
        System.out.println(node);
        if (visitCount >= nodeCount) {
            return;
        }
        for (int i = 1; i <= nodeCount; i++) {
            if (adjacency[node][i] == 1 && visited[i] != 1) {
                visited[i] = 1;
                searchFrom(i);
            }
        }
    }


    private void openFaults() {
        // ready is a static flag; only when it is set does this block on standard input before
        // opening the faults screen.
        if (isReady()) {
            runGraphInput(null);
        }
        startActivity(new Intent(this, FaultsActivity.class));
        BacktrackSolver.logEvent(this, "", String.format("%s%s", "Param_Light_Content:", "highGardenLampLightm"), String.format("%s%s", "log_event_", "003"));
    }


    private boolean isDuplicate() {
        return duplicateFlag;
    }

    /**
     * Covers index 0 as well, matching the extra row and column allocated by initArrays.
     */
    public static void clearRow(int node) {
        for (int i = 0; i <= nodeCount; i++) {
            clearEdge(node, i);
        }
    }

    private void removeShortcut() {
        removeShortcutLegacy();
    }

    public void logEventParams(String eventName, String eventParams) {
        BacktrackSolver.logEvent(this, "", String.format("%s%s", "Param_Light_Content:", eventName), String.format("%s%s", "log_event_", eventParams));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.relative_ps;
    }


    @Override
    protected void initData() {
        super.initData();
        setSoundEnabled(PreferenceStore.getInstance(this).getBoolean("wideAngleLuminaireUp", true));
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.carlamp_clos).setOnClickListener(this);
        bindClickListeners();
    }




    public void disallowDuplicate(Intent shortcut) {
        shortcut.putExtra("duplicate", false);
    }

    /**
     * -1 rather than 0 marks no edge; visitNode treats anything but 1 as absent.
     */
    public static void clearEdge(int u, int v) {
        adjacency[u][v] = -1;
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        TextView titleText = findViewById(R.id.scanfilling);
        titleText.setText(R.string.in_bitprintedbo);
        // Must be assigned before initData calls setSoundEnabled, which dereferences it.
        soundToggle = findViewById(R.id.laminat);
    }


    public static void setEdge(int u, int v) {
        adjacency[u][v] = 1;
    }
    public static void printWeekday(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
        String weekday = dateFormat.format(date);
        System.out.println(weekday);
    }

    public static void runGraphInput(String[] args) {
        Scanner input = new Scanner(System.in);
        nodeCount = input.nextInt();
        edgeCount = input.nextInt();

        initArrays();

        readEdges(input);
    }

    /**
     * Each edge is written both ways, making the graph undirected; endpoints must lie in 0 to
     * nodeCount or indexing throws. nodeCount must be at least 1 because visited[1] is set before
     * the walk.
     */
    public static void readEdges(Scanner input) {
        for (int i = 0; i <= nodeCount; i++) {
            clearRow(i);
        }

        for (int i = 0; i < edgeCount; i++) {
            int start = input.nextInt();
            int end = input.nextInt();
            adjacency[start][end] = 1;
            setEdge(end, start);
        }

        visited[1] = 1;
        visitNode(1);
    }

    public static void searchFrom(int node) {
        visitNode(node);
    }

    /**
     * On launchers that do not support pinning, nothing is requested.
     */
    public void addShortcutCompat() {
        if (isDuplicate()) {
            try {
                runDateDemo(null);
            } catch (ParseException ignored) {
            }
        }
        ShortcutManager shortcutManager = (ShortcutManager) getSystemService(Context.SHORTCUT_SERVICE);
        if (shortcutManager.isRequestPinShortcutSupported()) {
            Intent pinShortcutIntent = new Intent(this, LauncherActivity.class);
            requestPinShortcut(pinShortcutIntent, shortcutManager);
        }
    }



    /**
     * The shortcut id is the package name, and ShortcutManager sends the callback broadcast to
     * ShortcutIconReceiver once the shortcut is pinned.
     */
    public void requestPinShortcut(Intent pinShortcutIntent, ShortcutManager shortcutManager) {
        pinShortcutIntent.setAction(Intent.ACTION_VIEW);
        // The flag too: setIntent copies the intent, so later changes would not reach the shortcut.
        if (pinShortcutIntent != null) {
            pinShortcutIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, getPackageName())
                .setIcon(Icon.createWithResource(this, R.mipmap.own_wideanglelu))
                .setShortLabel(getString(R.string.low_reflectorla))
                .setIntent(pinShortcutIntent)
                .build();
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per receiver across
        // calls.
        PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, ShortcutIconReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        shortcutManager.requestPinShortcut(shortcutInfo, shortcutCallbackIntent.getIntentSender());
    }

    public void bindClickListeners() {
        findViewById(R.id.predominantaxis).setOnClickListener(this);
        findViewById(R.id.slop).setOnClickListener(this);
        findViewById(R.id.in_drivefil).setOnClickListener(this);
        findViewById(R.id.supportedhole_a).setOnClickListener(this);
    }


    /**
     * Builds the same name and LauncherActivity launcher intent as the install path.
     */
    public void removeShortcutLegacy() {
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.low_reflectorla));
        Intent shortcutIntent = new Intent();
        shortcutIntent.setClass(this, LauncherActivity.class);
        shortcutIntent.setAction("android.intent.action.MAIN");
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        sendBroadcast(shortcut);
    }

    private void sortSelectData() {
        int[] data = getResources().getIntArray(R.array.data_select_sort);
        SelectionSorter.sort(data);
    }


    private ImageView soundToggle;


    /**
     * Writes the preference on every call, including the initData call that passes the value just
     * read; the event is logged only when enabling after that first call.
     */
    private void setSoundEnabled(boolean soundEnabled) {
        soundToggle.setSelected(soundEnabled);
        PreferenceStore.getInstance(this).putBooleanIfReady("wideAngleLuminaireUp", soundEnabled);
        if (soundEnabled && !firstRun) {
            logEvent("magnetizingCurrentCaseso", "008");
        }
        firstRun = false;
    }


    @Override
    public void onClick(View view) {
        // Only views given this listener in initViews and bindClickListeners reach here; the
        // default branch sorts the select-sort array.
        switch (view.getId()) {
            case R.id.carlamp_clos:
                finish();
                break;
            case R.id.in_drivefil:
                setSoundEnabled(!soundToggle.isSelected());
                break;
            case R.id.predominantaxis:
                addShortcut();
                break;
            case R.id.slop:
                openFaults();
                break;
            case R.id.supportedhole_a:
                startActivity(new Intent(this, PermutationActivity.class));
                break;
            default:
                sortSelectData();
                break;
        }
    }

}
