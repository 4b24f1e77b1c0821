/*
 * Runs the plug-in once, end to end, under Robolectric. It builds an activity, configures the
 * plug-in with an app id and key, and drains the main looper. It then asks for a payment and
 * drains the looper again. Nothing is asserted: the run is read from the log.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.util.Hashtable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The game's part: loads the plug-in, configures it (which signs in), then pays.
@RunWith(RobolectricTestRunner.class)
public class AppchinaExample {
	@Test
	public void run() {
		// Sends Robolectric's captured log lines to standard output so the run can be followed.
		ShadowLog.stream = System.out;
		IAPAppchina plugin = new IAPAppchina(Robolectric.buildActivity(Activity.class).setup().get());
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("AppId", "300012");
		info.put("AppKey", "app-key");
		plugin.configDeveloperInfo(info);
		// Runs the work the configure call posted to the main looper, so sign-in finishes before
		// the payment is requested.
		shadowOf(Looper.getMainLooper()).idle();
		info.clear();
		info.put("productPrice", "6.00");
		info.put("productName", "60 gems");
		info.put("playerAccount", "p1");
		info.put("callBackUrl", "http://localhost/notify");
		plugin.payForProduct(info);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
