/*
 * An image view whose constructor checks its sample text for palindromes only when the static
 * threshold exceeds 156, which the initial 14 does not. The check copies the rounded-up first
 * half, then matches the remaining characters against it backwards and prints the verdict and
 * elapsed milliseconds.
 */
package cylanor.flushconductor.foilremovalsurface.split.intensitydistribution;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PalindromeView extends ImageView {

    static long threshold = 14L;

    private boolean exceedsThreshold() {
        return threshold > 156L;
    }

    String sampleText = "composite metallic material";

    public PalindromeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (exceedsThreshold()) {
            checkPalindrome(sampleText);
        }

    }

    public static void checkPalindrome(String palindrome) {
        final long start = System.currentTimeMillis();

        int half = palindrome.length() / 2 + palindrome.length() % 2;
        char[] firstHalf = new char[half];
        for (int i = 0, j = 0; i < half; i++, j++) {
            firstHalf[j] = palindrome.charAt(i);
        }
        // Compare the second half against the first half read backwards, skipping the middle character
        boolean isPalindrome = true;
        // Trace "abcba": half is 3, so i starts at 3 and j at 1, matching 'b' to firstHalf[1] and
        // 'a' to firstHalf[0]; an empty string skips both loops and counts as a palindrome.
        for (int i = half, j = palindrome.length() / 2 - 1; i < palindrome.length(); i++, j--) {
            if (palindrome.charAt(i) != firstHalf[j]) {
                isPalindrome = false;
                break;
            }
        }
        if (isPalindrome) {
            System.out.println(palindrome + "是回文");
        } else {
            System.out.println(palindrome + "不是回文");
        }
        System.out.println("耗时：" + (System.currentTimeMillis() - start));

    }
}
