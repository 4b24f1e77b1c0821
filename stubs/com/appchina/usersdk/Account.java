// Stand-in for the store's account SDK: the signed-in user.
package com.appchina.usersdk;

public class Account {
	public int userId;
	public String userName, openName, accountType, avatarUrl, nickName;
	public boolean actived;
}
