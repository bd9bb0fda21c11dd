/*
 * Shows the faults layout and closes the screen when its close view is tapped, with the activity
 * itself as the click listener.
 */
package cylanor.flushconductor.foilremovalsurface.split.intensitydistribution;

import android.view.View;

import com.mobile.bright.flashlight.R;

import low.bulletpad.s.BaseActivity;

/**
 * Faults screen: a title and a close button.
 */
public class FaultsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.faults;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // findViewById returns null if the layout lacks carlamp_clos, and this line would then
        // throw.
        findViewById(R.id.carlamp_clos).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.carlamp_clos) {
            finish();
        }
    }
}
