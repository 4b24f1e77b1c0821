// Stand-in for the store's account SDK: told when the user signs out from the toolbar.
package com.appchina.usersdk;

public interface AccountCenterListener {
	void onLogout();
}
