// Stand-in for the store's account SDK: the toolbar, here one sign-out button on the activity.
package com.appchina.usersdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

public class YYHToolBar {
	private final Activity activity;
	private final Button button;

	public YYHToolBar(Activity activity, int x, int y, int orientation, boolean coin, final AccountCenterListener listener) {
		this.activity = activity;
		button = new Button(activity);
		button.setText("注销");
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onLogout();
			}
		});
	}

	public void show() {
		if (button.getParent() == null) {
			activity.addContentView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		button.setVisibility(View.VISIBLE);
	}

	public void hide() {
		button.setVisibility(View.GONE);
	}
}
