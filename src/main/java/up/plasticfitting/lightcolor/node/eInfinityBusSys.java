/*
 * A FrameLayout with no behaviour of its own, constructed from XML layout attributes.
 */
package up.plasticfitting.lightcolor.node;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class eInfinityBusSys extends FrameLayout {
    public eInfinityBusSys(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
