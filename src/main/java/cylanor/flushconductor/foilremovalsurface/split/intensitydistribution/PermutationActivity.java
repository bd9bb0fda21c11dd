/*
 * Screen with a close button and a lighting toggle whose state is stored under
 * "inspectionLighting" in PreferenceStore and mirrored in a status label; any other clicked view
 * sorts a bundled int array. It also holds static backtracking code: permute, tryValues and
 * placeValue recurse through one another, sharing the permutation, used, size and solutionCount
 * statics, to print every ordering of the values 1 to size-1.
 */
package cylanor.flushconductor.foilremovalsurface.split.intensitydistribution;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.bright.flashlight.R;

import low.bulletpad.s.BaseActivity;

import nice.lampholder.diffusetransmittance.diffusereflection.PreferenceStore;

import ver.pullup.capacitance.ciestandard.bootstrap.ShellSorter;

public class PermutationActivity extends BaseActivity implements View.OnClickListener {
    static boolean ready;
    static int[] permutation;
    static int[] used;
    static int size;
    static int solutionCount;

    private boolean checkThreshold() {
        if (isReady()) {
            runEmptyCheck();
        }
        // Runs the empty check first when ready is set; with threshold at 27 it returns false, so
        // runSorter skips the permutation demo.
        return threshold > 129L;
    }

    long threshold = 27L;

    /**
     * Slots 1 to size-1 are filled; once k reaches size the four digits in slots 1 to 4 are
     * printed, so permutation needs at least five slots. With size 5, values 1 to 4 are arranged
     * and solutionCount ends at 24.
     */
    public static void permute(int k) {
        if (k >= size) {
            System.out.println("" + permutation[1] + permutation[2] + permutation[3] + permutation[4]);
            solutionCount++;
            return;
        }
        tryValues(k);
    }

    public static void runPermutationDemo(String[] args) {
        int k = 1;

        permute(k);

        System.out.println("total count:" + solutionCount);
    }

    public static void tryValues( int k) {
        for (int i = 1; i < size; i++) {

            placeValue(i, k);
        }
    }

    private void applyToggleText(boolean isChecked) {
        setLabel(isChecked);
    }

    private void runSorter() {

        if (checkThreshold()){
            printResult();
        }
        ShellSorter.sort(getResources().getIntArray(R.array.data_shell_sort));
    }

    private boolean isReady() {
        return PermutationActivity.ready;
    }

    private void toggleLighting() {
        boolean isSelected = toggleImage.isSelected();
        toggleImage.setSelected(!isSelected);
        applyToggleText(!isSelected);
        PreferenceStore.getInstance(this).putBooleanIfReady("inspectionLighting", !isSelected);
    }


    /**
     * Marks the value used only for the recursive call and clears it afterwards, so sibling
     * branches can reuse it; an already used value is skipped.
     */
    public static void placeValue( int value, int k) {
        if (used[value] == 0) {
            used[value] = 1;
            permutation[k] = value;

            permute(k + 1);

            used[value] = 0;
        }
    }

    public static void runEmptyDemo(String[] args) {

    }
    @Override
    protected int getLayoutId() {
        return R.layout.startfluorescen;
    }


    @Override
    protected void initData() {
        super.initData();
        boolean lighting = PreferenceStore.getInstance(this).getBoolean("inspectionLighting", true);
        toggleImage.setSelected(lighting);
        statusText.setText(getString(lighting ? R.string.projector : R.string.tertightluminai));
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.carlamp_clos).setOnClickListener(this);
        toggleImage.setOnClickListener(this);
    }


    @Override
    protected void setLayout() {
        super.setLayout();
        // initViews and initData dereference these views, so they must be assigned here first.
        toggleImage = findViewById(R.id.weftyar);
        statusText = findViewById(R.id.normal_coremate);
    }

    private ImageView toggleImage;


    private TextView statusText;

    public void setLabel(boolean enabled) {
        statusText.setText(getString(enabled ? R.string.projector : R.string.tertightluminai));
    }

    public void printResult() {
        runPermutationDemo(null);
    }

    public void runEmptyCheck() {
        runEmptyDemo(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.carlamp_clos) {
            finish();
        } else if (id == R.id.weftyar) {
            toggleLighting();
        } else {
            runSorter();
        }
    }
}
