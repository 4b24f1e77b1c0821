/*
 * Checks the plug-in's sign-in and payment results against the stubbed store SDKs. Each test
 * drives the plug-in through its public calls, runs the posted main-looper work and reads the last
 * "IAPWrapper" line, which the stub writes as "login|pay code message". The appchina.user property
 * picks the sign-in outcome, and SDKApi's private paidKey, set by reflection, picks the payment
 * outcome. setUp does not reset the property, so tests that need it unset clear it themselves.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import com.iapppay.mpay.ifmgr.SDKApi;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class IAPAppchinaTest {
	Activity activity;
	IAPAppchina plugin;

	@Before
	public void setUp() throws Exception {
		// These are static fields of the plug-in, so without this they would carry over from
		// earlier tests.
		IAPAppchina.mIsLogin = false;
		IAPAppchina.mBar = null;
		setPaidKey(null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin = new IAPAppchina(activity);
		plugin.setDebugMode(true);
	}

	/**
	 * With null, the stub answers every payment as unpaid (1003). With any key, it answers paid
	 * (1001) with a signature made from that key.
	 */
	static void setPaidKey(String key) throws Exception {
		Field paidKey = SDKApi.class.getDeclaredField("paidKey");
		paidKey.setAccessible(true);
		paidKey.set(null, key);
	}

	/**
	 * The stub reads the user name when configDeveloperInfo signs in, so the property must be set
	 * first.
	 */
	String signIn(String user) {
		System.setProperty("appchina.user", user);
		Hashtable<String, String> cpInfo = new Hashtable<String, String>();
		cpInfo.put("AppId", "300012");
		cpInfo.put("AppKey", "app-key");
		plugin.configDeveloperInfo(cpInfo);
		return result();
	}

	String pay(String price) {
		Hashtable<String, String> product = new Hashtable<String, String>();
		product.put("productPrice", price);
		product.put("productName", "gems");
		product.put("playerAccount", "p1");
		product.put("callBackUrl", "http://localhost/notify");
		plugin.payForProduct(product);
		return result();
	}

	/**
	 * Throws if nothing has yet been logged under the tag, because index size-1 is then -1.
	 */
	static String result() {
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IAPWrapper");
		return logs.get(logs.size() - 1).msg;
	}

	/**
	 * Asserts exactly one view has this text, so repeated sign-ins must not add a second button.
	 */
	View logoutButton() {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, "注销", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		return found.get(0);
	}

	@Test
	public void configureSignsIn() {
		// The stub's user id is the name's hashCode with the sign bit cleared, so it is never
		// negative.
		String id = String.valueOf("alice".hashCode() & Integer.MAX_VALUE);
		assertEquals("login 0 " + id, signIn("alice"));
		assertEquals("用户：alice 登录成功, ID: " + id, ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, logoutButton().getVisibility());
	}

	@Test
	public void signInCancelledOrFailed() {
		System.clearProperty("appchina.user");
		plugin.login();
		assertEquals("login 2 用户登录取消", result());
		// An empty name makes the stub call onError, and the test expects code 1 for that, unlike
		// the cancel code 2.
		assertEquals("login 1 用户登录失败", signIn(""));
	}

	@Test
	public void toolbarSignsOut() {
		signIn("bob");
		View button = logoutButton();
		button.performClick();
		assertEquals("login 2 用户注销", result());
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void loginAnswersSignedInUserUntilSignOut() {
		String first = signIn("carol");
		// With the property cleared, a new sign-in would be cancelled, so getting the first answer
		// back shows login() reuses the session.
		System.clearProperty("appchina.user");
		plugin.login();
		assertEquals(first, result());
		logoutButton().performClick();
		plugin.login();
		assertEquals("login 2 用户登录取消", result());
	}

	@Test
	public void payUnpaidOfflineOrWithoutPrice() {
		signIn("dave");
		// paidKey is null, so the stub answers 1003, which is expected as a cancel. An empty price
		// and a missing network are each expected to fail with code 1.
		assertEquals("pay 2 购买取消", pay("6.00"));
		assertEquals("pay 1 支付失败", pay(""));
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("pay 1 网络不可用", pay("6.00"));
	}

	@Test
	public void paidAnswerCheckedAgainstAppKey() throws Exception {
		signIn("erin");
		// Success is expected only when the stub signs with the configured AppKey.
		setPaidKey("app-key");
		assertEquals("pay 0 购买成功", pay("6.00"));
		setPaidKey("other-key");
		assertEquals("pay 1 购买失败", pay("6.00"));
	}

	@Test
	public void debugModeOffSilencesDebugLines() {
		// No sign-in happens here. setUp turned debug mode on, so the first payment must log
		// IAPAppchina lines and the second must add none.
		pay("1.00");
		int lines = ShadowLog.getLogsForTag("IAPAppchina").size();
		assertTrue(lines > 0);
		plugin.setDebugMode(false);
		pay("1.00");
		assertEquals(lines, ShadowLog.getLogsForTag("IAPAppchina").size());
	}
}
