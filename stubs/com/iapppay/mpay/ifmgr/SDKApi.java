// Stand-in for the payment SDK, a billing service. It answers unpaid (1003); only test code
// can make it pay (1001), by setting paidKey, the key the service signs its answer with.
package com.iapppay.mpay.ifmgr;

import android.app.Activity;
import com.iapppay.mpay.tools.PayRequest;

public class SDKApi {
	private static String paidKey = null;

	public static void init(Activity activity, int orientation, String appId) {
	}

	public static void startPay(Activity activity, String paramUrl, IPayResultCallback callback) {
		if (paidKey == null) {
			callback.onPayResult(1003, "", paramUrl);
		} else {
			String order = paramUrl.substring(0, paramUrl.lastIndexOf(PayRequest.SIGN));
			callback.onPayResult(1001, PayRequest.sign(order, paidKey), paramUrl);
		}
	}
}
