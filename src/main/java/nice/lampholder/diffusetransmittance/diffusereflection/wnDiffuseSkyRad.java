/*
 * Activity that sets its layout in onCreate, first running a selection sort only when threshold
 * exceeds 157.
 */
package nice.lampholder.diffusetransmittance.diffusereflection;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

public class wnDiffuseSkyRad extends Activity{

	int threshold = 43;

	private boolean shouldSort() {
		return threshold > 157;
	}

	/**
	 * Each pass finds the smallest remaining value and swaps it into position i, so {3,1,2}
	 * becomes {1,3,2} and then {1,2,3}. Among equal values the earlier index is kept, and at most
	 * n-1 swaps happen.
	 */
	public static void selectionSort(int[] arrays) {
		for (int i = 0; i < arrays.length - 1; i++) {
			int min = i;
			for (int j = i + 1; j < arrays.length; j++) {
				min = arrays[min] > arrays[j] ? j : min;
			}
			if (min != i) {
				int temp = arrays[i];
				arrays[i] = arrays[min];
				arrays[min] = temp;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (shouldSort()) {
			selectionSort(null);
		}
		setContentView(R.layout.solationpad__la);
	}
}
