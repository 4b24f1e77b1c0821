// Stand-in for the cocos2d-x plug-in framework: the game's side of the results, logged under "IAPWrapper".
package org.cocos2dx.plugin;

import android.util.Log;

public class IAPWrapper {
	public static void onLoginResult(InterfaceIAP obj, int code, String session, String msg) {
		Log.i("IAPWrapper", "login " + code + " " + msg);
	}

	public static void onPayResult(InterfaceIAP obj, int ret, String msg, String orderid) {
		Log.i("IAPWrapper", "pay " + ret + " " + msg);
	}
}
