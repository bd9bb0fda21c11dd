/*
 * Callback that takes an android.os.Message, one call per message.
 */
package make.bottomfetbottomfet.capacity.holder;

import android.os.Message;

public interface MessageListener {
    void onMessage(Message msg);
}
