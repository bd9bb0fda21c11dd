/*
 * Counts the ways to place digits 1 to 9 once each in nine slots so that the slots at indexes
 * 0,1,3,5, at 0,2,4,8 and at 5,6,7,8 all have equal sums. placeDigit does the backtracking over
 * the static used, board and solutions fields.
 */
package ver.pullup.capacitance.ciestandard.bootstrap;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

public class DigitPuzzleActivity extends Activity {
    static int[] used;
    static int solutions;
    static int[] board;


    public static void placeDigit(int pos) {
        if (pos == 9) {
            if ((board[0] + board[1] + board[3] + board[5] == board[0] + board[2] + board[4] + board[8]) && (board[0] + board[1] + board[3] + board[5] == board[5] + board[6] + board[7] + board[8])) {
                solutions++;
            }
            return;
        }
        for (int i = 0; i < 9; i++) {
            if (used[i] == 0) {
                used[i] = 1;
                board[pos] = i + 1;
                placeDigit(pos + 1);
                // Clearing the flag after the recursive call frees the digit for later branches,
                // so all 9! = 362880 orders are tried when starting from position 0.
                used[i] = 0;
            }
        }
    }


    private boolean isTestMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isTestMode()) {
            // The start position is the current solutions value, which is 0 before any count.
            placeDigit(solutions);
        }
        setContentView(R.layout.nishedfabrica_v);
    }
}
