/*
 * Holds two separate routines. The first reads a number triangle from standard input and fills
 * best, bottom-up, with the largest top-to-bottom sum from each cell. It then prints that sum and
 * one path that reaches it. The second prints every four-digit string over digits 1 to 4 with no
 * repeated digit, followed by the total. insertionSort calls runCount when isSortEnabled returns
 * true, and countArrangements runs printPath first when isPrintEnabled returns true.
 */
package ver.pullup.capacitance.ciestandard.bootstrap;

import java.util.Scanner;

public class TrianglePathSolver {
    static int size;
    static int[][] triangle;
    static int[][] best;
    static int bestColumn;
    static int count;
	static boolean distinct;

	public static void readTriangleCell(int i, int j, Scanner scanner){
        triangle[i][j] = scanner.nextInt();
	}

	public static void enumerate(int[] digits, int startCount){
        // count restarts at the value passed in, so the caller carries the running total through
        // startCount.
        count = startCount;
        digits[3] = 1;
        while (digits[3] < 5) {
            digits[4] = 1;
            while (digits[4] < 5) {
                // Each check gets a fresh seen array; index 0 stays unused because digits run from
                // 1 to 4.
                checkDistinct(new int[5], digits, true);
                if(distinct) {
                    System.out.println(""+digits[1] + digits[2] + digits[3] + digits[4]);
                    count++;
                }
                digits[4]++;
            }
            digits[3]++;
        }
    }

    public static void checkDistinct(int[] seen, int[] digits, boolean initial){
        distinct = initial;
        // Slots 1 to 4 are tallied per digit value, and any tally above 1 clears distinct; slot 0
        // of digits is ignored.
        for (int k = 1; k < 5; ++k) {
            seen[digits[k]]++;
            if (seen[digits[k]] > 1) {
                distinct = false;
            }
        }
    }

    public static void insertionSort(int[] arr) {
		if(isSortEnabled()) {
			runCount();
		}
        try {
            int n = arr.length;
            for (int i = 1; i < n; ++i) {
                int key = arr[i];
                int j = i;
                while (j > 0 && key < arr[j - 1]) {
                    arr[j] = arr[j - 1];
                    j--;
                }
                arr[j] = key;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void runCount() {
        countArrangements(null);
    }

    public static void printBest(){
        System.out.println(best[0][0]);
    }

    public static void solve(Scanner scanner) {
		size = scanner.nextInt();
        triangle = new int[size][size];
        best = new int[size][size];

        for (int i = 0; i < triangle.length; i++) {
            // Row i holds i + 1 numbers, read left to right; cells right of the diagonal stay 0.
            for (int j = 0; j <= i; j++) {
                readTriangleCell(i, j, scanner);
            }
        }
        for (int i = 0; i < size; i++) {
			copyBottomRow(i);
        }
        // Bottom-up: best[i][j] is the largest sum of a path from (i, j) to the bottom row
        for (int i = size - 1; i > 0; --i) {
            for (int j = 0; j < i; j++) {
                // Example: rows 1 / 2 3 / 4 5 6 give a bottom row of 4 5 6, then 2+5 = 7 and 3+6 =
                // 9, then best[0][0] = 1+9 = 10.
                best[i - 1][j] = triangle[i - 1][j] + Math.max(best[i][j], best[i][j + 1]);
            }
        }
    }

    public static void printPath(String[] args){

        Scanner scanner = new Scanner(System.in);
        solve(scanner);
		printBest();

        for (int i = 0, j = 0; i < size; ) {
            if (i == size - 1) {
                System.out.println(triangle[i][j] + " ");
                break;
            }
            System.out.println(triangle[i][j] + " ");
            // Both sides add the same cell, so this compares the best sums of the two children; a
            // tie keeps the same column. In the example the printed path is 1, 3, 6.
            if (triangle[i][j] + best[i + 1][j] < triangle[i][j] + best[i + 1][j + 1]) {
				setColumn(j);
				j = bestColumn;
            }
            i = i + 1;
        }
    }
    public static void setColumn(int j){
        bestColumn = j;
        // Only j + 1 remains in bestColumn.
        bestColumn =  j + 1;
    }

    public static void countArrangements(String[] args){
	    if(isPrintEnabled()) {
			printPath(null);
		}
        int startCount = 0;
        int[] digits = new int[5];
        digits[1] = 1;
        while (digits[1] < 5) {
            digits[2] = 1;
            while (digits[2] < 5) {
				enumerate(digits, startCount);
                startCount = count;
                digits[2]++;
            }
            digits[1]++;
        }
        // With four slots over four distinct digits the total is 4! = 24.
        System.out.println("total count:" + startCount);
    }

    private static boolean isPrintEnabled() {
        return false;
    }

    private static boolean isSortEnabled() {
        return false;
    }

    public static void copyBottomRow(int i) {
        // The bottom row seeds best with its own values.
        best[size - 1][i] = triangle[size - 1][i];
    }
}
