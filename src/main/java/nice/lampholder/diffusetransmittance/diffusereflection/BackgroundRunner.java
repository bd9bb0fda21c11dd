/*
 * Holds two helpers. The first is a single background thread that runs queued Runnables in order.
 * The second is a main-looper Handler that passes each message it handles to the static callback
 * set through init or setCallback. Messages are posted with sendMessage or sendDelayed and can be
 * dropped in bulk through cancelCallbacks. A recursive in-place quicksort over the static values
 * array also lives here; init runs it only when enabled is true, before it stores the callback.
 */
package nice.lampholder.diffusetransmittance.diffusereflection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundRunner {
	static int partitionIndex = 0;
	static int[] values;
	static boolean enabled = false;
	/**
	 * Read again on each dispatch, so replacing it redirects messages already queued; while it is
	 * null, handled messages are dropped.
	 */
	public static make.bottomfetbottomfet.capacity.holder.MessageListener callback;
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void setCallback(make.bottomfetbottomfet.capacity.holder.MessageListener value) {
		callback = value;
	}

	private static boolean isEnabled() {
		return enabled;
	}

	public static void sortDefault() {
		sortRange(44, 80);
	}

	public static class MessageDispatcher {
		/**
		 * Bound to the main looper, so listener code runs on the UI thread whichever thread posts
		 * the message.
		 */
		private static Handler handler = new Handler(Looper.getMainLooper()) {
			public void dispatch(Message message) {
				make.bottomfetbottomfet.capacity.holder.MessageListener listener = callback;
				if (listener != null) {
					listener.onMessage(message);
				}
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dispatch(msg);
			}
		};

		public static void cancelCallbacks(Object obj) {
			removeCallbacks(obj);
		}

		/**
		 * A null token removes every pending message and callback on this handler, which is how
		 * TorchController clears a whole queued SOS sequence at once.
		 */
		public static void removeCallbacks(Object obj) {
			handler.removeCallbacksAndMessages(obj);
		}

		public static void sendMessage(int msgId) {
			handler.sendEmptyMessage(msgId);
		}

		public static void sendDelayed(int msgId, long delay) {
			handler.sendEmptyMessageDelayed(msgId, delay);
		}
	}

	/**
	 * Uses values[i] as the pivot. scanIndex walks down from j past values not below it, and
	 * partitionIndex walks up past values not above it. Out-of-place pairs are swapped until the
	 * two indexes meet; the pivot then goes into the meeting slot and each side is sorted through
	 * sortRange. For {3,1,4,2} with i=k=0 and j=3, the pivot 3 ends at index 2, giving {2,1,3,4}.
	 */
	public static void partition(int j, int i, int k) {
		partitionIndex = k;

		int currentValue = values[i];
		int scanIndex = j;
		while (partitionIndex != scanIndex) {
			// Scanning down first means the slot where the indexes meet holds a value not above
			// the pivot, so swapping it into position i keeps the order.
			for (; values[scanIndex] >= currentValue && (partitionIndex < scanIndex);
				 scanIndex--) {
			}

			while (values[partitionIndex] <= currentValue && partitionIndex < scanIndex) {
				partitionIndex++;
			}

			if(partitionIndex<scanIndex){
				int tmp=values[partitionIndex];
				values[partitionIndex]=values[scanIndex];
				values[scanIndex]=tmp;
			}
		}
		values[i]=values[scanIndex];
		values[scanIndex]=currentValue;

		sortRange(i,scanIndex-1);
		sortRange(scanIndex+1,j);
	}

	public static void init(make.bottomfetbottomfet.capacity.holder.MessageListener value) {
		if (isEnabled()) {
			sortDefault();
		}
		setCallback(value);
	}

	public static void runOnBackground(Runnable runnable) {
		// One shared thread runs the runnables one at a time, in the order they were handed in.
		executor.execute(runnable);
	}

	/**
	 * An empty range (begin > end) ends the recursion; otherwise begin serves both as the pivot
	 * position and as the start of the upward scan.
	 */
	public static void sortRange(int begin, int end) {
		if(begin > end)
			return ;
		partition(end,begin,begin);
	}
}
