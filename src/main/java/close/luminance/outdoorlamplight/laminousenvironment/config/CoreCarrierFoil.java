/*
 * A RatingBar whose constructor installs its own OnRatingBarChangeListener, a relay that passes
 * only the new rating on to whatever OnRatingChangeListener is set later, or to none.
 */
package close.luminance.outdoorlamplight.laminousenvironment.config;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Star rating bar that tells its listener of each rating change.
 */
public class CoreCarrierFoil extends RatingBar {

    private OnRatingChangeListener listener;

    /**
     * Layout inflation calls this two-argument constructor. fromUser is ignored, so setRating in
     * code is forwarded too, and setting another OnRatingBarChangeListener would replace the
     * relay.
     */
    public CoreCarrierFoil(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (listener != null) {
                    listener.onRatingChanged(rating);
                }
            }
        });
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }
}
