/*
 * Base class for screens that sets up display density scaling and then runs a fixed startup
 * sequence. If checkExtras accepts the launching intent's extras, the layout from getLayoutId is
 * set and initViews then initData run; otherwise the activity finishes. Subclasses supply
 * getLayoutId and may override checkExtras, initViews and initData. finish also runs an
 * adjacent-swap sort, guarded by the static sortEnabled flag.
 */
package low.bulletpad.s;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import nice.lampholder.diffusetransmittance.diffusereflection.DensityScaler;

public abstract class BaseActivity extends AppCompatActivity {
    static boolean sortEnabled;

    protected void initDensity() {
        DensityScaler.init(this, ForegroundTrackingApplication.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Density scaling is set up before super.onCreate, and initActivity runs after it, so the
        // layout is set on an activity that has already been created.
        initDensity();
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void setLayout() {
        setContentView(getLayoutId());
    }

    public void bubbleSort() {
        if (isSortEnabled()){
            int[] a = null;
            // Each pass moves the largest remaining value to the end, so pass i can stop i
            // elements earlier.
            for (int i = 1; i < a.length; i++) {
                for (int j = 0; j < a.length - i; j++) {
                    compareAndSwap(a, j);
                }
            }
        }
    }

    private boolean isSortEnabled() {
        return sortEnabled;
    }

    /**
     * Swaps a[j] and a[j + 1] when they are in descending order; for example, [3, 1] becomes [1,
     * 3]. j + 1 must be a valid index.
     */
    public static void compareAndSwap(int[] a, int j) {
        if (a[j] > a[j + 1]) {
            int temp = a[j];
            a[j]     = a[j + 1];
            a[j + 1] = temp;
        }
    }

    protected abstract int getLayoutId();

    /**
     * The default accepts any extras, including null when the intent carries none. Returning false
     * makes initActivity finish the activity without setting a layout.
     */
    protected boolean checkExtras(Bundle extras) {
        return true;
    }

    public void closeActivity() {
        finish();
    }

    public void initActivity() {
        if (checkExtras(getIntent().getExtras())) {
            setLayout();
            initViews();
            initData();
        } else {
            closeActivity();
        }
    }

    protected void initData() {

    }

    protected void initViews() {

    }

    @Override
    public void finish() {
        super.finish();
        // The sort runs after the framework's finish call and does nothing unless sortEnabled is
        // true.
        bubbleSort();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * onSupportNavigateUp finishes this activity before delegating to the parent.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
