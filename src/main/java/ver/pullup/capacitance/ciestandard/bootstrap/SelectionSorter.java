/*
 * Sorts ascending by swapping the smallest remaining element into each position in turn.
 */
package ver.pullup.capacitance.ciestandard.bootstrap;

/**
 * Selection sort, ascending and in place.
 */
public class SelectionSorter {

    public static void sort(int[] arr) {
        // The last position needs no pass, and arrays of length 0 or 1 skip the loop. When
        // minIndex equals i, the swap changes nothing.
        for (int i = 0; i < arr.length - 1; i++) {
            int minIndex = i;
            for (int j = i + 1; j < arr.length; j++) {
                if (arr[j] < arr[minIndex]) {
                    minIndex = j;
                }
            }
            int tmp = arr[i];
            arr[i] = arr[minIndex];
            arr[minIndex] = tmp;
        }
    }
}
