/*
 * A broadcast receiver that, while intensity is above 118, reads an integer from standard input
 * and prints its sine and then its cosine.
 */
package hard.designdatabase.voltagesecondproduct.screwcap.script;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Scanner;

public class SinCosReceiver extends BroadcastReceiver {
    float intensity;

    public static void printSinCos(String[] args) {
        Scanner input = new Scanner(System.in);
        int N = input.nextInt();
        // The integer is treated as radians, e.g. 0 prints 0.0 and then 1.0.
        System.out.println(Math.sin(N));
        System.out.println(Math.cos(N));
    }

    private boolean isBright() {
        return intensity > 118;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(isBright()) {
            printSinCos(null);
        }
    }
}
