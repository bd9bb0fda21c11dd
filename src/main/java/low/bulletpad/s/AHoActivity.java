/*
 * Computes the shortest-path distance from node 0 to every node with Dijkstra's algorithm, using
 * an adjacency matrix read from standard input, and prints the distances separated by spaces.
 * onCreate runs that computation only when stage exceeds 108, and it always sets the layout
 * afterwards.
 */
package low.bulletpad.s;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

import java.util.Scanner;

public class AHoActivity extends Activity {
    /**
     * With its initial value of 5, isReady returns false, so onCreate skips the computation unless
     * stage is changed to a value above 108.
     */
    static long stage = 5;
    static int  infinity = Integer.MAX_VALUE;

    /**
     * Reads a node count and an edge count from standard input, then one "from to weight" line per
     * edge, and prints the distance from node 0 to every node. Node ids must lie in 0..nodeCount-1.
     */
    public static void printShortestPaths(String[] args) {
        final Scanner in        = new Scanner(System.in);
        int           nodeCount = in.nextInt();
        int           edgeCount = in.nextInt();
        int[][]       weights   = new int[nodeCount][nodeCount];
        for (int i = 0; i < nodeCount; i++) {
            for (int j = 0; j < nodeCount; j++) {
                if (i == j) {
                    weights[i][j] = 0;
                } else {
                    // Integer.MAX_VALUE marks an absent edge, and the relaxation step only uses
                    // weights below it.
                    weights[i][j] = infinity;
                }
            }
        }
        // Consumes the rest of the count line so that the next nextLine call returns the first
        // edge line and not an empty remainder.
        in.nextLine();
        for (int edge = 0; edge < edgeCount; edge++) {
            String[] strings = in.nextLine()
                                 .split(" ");
            // Edges are directed, from the first field to the second. A repeated pair overwrites
            // the earlier weight, and the fields must be separated by single spaces.
            weights[Integer.parseInt(strings[0])][Integer.parseInt(strings[1])] = Integer.parseInt(strings[2]);
        }
        int[] dist    = new int[nodeCount];
        for (int i = 0; i < nodeCount; i++) {
            dist[i] = weights[0][i];
        }
        boolean[] visited = new boolean[nodeCount];
        visited[0] = true;
        int k = 0;
        // Each round picks the unvisited node with the smallest finite distance. When no such node
        // is left, k keeps its last value, and relaxing from it again changes nothing. Example: 3
        // nodes with edges 0 1 4, 1 2 1 and 0 2 7 start dist at [0,4,7]. Round one picks node 1
        // and lowers dist[2] to 5, so the output is "0 4 5 ".
        for (int count = 0; count < nodeCount; count++) {
            int min = infinity;
            for (int i = 0; i < nodeCount; i++) {
                if (!visited[i] && dist[i] < min) {
                    min = dist[i];
                    k   = i;
                }
            }
            visited[k] = true;
            for (int i = 0; i < nodeCount; i++) {
                if (weights[k][i] < infinity && dist[i] > dist[k] + weights[k][i]) {
                    dist[i] = dist[k] + weights[k][i];
                }
            }
        }
        for (int i = 0; i < nodeCount; i++)
            System.out.print(dist[i] + " ");
    }

    private boolean isReady() {
        return stage > 108;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isReady()){
            printShortestPaths(null);
        }
        setContentView(R.layout.overshoot);
    }
}
