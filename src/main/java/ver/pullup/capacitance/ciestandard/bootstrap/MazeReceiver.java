/*
 * Holds two independent searches over static state. The maze part walks every simple path from
 * cell (1, 1) with walk and tryCell; showMaze starts it, and each arrival at the exit prints the
 * maze with the current path. The grid part, started by solveAll from handleIntent, lists every
 * set of five cells on a 3x4 grid that forms one orthogonally connected group, then prints the
 * total. positions holds the current set and is shared by solveAll, enumerate and the flood fill
 * in visit.
 */
package ver.pullup.capacitance.ciestandard.bootstrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public class MazeReceiver extends BroadcastReceiver{
    static int [][] maze;
    static boolean exitFound;
    static boolean disabled;
    static int solutionCount;
    static int exitRow;
    static int exitCol;
    static int [][] visited;
    static boolean enabled;
    static int [][] moves;


    // Depth-first walk from (i, j); prints the maze with the path once the exit is reached
    public static void walk(int i, int j) {

        // The exit check comes before the wall check and returns, so a path never continues past
        // the exit.
        if (i == exitRow && j == exitCol) {
            recordSolution();
            return;
        }
        // Cells holding 2 are walls.
        if (maze[i][j] == 2) {
            return;
        }
        // moves holds row and column offsets; each neighbour is handed to tryCell.
        for (int move = 0; move < moves.length; move++) {
            int nextRow = i + moves[move][0];
            int nextCol = j + moves[move][1];
            if (nextRow < maze.length && nextCol < maze[nextRow].length &&
                    nextRow >= 0 && nextCol >= 0) {
                tryCell(nextRow, nextCol);
            }
        }
    }
    /**
     * Five cell indexes from 0 to 11 in strictly increasing order, with row = index / 4 and column
     * = index % 4.
     */
    static int[] positions;

    private static boolean allPlaced() {
        // When the disabled flag is set, the maze is shown and walked before each check.
        if(isDisabled()) {
            showMaze(null);
        }
        // Flood fill from the first cell; the set is connected only if all five flags end up set.
        // Example: {0,1,2,3,7} is connected, since 3 and 7 are one row apart.
        boolean[] visited = new boolean[5];
        visit(visited, 0);
        return visited[0] && visited[1] && visited[2] && visited[3] && visited[4];
    }

    public static void visit(boolean[] visited, int i) {
        visited[i] = true;
        visitNeighbors(visited, i);
    }

    // Neighbours on a 3x4 grid: same row and one apart, or one row apart
    public static void visitNeighbors(boolean[] visited, int i) {
        for (int k = 0; k < visited.length; k++) {
            // The same-row test by index / 4 stops wraparound: 3 and 4 differ by one but lie in
            // rows 0 and 1.
            if (!visited[k] && positions[i] / 4 == positions[k] / 4
                    && (positions[i] == positions[k] + 1
                    || positions[i] == positions[k] - 1)) {
                visitChained(visited, k);
            }
            // A difference of 4 is the cell directly above or below.
            if (!visited[k] && (positions[i] == positions[k] + 4
                    || positions[i] == positions[k] - 4)) {
                visit(visited, k);
            }
        }
    }

    public static void enumerate() {
        // Each index starts one above the previous one, so every 5-element subset of 0..11 is
        // tested once, 792 in all.
        positions[3] = positions[2] + 1;
        while (positions[3] < 12) {
            positions[4] = positions[3] + 1;
            while (positions[4] < 12) {
                checkCurrent();
                positions[4]++;
            }
            positions[3]++;
        }
    }

    public static void recordSolution() {
        exitFound = true;
        printMaze();
    }

    public static void checkCurrent() {
        if (allPlaced()) {
            countSolution();
            System.out.println(Arrays.toString(positions));
        }
    }

    private boolean isEnabled() {
        return enabled;
    }

    public static void solveAll(String[] args) {
        positions[0] = 0;
        while (positions[0] < 12) {
            positions[1] = positions[0] + 1;
            while (positions[1] < 12) {
                positions[2] = positions[1] + 1;
                while (positions[2] < 12) {
                    enumerate();
                    positions[2]++;
                }
                positions[1]++;
            }
            positions[0]++;
        }
        printCount();

    }

    public static void countSolution() {
        solutionCount++;
    }

    private static boolean isDisabled() {
        return disabled;
    }

    public static void tryCell(int nextRow, int nextCol) {
        // Only open cells (0) not already on the path are entered; the mark is cleared after
        // returning so other paths can use the cell.
        if (visited[nextRow][nextCol] != 1 && maze[nextRow][nextCol] == 0) {

            visited[nextRow][nextCol] = 1;
            walk(nextRow, nextCol);
            visited[nextRow][nextCol] = 0;
        }
    }

    public static void printWall() {
        System.out.print("\u2588");
    }

    public static void printMaze() {
        System.out.println("迷宫出口:");
        for (int i = 0; i < maze.length; i++) {
            for (int j = 0; j < maze[0].length; j++) {
                if (maze[i][j] == 2) {
                    printWall();
                } else {
                    // Open cells on the current path print as a diamond, and other non-wall cells
                    // as two spaces.
                    System.out.print((maze[i][j] == 0 && visited[i][j] == 1) ? "◇" : "  ");
                }
            }
            System.out.println("");
        }
    }
    public static void visitChained(boolean[] visited, int i) {
        visit(visited, i);
    }
    public static void showMaze(String[] args) {
        System.out.println("显示迷宫：");
        // The start cell is marked so no path returns through it.
        visited[1][1] = 1;
        for (int i = 0; i < maze.length; i++) {
            for (int j = 0; j < maze[0].length; j++) {
                System.out.print(maze[i][j] == 2 ? "\u2588" : "  ");
            }
            System.out.println("");
        }
        walk(1, 1);
        // exitFound is set by recordSolution on any arrival at the exit.
        if (!exitFound) {
            System.out.println("没有出口!");
        }
    }
    public static void printCount(){
        System.out.println(solutionCount);
    }
    public void handleIntent(Intent intent) {
        if(isEnabled()) {
            solveAll(null);
            // The default category is added only to a non-null intent, after the search has run.
            if(intent != null) {
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            }
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(intent);
    }
}
