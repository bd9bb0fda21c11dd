/*
 * A broadcast receiver that, when the static ready flag is set, reads an undirected graph from
 * standard input and prints a breadth-first traversal from node 1, one node per line. The graph
 * lives in a static adjacency matrix and the traversal uses the static queue, which has to be
 * created before runBfs runs.
 */
package forwords.strand.buriedresistanceboard.kelvinconnection.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Queue;
import java.util.Scanner;

public class PathReceiver extends BroadcastReceiver {
    static int nodeCount, edgeCount;
    static int[] visited;
    static Queue<Integer> queue;
    static int[][] adjacency;
    static boolean ready;

    private boolean isReady() {
        return ready;
    }

    /**
     * Input is the node count, the edge count, then one pair of node numbers per edge; nodes are
     * numbered from 1, and row and column 0 are never walked.
     */
    public static void runBfs(String[] args) {
        Scanner input = new Scanner(System.in);
        nodeCount = input.nextInt();
        edgeCount = input.nextInt();
        visited = new int[nodeCount + 1];
        adjacency = new int[nodeCount + 1][nodeCount + 1];
        // Filling every cell with -1 before the edges are read means only cells equal to 1 count
        // as edges.
        initAdjacency();
        for (int i = 0; i < edgeCount; i++){
            int start = input.nextInt();
            int end = input.nextInt();
            adjacency[start][end] = adjacency[end][start] = 1;
        }

        // queue is not created here; it must already hold a Queue or this line throws.
        queue.add(1);
        visited[1] = 1;
        while (true) {
            Integer node = queue.poll();
            if (node == null) break;
            // Neighbours are enqueued in ascending number order, so with edges 1-3 and 1-2 the
            // output is 1, 2, 3.
            for (int i = 1; i <= nodeCount; i++) {
                if (adjacency[node][i] == 1 && visited[i] != 1) {
                    visited[i] = 1;
                    queue.add(i);
                }
            }
            System.out.println(node);
        }
    }

    private static void initAdjacency() {
        for (int i = 0; i <= nodeCount; i++) {
            for (int j = 0; j <= nodeCount; j++) {
                adjacency[i][j] = -1;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(isReady()) {
            runBfs(null);
        }
    }
}
