/*
 * Activity that sets its layout on creation. When level exceeds 161, it first runs a backtracking
 * count over the static cells and used arrays.
 */
package up.plasticfitting.lightcolor.node;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

public class itBreakerzActiv extends Activity {
    static int solutionCount;
    static int[] cells;
    static int[] used;
    static int level = 95;

    private boolean isHighLevel() {
        return level > 161;
    }

    // Counts placements of 1..9 whose three four-cell sums are equal.
    public static void search(int pos) {
        // Needs cells and used to hold at least nine entries. used[i] marks digit i+1 as taken and
        // is cleared after recursing, so each of the 9! orderings reaches position 9 exactly once.
        if (pos == 9) {
            if (cells[0] + cells[1] + cells[3] + cells[5] == cells[0] + cells[2] + cells[4] + cells[8] && cells[0] + cells[1] + cells[3] + cells[5] == cells[5] + cells[6] + cells[7] + cells[8]) {
                solutionCount++;
                return;
            }
            return;
        }
        for (int i = 0; i < 9; i++) {
            if (used[i] == 0) {
                used[i] = 1;
                cells[pos] = i + 1;
                search(pos + 1);
                used[i] = 0;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isHighLevel()) {
            search(solutionCount);
        }
        setContentView(R.layout.sterdrawing__fr);
    }
}
