// Stand-in for the store's account SDK, a sign-in service. There is no login screen here:
// the system property appchina.user names who signs in (unset: cancelled, empty: failed).
package com.appchina.usersdk;

import android.app.Activity;
import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

public class AccountManager {
	public static void openYYHLoginActivity(Activity activity, int orientation, CallBackListener listener) {
		String name = System.getProperty("appchina.user");
		if (name == null) {
			listener.onLoginError(activity, new LoginErrorMsg());
		} else if (name.isEmpty()) {
			listener.onError(activity, new ErrorMsg());
		} else {
			Account account = new Account();
			account.userId = name.hashCode() & Integer.MAX_VALUE;
			account.userName = account.openName = account.nickName = name;
			account.accountType = "appchina";
			account.avatarUrl = "";
			account.actived = true;
			listener.onLoginSuccess(activity, account);
		}
	}
}
