/*
 * Connects a cocos2d-x in-app purchase plugin to the Appchina account SDK and the iapppay payment
 * SDK. configDeveloperInfo must run first: on the main thread it stores AppId and AppKey,
 * initialises the pay SDK and starts login. login either reports the cached user id or opens the
 * login activity. A successful login sets the login flag and shows a toolbar whose logout clears
 * it. payForProduct checks the network, then on the main thread builds a signed pay request and
 * reports the outcome through IAPWrapper. All state lives in static fields shared by every
 * instance.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;
import com.appchina.usersdk.Account;
import com.appchina.usersdk.AccountCenterListener;
import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.CallBackListener;
import com.appchina.usersdk.YYHToolBar;
import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;

import java.util.Hashtable;
import java.util.UUID;

public class IAPAppchina implements InterfaceIAP{
	//  log
	private static final String LOG_TAG = "IAPAppchina";

	// context
	static Activity mContext = null;

	
	/**
	 * Set by the constructor and passed to IAPWrapper as the source of every login and pay result,
	 * so the most recently constructed instance receives all results.
	 */
	private static IAPAppchina mAppchina = null;
	private static boolean bDebug = true;
	// current product info
	private static Hashtable<String, String> curProductInfo = null;


	/**
	 * Set true only by the login success callback and cleared by the toolbar's logout; login()
	 * uses it to skip reopening the login screen.
	 */
	static boolean mIsLogin = false;

	// product and developer info
	public static String strPrice = "";
	public static String strName = "";
	public static String strAccount = "";
	public static String strAppId = "";
	public static String strAppKey = "";
	public static String strUrl = "";
	public static String strUserId = "";
	/**
	 * Never reassigned here, so 0 is passed unchanged to SDKApi.init, the login activity and the
	 * toolbar.
	 */
	static int storedPreference = 0;
	
	/**
	 * Created once, on the first successful login, and reused after that; logout only hides it.
	 */
	static YYHToolBar mBar = null;

	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	public IAPAppchina(Context context) {
		// The cast throws ClassCastException if the context is not an Activity.
		mContext = (Activity) context;
		mAppchina = this;
	}

	//
	// interface for cocos2dx
	//
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
		// strAppId and strAppKey are only filled when this runnable runs. A payment started before
		// then signs with empty strings. Any exception from init or login is reported as login
		// code 1.
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				try {// 调用全局初始化函数。
					// AppId，当前APPId
					strAppId = cpInfo.get("AppId");
					strAppKey = cpInfo.get("AppKey");
					SDKApi.init(mContext, storedPreference, strAppId);
					login();// 自己app的登陆逻辑
				} catch (Exception e) {
					LogE("Developer info is wrong!", e);
					loginResult(1, "用户登录失败");
				}
			}
		});
	}

	public void payForProduct(Hashtable<String, String> info) {
		LogD("payForProduct invoked " + info.toString());
		// Checked on the caller's thread before dispatch; with no network the payment fails at
		// once with code 1 and an empty order id.
		if (!networkReachable()) {
			payResult(1, "网络不可用", "");
			return;
		}
		// Stored in a static field and read only when the runnable runs, so a second call made
		// before dispatch replaces the first product.
		curProductInfo = info;
		if (curProductInfo == null) {
			payResult(1, "商品信息错误", "");
			return;
		}
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				addPayment(curProductInfo);
			}
		});
	}

	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}

	public String getSDKVersion() {
		return "Unknown version";
	}

	public String getPluginVersion() {
		return "0.2.0";
	}
	
	public void login() {
		if (isLogin()) {
			loginResult(0, strUserId);
		} else {
			userLogin();
		}
	}
	
	public void onEnterBackground() {
		
	}

	public void onEnterForeground() {
		
	}

	
	/**
	 * Returns false when there is no active network or when the check throws, for example without
	 * the network-state permission.
	 */
	private boolean networkReachable() {
		boolean bRet = false;
		try {
			ConnectivityManager conn = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			if (netInfo == null) {
				bRet = false;
			} else {
				bRet = netInfo.isAvailable();
			}
		} catch (Exception e) {
			LogE("Fail to check network status", e);
		}
		LogD("NetWork reachable : " + bRet);
		return bRet;
	}

	/**
	 * Codes used here: 0 means success and msg carries the user id, 1 means failure, 2 means
	 * cancel or logout. The user id is never passed in the third wrapper argument.
	 */
	static void loginResult(int code, String msg) {
		IAPWrapper.onLoginResult(mAppchina, code, "", msg);
		LogD("Wdj login result : " + code + " userid : " + msg);
	}

	public static void payResult(int ret, String msg, String orderid) {
		IAPWrapper.onPayResult(mAppchina, ret, msg, orderid);
		LogD("Wdj result : " + ret + " msg : " + msg + " serial : " + orderid);
	}

	private static String getOrderSerial() {
		// Yields 32 hex characters, used as the merchant order number exorderno.
		return UUID.randomUUID().toString().replace("-", "").trim();
	}
	
	
	private static boolean isLogin() {
		return mIsLogin;
	}
	
	private static void userLogin() {
		AccountManager.openYYHLoginActivity(
				mContext, storedPreference,
				new CallBackListener() {
					@Override
					public void onLoginSuccess(
							Activity activity,
							Account account) {
						Log.i("yyhaccount", ""+account.userId);
						Log.i("yyhaccount", account.userName);
						Log.i("yyhaccount", account.openName);
						Log.i("yyhaccount", account.accountType);
						Log.i("yyhaccount", account.avatarUrl);
						Log.i("yyhaccount", account.nickName);
						Log.i("yyhaccount", ""+account.actived);
						
						strUserId = String.valueOf(account.userId);
						mIsLogin = true;
						
						String loginTip = "用户：" + account.userName
								+ " 登录成功, ID: "
								+ account.userId;
						Toast.makeText(activity,
								loginTip,
								Toast.LENGTH_LONG).show();
						// The login activity is closed before the toolbar is shown and before code
						// 0 is reported.
						activity.finish();
						
						if (mBar == null) {
							mBar = new YYHToolBar(
									mContext,
									2,
									1,
									storedPreference,
									false,//是否开启游币 false:不显示
									new AccountCenterListener() {
										@Override
										public void onLogout() {
											mIsLogin = false;
											mBar.hide();
											loginResult(2, "用户注销");
										}
									});
						}
						if(mBar != null){
							
							mBar.show();
						}
						loginResult(0, strUserId);
					}

					@Override
					public void onLoginError(
							Activity activity,
							LoginErrorMsg error) {
						// onLoginError is reported as a cancel (code 2) and closes the activity;
						// onError reports failure (code 1) and leaves the activity open.
						activity.finish();
						loginResult(2, "用户登录取消");
					}

					@Override
					public void onError(Activity activity, ErrorMsg error) {
						loginResult(1, "用户登录失败");
					}
				});
	}
	
	private static void addPayment(Hashtable<String, String> productInfo) {
		try {
			// 价格
			strPrice = productInfo.get("productPrice");
			strName = productInfo.get("productName");
			strAccount = productInfo.get("playerAccount");
			strUrl = productInfo.get("callBackUrl");

			String orderId = getOrderSerial();// 商户唯一标识
			// Converts a yuan string to fen: "6.99" gives 698.99994f, which rounds to 699. A
			// missing price makes parseFloat throw, which the catch reports as code 1.
			int price = Math.round(Float.parseFloat(strPrice)*100);// 价格，单位为分

			PayRequest payRequest = new PayRequest();
			payRequest.addParam("notifyurl",strUrl);// 支付结果异步通知地址
			payRequest.addParam("appid", strAppId);// 应用编号，由爱贝提供
			// The ware id and quantity are fixed at 1 whatever the product is.
			payRequest.addParam("waresid", 1);// 商品编号
			payRequest.addParam("quantity", 1);// 商品数量
			payRequest.addParam("exorderno",orderId);// 商户生成的订单编号
			payRequest.addParam("price", price);// 单位为分
			payRequest.addParam("cpprivateinfo", strAccount);// 特殊标记
			String paramUrl = payRequest.genSignedUrlParamString(strAppKey);// 爱贝私钥
			
			SDKApi.startPay(mContext, paramUrl, new IPayResultCallback() {
				@Override
				public void onPayResult(int statusCode, String signValue,
						String orderInfo) {

					// 1001支付成功
					// 1003支付取消
					if (1001 == statusCode) {
						Log.e("xx", "signValue = " + signValue);
						// A success status (1001) counts only if the returned signature verifies
						// against the same app key; only then is the generated orderId reported.
						boolean flag = PayRequest.isLegalSign(signValue,
								strAppKey);
						if (flag) {
							payResult(0, "购买成功", orderId);
						} else {
							payResult(1, "购买失败", "");
						}
					} else if (1003 == statusCode) {
						payResult(2, "购买取消", "");
					} else {
						payResult(1, "购买失败", "");
					}
				}
			});
		} catch (Exception e) {
			LogE("Error during payment", e);
			payResult(1, "支付失败", "");
		}
	}

	/**
	 * exitGame and openGameCenter do nothing for this SDK.
	 */
	public void exitGame() {
	}

	public void openGameCenter() {
	}

}
