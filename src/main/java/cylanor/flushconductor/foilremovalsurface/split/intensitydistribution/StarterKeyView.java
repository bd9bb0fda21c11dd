/*
 * A ScrollView subclass that only passes the context and XML attributes to the parent constructor,
 * so layouts can inflate it.
 */
package cylanor.flushconductor.foilremovalsurface.split.intensitydistribution;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StarterKeyView extends ScrollView {

    public StarterKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
