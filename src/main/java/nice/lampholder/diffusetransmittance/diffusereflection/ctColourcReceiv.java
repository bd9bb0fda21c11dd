/*
 * Broadcast receiver that does nothing unless weekdayEnabled is true. When it is, it parses the
 * fixed date 1900-1-1 and prints its weekday name, in the default locale, to standard output. A
 * parse failure is swallowed, so a broadcast never makes this receiver throw.
 */
package nice.lampholder.diffusetransmittance.diffusereflection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ctColourcReceiv extends BroadcastReceiver {

	static boolean weekdayEnabled = false;

	public static void printWeekdayOf1900(String[] args)throws ParseException{
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdf.parse("1900-1-1");
		SimpleDateFormat sdf2 =new SimpleDateFormat("EEEE");
		System.out.println(sdf2.format(date));
	}

	private boolean isEnabled() {
		return weekdayEnabled;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.isEnabled()) {
			try {
				printWeekdayOf1900(null);
			} catch (ParseException ex) {
				// ignored
			}
		}
	}
}
