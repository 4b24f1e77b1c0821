// Stand-in for the cocos2d-x plug-in framework: the calls the game makes on an IAP plug-in.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {
	void configDeveloperInfo(Hashtable<String, String> cpInfo);

	void payForProduct(Hashtable<String, String> info);

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();
}
