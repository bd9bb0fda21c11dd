/*
 * Activity that sets its content view in onCreate; a guard that returns false decides whether the
 * Dijkstra helper runs first.
 */
package nice.lampholder.diffusetransmittance.diffusereflection;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

public class ryInnerqActivit extends Activity {


	static int infinity;

	private boolean shouldRunDijkstra() {
		return false;
	}

	/**
	 * Dijkstra over an adjacency matrix in O(n²): each round picks the unvisited node with the
	 * smallest distance below infinity, marks it visited and relaxes its edges. A matrix entry
	 * equal to infinity means no edge; distances must start at 0 for the source and infinity
	 * elsewhere.
	 */
	private static void dijkstra(int n, int[][] matrix, int[] distances, boolean[] visited) {
		int min;
		int nextNode = 0;

		for (int i = 0; i < n; i++) {
			min = infinity;
			for (int j = 0; j < n; j++) {
				if (!visited[j] && distances[j] < min) {
					nextNode = j;
					min = distances[j];
				}
			}
			visited[nextNode] = true;
			for (int j = 0; j < n; j++) {
				if (matrix[nextNode][j] < infinity
						&& distances[j] > distances[nextNode] + matrix[nextNode][j]) {
					distances[j] = distances[nextNode] + matrix[nextNode][j];
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (shouldRunDijkstra()) {
			dijkstra(infinity, null, null, null);
		}
		setContentView(R.layout.bondingshee);
	}
}
