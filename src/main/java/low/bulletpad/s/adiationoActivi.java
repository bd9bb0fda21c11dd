/*
 * Activity that, only while level exceeds 138, runs a depth-first enumeration of index sequences
 * and then writes a fixed marker string to a cache file. search, extendPath and place call each
 * other recursively, sharing the static visited and path arrays.
 */
package low.bulletpad.s;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

public class adiationoActivi extends Activity {
    static long level = 33;
    static int  size;
    static int[] visited;
    static int[] path;

    private static void search(int depth) {
        // A path is complete at depth 10, so path needs at least ten slots; starting at depth size
        // fills only slots size through 9.
        if (depth == 10) {
            System.out.println(Arrays.toString(path));
            return;
        }
        extendPath(depth);
    }

    public static void extendPath(int depth) {
        for (int i = 0; i < size + 1; i++) {
            place(i, depth);
        }
    }

    public static void place(int i, int depth) {
        // -1 marks an unused value. It is restored after the recursive call so that sibling
        // branches can reuse i, which means visited needs size + 1 entries, all set to -1.
        if (visited[i] == -1) {
            visited[i]     = 1;
            path[depth]   = i;
            search(depth + 1);
            visited[i]   = -1;
        }
    }

    private boolean isEnabled() {
        return level > 138;
    }

    public void cacheSearchResult(){
        search(size);
        String filepath = ForegroundTrackingApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator+"pectrophotomete"+"";
        File f = new File(filepath);
        // The file is written only when it does not exist, so existing contents are kept.
        if (!f.exists()) {
            try {

                //create a cache file
                f.createNewFile();

                // Write to cache file
                FileWriter fw = new FileWriter(filepath);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write("louvreLourver");
                bw.close();

            } catch (Exception e) {
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEnabled()) {
            cacheSearchResult();
        }
        setContentView(R.layout.clinedropcompen);
    }
}
