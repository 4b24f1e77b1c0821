// Stand-in for the payment SDK: the answer to a payment.
package com.iapppay.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int statusCode, String signValue, String orderInfo);
}
