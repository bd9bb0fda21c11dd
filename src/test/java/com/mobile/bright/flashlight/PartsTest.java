/*
 * Robolectric tests for the app's remaining parts. Every listed activity and receiver must be
 * declared in the manifest and must run without throwing. Several custom views must construct.
 * Four int sorters must match Arrays.sort. Console demos, run through demo with redirected
 * standard streams, must print known answers.
 */
package com.mobile.bright.flashlight;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.util.AttributeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.function.Consumer;

import cylanor.flushconductor.foilremovalsurface.split.intensitydistribution.PalindromeView;
import cylanor.flushconductor.foilremovalsurface.split.intensitydistribution.StarterKeyView;
import forwords.strand.buriedresistanceboard.kelvinconnection.proxy.PathReceiver;
import forwords.strand.buriedresistanceboard.kelvinconnection.proxy.RatingDialog;
import hard.designdatabase.voltagesecondproduct.screwcap.script.EnabledWeekdayActivity;
import hard.designdatabase.voltagesecondproduct.screwcap.script.GridReceiver;
import hard.designdatabase.voltagesecondproduct.screwcap.script.GuessGameActivity;
import hard.designdatabase.voltagesecondproduct.screwcap.script.LevelReceiver;
import hard.designdatabase.voltagesecondproduct.screwcap.script.SinCosReceiver;
import hard.designdatabase.voltagesecondproduct.screwcap.script.ThresholdActivity;
import hard.designdatabase.voltagesecondproduct.screwcap.script.WeekdayActivity;
import low.bulletpad.s.AHoActivity;
import low.bulletpad.s.MotherBoardLess;
import low.bulletpad.s.SunshineDuratio;
import low.bulletpad.s.adiationoActivi;
import low.bulletpad.s.laneEnteraActiv;
import nice.lampholder.diffusetransmittance.diffusereflection.ctColourcReceiv;
import nice.lampholder.diffusetransmittance.diffusereflection.ryInnerqActivit;
import nice.lampholder.diffusetransmittance.diffusereflection.wnDiffuseSkyRad;
import up.plasticfitting.lightcolor.node.eInfinityBusSys;
import up.plasticfitting.lightcolor.node.itBreakerzActiv;
import ver.pullup.capacitance.ciestandard.bootstrap.BinarySearchActivity;
import ver.pullup.capacitance.ciestandard.bootstrap.CrosswordReceiver;
import ver.pullup.capacitance.ciestandard.bootstrap.DigitPuzzleActivity;
import ver.pullup.capacitance.ciestandard.bootstrap.HeapSort;
import ver.pullup.capacitance.ciestandard.bootstrap.IntSorter;
import ver.pullup.capacitance.ciestandard.bootstrap.MazeReceiver;
import ver.pullup.capacitance.ciestandard.bootstrap.SelectionSorter;
import ver.pullup.capacitance.ciestandard.bootstrap.ShellSorter;
import ver.pullup.capacitance.ciestandard.bootstrap.SortDemoActivity;
import ver.pullup.capacitance.ciestandard.bootstrap.WeekdayCountView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.reset();
    }

    @Test
    public void otherScreensReceiversAndViewsWorkWithDemosGated() throws Exception {
        // Each screen is built through setup() and must not finish itself and must set a content
        // view. getActivityInfo throws NameNotFoundException for a class the manifest lacks, which
        // fails the test.
        Class<?>[] screens = {itBreakerzActiv.class, wnDiffuseSkyRad.class, ryInnerqActivit.class, BinarySearchActivity.class,
                SortDemoActivity.class, DigitPuzzleActivity.class, WeekdayActivity.class, GuessGameActivity.class,
                ThresholdActivity.class, EnabledWeekdayActivity.class, laneEnteraActiv.class, adiationoActivi.class, AHoActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertFalse(screen.getName(), activity.isFinishing());
            assertNotNull(screen.getName(), shadowOf(activity).getContentView());
            app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0);
        }

        Class<?>[] receivers = {ctColourcReceiv.class, PathReceiver.class, CrosswordReceiver.class, MazeReceiver.class,
                SinCosReceiver.class, LevelReceiver.class, GridReceiver.class, MotherBoardLess.class};
        for (Class<?> receiver : receivers) {
            // Checks the manifest declaration; the receiver is then made with its no-argument
            // constructor and given an empty Intent, which must not throw.
            app.getPackageManager().getReceiverInfo(new ComponentName(app, receiver), 0);
            ((BroadcastReceiver) receiver.getDeclaredConstructor().newInstance()).onReceive(app, new Intent());
        }

        // The views get an activity host and an empty attribute set, and only their constructors
        // must not throw.
        Activity host = Robolectric.buildActivity(laneEnteraActiv.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        new PalindromeView(host, attrs);
        new StarterKeyView(host, attrs);
        new eInfinityBusSys(host, attrs);
        new SunshineDuratio(host, attrs);
        new WeekdayCountView(host, attrs);
    }

    @Test
    public void sortersSortAscendingInPlace() {
        // Java cannot create generic arrays, so a raw Consumer array is used, and the casts give
        // each method reference its int[] target type.
        Consumer<int[]>[] sorters = new Consumer[]{
                (Consumer<int[]>) ShellSorter::sort, (Consumer<int[]>) SelectionSorter::sort,
                (Consumer<int[]>) IntSorter::sort, (Consumer<int[]>) HeapSort::sort};
        // The inputs cover a resource array, an empty array, a single element, duplicates with a
        // negative value, and ten values in reverse order.
        int[][] inputs = {app.getResources().getIntArray(R.array.data_quick_sort), {}, {7}, {3, 3, 1, 3, -2, 0, 3},
                {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
        for (Consumer<int[]> sorter : sorters) {
            for (int[] input : inputs) {
                // Each sorter works on its own copy, so the input stays intact for the next sorter
                // and for the failure message; Arrays.sort on a second copy gives the expected
                // order.
                int[] actual = input.clone();
                int[] expected = input.clone();
                Arrays.sort(expected);
                sorter.accept(actual);
                assertArrayEquals(Arrays.toString(input), expected, actual);
            }
        }
    }

    /** Runs a demo on the given standard input and returns what it printed. */
    private static String demo(String input, Runnable demo) {
        // The old streams are kept and restored in finally, even if the demo throws, so later
        // output goes to the real console.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes()));
            System.setOut(new PrintStream(printed, true));
            demo.run();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void gatedDemosGiveRightAnswers() {
        // node 2 is reached more cheaply through node 1, node 3 only through node 2
        String graph = "4 4\n0 1 1\n1 2 2\n0 2 5\n2 3 1\n";
        // From node 0 the distances are 1 to node 1, 1+2 = 3 to node 2 (beating the direct 5), and
        // 3+1 = 4 to node 3. Both shortest-path demos print them space-separated with a trailing
        // space, given a null argument.
        assertEquals("0 1 3 4 ", demo(graph, () -> AHoActivity.printShortestPaths(null)));
        assertEquals("0 1 3 4 ", demo(graph, () -> RatingDialog.runShortestPath(null)));
        int none = Integer.MAX_VALUE;
        // Integer.MAX_VALUE marks a missing edge, and the matrix holds the same four edges as the
        // graph text.
        int[][] weights = {{0, 1, 5, none}, {none, 0, 2, none}, {none, none, 0, 1}, {none, none, none, 0}};
        // The starting distances are a copy of row 0, so the matrix stays unchanged. With only
        // node 0 marked, the largest distance printed is 4.
        assertEquals("4\n", demo("", () -> SunshineDuratio.printMaxDistance(weights[0].clone(), weights,
                new boolean[]{true, false, false, false}, 0)));

        // won with exactly six misses; won before seven later misses
        assertEquals("Round 1\nYou win.\nRound 2\nYou win.\n",
                demo("1\nab\ncdefghab\n2\nab\nabcdefghi\n-1\n", () -> GuessGameActivity.runGame(null)));
    }
}
