/*
 * Sorts three static arrays in place, one each with bubble, selection and insertion sort, and
 * prints each result. runSorts runs only when onCreate's isEnabled check returns true.
 */
package ver.pullup.capacitance.ciestandard.bootstrap;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

import java.util.Arrays;

public class SortDemoActivity extends Activity {
	static int[] insertionData;
	static int[] selectionData;
	static int[] bubbleData;

	public static void runSorts(String[] args) {
		bubbleSort(bubbleData);
		System.out.println(Arrays.toString(bubbleData));

		selectionSort(selectionData);
		System.out.println(Arrays.toString(selectionData));

		insertionSort(insertionData);
		System.out.println(Arrays.toString(insertionData));
	}

	private static void bubbleSort(int[] arr) {
		for (int pass = 1; pass < arr.length; pass++) {
			// After pass p the p largest values sit at the end, so each pass stops p elements
			// earlier.
			for (int i = 0; i < arr.length - pass; i++) {
				if (arr[i] > arr[i + 1]) {
					int temp = arr[i];
					arr[i] = arr[i + 1];
					arr[i + 1] = temp;
				}
			}
		}
	}

	public static void insertionSort(int[] arr) {
		for (int i = 1; i < arr.length; i++) {
			int key = arr[i];
			int j = i;
			// The strict < stops at an equal key, so equal values keep their order. Example:
			// [3,1,2] becomes [1,3,2] after key 1, then [1,2,3] after key 2.
			while (j > 0 && key < arr[j - 1]) {
				arr[j] = arr[j - 1];
				j--;
			}
			arr[j] = key;
		}
	}

	private boolean isEnabled() {
		return false;
	}

	public static void selectionSort(int[] arr) {
		for (int i = 0; i < arr.length - 1; i++) {
			int minIndex = i;
			for (int j = i + 1; j < arr.length; j++) {
				if (arr[minIndex] > arr[j]) {
					minIndex = j;
				}
			}
			// Swaps the minimum into place, even when minIndex equals i.
			int temp = arr[i];
			arr[i] = arr[minIndex];
			arr[minIndex] = temp;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isEnabled()) {
			runSorts(null);
		}
		setContentView(R.layout.b_x_frame);
	}
}
