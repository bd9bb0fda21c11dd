/*
 * Sorts an int array ascending: it builds a max-heap, then repeatedly swaps the largest element to
 * the end of a shrinking heap.
 */
package ver.pullup.capacitance.ciestandard.bootstrap;

/**
 * Heap sort, ascending and in place, on a max-heap.
 */
public class HeapSort {

    public static void sort(int[] arr) {
        // Heapify starts at the last parent and works down. For length 10 that is index 4, whose
        // child is index 9. Empty and one-element arrays skip both loops.
        for (int i = arr.length / 2 - 1; i >= 0; i--) {
            siftDown(arr, i, arr.length);
        }
        for (int end = arr.length - 1; end > 0; end--) {
            int tmp = arr[0];
            arr[0] = arr[end];
            arr[end] = tmp;
            siftDown(arr, 0, end);
        }
    }

    /**
     * Moves arr[root] down past its larger child, staying within the first size elements. A value
     * equal to the larger child stops the sift.
     */
    private static void siftDown(int[] arr, int root, int size) {
        while (2 * root + 1 < size) {
            int child = 2 * root + 1;
            if (child + 1 < size && arr[child + 1] > arr[child]) {
                child++;
            }
            if (arr[root] >= arr[child]) {
                return;
            }
            int tmp = arr[root];
            arr[root] = arr[child];
            arr[child] = tmp;
            root = child;
        }
    }
}
