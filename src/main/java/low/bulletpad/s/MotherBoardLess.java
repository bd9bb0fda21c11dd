/*
 * Broadcast receiver that, only while threshold exceeds 171, reads two numbers from standard input
 * and prints the positions left unmarked by a divisor-toggling sieve.
 */
package low.bulletpad.s;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Scanner;

public class MotherBoardLess extends BroadcastReceiver {
    static int threshold = 27;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (shouldRun()) {
            MotherBoardLess.printPrimes(null);

        }
    }

    private boolean shouldRun() {
        return threshold > 171;
    }

    public static void printPrimes(String[] args) {
        final Scanner in         = new Scanner(System.in);
        int           primesize  = in.nextInt();
        int           primecount = in.nextInt();
        int[]         primes     = new int[primesize + 1];
        for (int i = 2; i <= primecount; i++) {
            for (int j = 1; j < primesize + 1; j++) {
                if (j % i == 0) {
                    // Each i from 2 to primecount flips every multiple of i, so j is printed when
                    // it has been flipped an even number of times. Example: with primesize 6 and
                    // primecount 6, 4 is flipped twice and 6 three times, so the output is "1 4 ".
                    primes[j] = primes[j] == 0 ? 1 : 0;
                }
            }
        }
        for (int i = 1; i < primesize + 1; i++) {
            if (primes[i] == 0) {
                System.out.print(i + " ");
            }
        }
    }
}
