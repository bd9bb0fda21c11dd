/*
 * Sorts ascending by gapped insertion sort, with the gap going n/2, n/4 and so on down to 1.
 */
package ver.pullup.capacitance.ciestandard.bootstrap;

/**
 * Shell sort, ascending and in place, with the gap halved each round.
 */
public class ShellSorter {

    public static void sort(int[] arr) {
        // The final pass with gap 1 is a plain insertion sort, which ensures the result is sorted.
        // Length 10 runs gaps 5, 2 and 1.
        for (int gap = arr.length / 2; gap > 0; gap /= 2) {
            for (int i = gap; i < arr.length; i++) {
                int value = arr[i];
                int j = i;
                for (; j >= gap && arr[j - gap] > value; j -= gap) {
                    arr[j] = arr[j - gap];
                }
                arr[j] = value;
            }
        }
    }
}
