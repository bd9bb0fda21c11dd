/*
 * Sorts an int array ascending by recursive quick sort, partitioning around a randomly chosen
 * element.
 */
package ver.pullup.capacitance.ciestandard.bootstrap;

import java.util.Random;

/**
 * Quick sort on a random pivot, ascending and in place.
 */
public class IntSorter {
    private static final Random random = new Random();

    public static void sort(int[] arr) {
        quickSort(arr, 0, arr.length - 1);
    }

    private static void quickSort(int[] arr, int low, int high) {
        // Ranges of zero or one element are already sorted. An empty array arrives here as low 0,
        // high -1.
        if (low >= high) {
            return;
        }
        // The random pivot is moved to the end, then Lomuto partition puts it in its place.
        swap(arr, low + random.nextInt(high - low + 1), high);
        int pivot = arr[high];
        // Values left of store are below the pivot, and equal values stay to its right. Example:
        // [3,1,2] with pivot 2 swaps 1 to index 0, store ends at 1, and the final swap gives
        // [1,2,3].
        int store = low;
        for (int i = low; i < high; i++) {
            if (arr[i] < pivot) {
                swap(arr, i, store++);
            }
        }
        swap(arr, store, high);
        quickSort(arr, low, store - 1);
        quickSort(arr, store + 1, high);
    }

    private static void swap(int[] arr, int i, int j) {
        int tmp = arr[i];
        arr[i] = arr[j];
        arr[j] = tmp;
    }
}
