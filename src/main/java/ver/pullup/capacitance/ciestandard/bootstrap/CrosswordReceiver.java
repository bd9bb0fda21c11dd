/*
 * Prints the Across clues of a crossword grid held in static arrays. Each maximal run of non-'*'
 * cells in a row is printed with the number stored in numbers at the run's first cell. onReceive
 * does the scan only when isReady returns true. It uses lookupClueNumber to fetch each number and
 * printClue for a run that reaches the end of its row.
 */
package ver.pullup.capacitance.ciestandard.bootstrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CrosswordReceiver extends BroadcastReceiver {
    static int rows;
    static int columns;
    static char[][] grid;
    static int[][] numbers;
    long limit = 0x38L;
    static int clueNumber;

    /**
     * The first assignment is overwritten, so clueNumber ends as numbers[row][col].
     */
    public static void lookupClueNumber(int i, int row, int col) {
        clueNumber = i;
        clueNumber = numbers[row][col];
    }

    public static void printClue(String word, int clueNumber) {
        if (!word.equals("") && clueNumber != -1) {
            // %3d right-aligns the number in three columns, so 7 and "CAT" print as "  7.CAT"; an
            // empty word or a number of -1 prints nothing.
            System.out.printf("%3d.%s", clueNumber, word);
            System.out.println();
        }
    }

    private boolean isReady() {
        return limit > 152L;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isReady()) {
            System.out.println("Across");

            for (int i = 0; i < rows; i++) {
                String word = "";
                int clueNumber = -1;
                for (int j = 0; j < columns; j++) {
                    if (grid[i][j] != '*') {
                        // Only the first cell of a run fetches a number; the local clueNumber
                        // shadows the static field, hence the class-qualified read.
                        if (word.length() == 0) {
                            lookupClueNumber(clueNumber, i, j);
                            clueNumber = CrosswordReceiver.clueNumber;
                        }
                        word += grid[i][j];
                    }
                    // A '*' closes the current run, e.g. row "AB*C" prints AB here and C through
                    // printClue after the loop.
                    if (grid[i][j] == '*' && !word.equals("")) {
                        System.out.printf("%3d.%s", clueNumber, word);
                        System.out.println();
                        word = "";
                        clueNumber = -1;
                    }
                }
                printClue(word, clueNumber);
            }
        }
    }
}
