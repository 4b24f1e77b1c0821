// Stand-in for the store's account SDK: the sign-in callbacks.
package com.appchina.usersdk;

import android.app.Activity;
import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

public interface CallBackListener {
	void onLoginSuccess(Activity activity, Account account);

	void onLoginError(Activity activity, LoginErrorMsg error);

	void onError(Activity activity, ErrorMsg error);
}
