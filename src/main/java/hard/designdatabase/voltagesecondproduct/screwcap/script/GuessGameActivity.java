package hard.designdatabase.voltagesecondproduct.screwcap.script;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.bright.flashlight.R;

import java.util.Scanner;

/**
 *  Judges guessing-game rounds read from stdin until -1.
 */
public class GuessGameActivity extends Activity {

    /**
     * A hit removes every copy of that letter from word, so guessing the same letter again counts
     * as a miss. Seven misses lose; guesses after the round is won or lost are not counted.
     */
    private static void playRound(int index, String word, String guess) {
        int miss = 0;
        for (char ch : guess.toCharArray()) {
            if (word.equals("") || miss > 6) break;
            if (word.indexOf(ch) != -1) {
                word = word.replaceAll("" + ch, "");
            } else {
                miss++;
            }
        }
        System.out.println("Round " + (index));
        System.out.println(word.equals("") && miss < 7 ? "You win." : (miss > 6 ? "You lose." : "You chickened out."));
    }

    public static void runGame(String[] args) {
        Scanner input = new Scanner(System.in);
        while (true) {
            int index = input.nextInt();
            if (index == -1) break;
            // Skips the rest of the index line so the next read returns the word.
            input.nextLine();
            String word = input.nextLine();
            String guess = input.nextLine();
            playRound(index, word, guess);
        }
    }

    private boolean isDebug() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDebug()) {
            // Reached only when isDebug returns true. It returns false.
            runGame(null);
        }
        setContentView(R.layout.sequenceimpedan);
    }
}
