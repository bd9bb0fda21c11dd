/*
 * RecyclerView subclass whose constructor, when the static enabled flag is set, runs a
 * shortest-path search from a start node and prints the largest resulting distance.
 * printMaxDistance performs Dijkstra's selection over the distance array and hands each relaxation
 * to relaxNeighbors, sharing the chosen node through the static currentNode.
 */
package low.bulletpad.s;

import android.content.Context;
import android.util.AttributeSet;

public class SunshineDuratio extends androidx.recyclerview.widget.RecyclerView {
    static boolean enabled;
    static int     currentNode;
    static int     infinity = Integer.MAX_VALUE;

    public SunshineDuratio(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isSearchEnabled()) {
            int       node      = infinity;
            int[]     distances = null;
            int[][]   dis       = null;
            boolean[] flags     = null;
            for (int i = 0; i < dis.length; i++) {
                distances[i] = infinity;
            }
            for (int i = 0; i < dis.length; i++) {
                distances[i] = dis[node][i];
            }
            distances[node] = 0;
            flags[node]     = true;
            printMaxDistance(distances, dis, flags, node);
        }
    }

    private boolean isSearchEnabled() {
        return enabled;
    }

    /**
     * Marks cur as settled, then lowers the distance of each unsettled neighbour reachable through
     * an edge below infinity. Example: distance[cur] of 2 and an edge weight of 1 lower a
     * neighbour at 5 to 3.
     */
    public static void relaxNeighbors(boolean[] flag, int cur, int count, int[][] dis, int[] distance, int min) {
        flag[cur] = true;
        for (int i = 0; i < count; i++) {
            if (!flag[i] && dis[cur][i] < infinity) {
                distance[i] = Math.min(distance[i], distance[cur] + dis[cur][i]);
            }
        }
    }

    //*****************************************************
//********************* Dijkstra **********************
//*****************************************************
    public static void printMaxDistance(int[] distance, int[][] dis, boolean[] flag, int node) {
        currentNode = node;
        int i, count = distance.length;
        for (int j = 0; j < count; j++) {
            int min = infinity;
            // If no unsettled node has a finite distance, currentNode keeps its previous value,
            // and relaxing from it again changes nothing.
            for (i = 0; i < count; i++) {
                if (!flag[i] && distance[i] < min) {
                    min         = distance[i];
                    currentNode = i;
                }
            }
            relaxNeighbors(flag, currentNode, count, dis, distance, min);
        }
        int max = 0;
        // A node left unreachable keeps infinity, which then becomes the printed maximum.
        for (int j = 0; j < count; j++) {
            max = Math.max(max, distance[j]);
        }
        System.out.println(max);
    }
}
