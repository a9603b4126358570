// Stand-in for Apache Cordova 2.x (org.apache.cordova.Config), not served on Maven Central.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取 res/xml/config.xml：&lt;plugin name="服务名" value="类名"/&gt;。
 */
public class Config {

	static final HashMap<String, String> plugins = new HashMap<String, String>();

	public static void init(Activity activity) {
		int id = activity.getResources().getIdentifier("config", "xml",
				activity.getPackageName());
		XmlResourceParser xml = activity.getResources().getXml(id);
		try {
			int eventType = xml.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlResourceParser.START_TAG
						&& "plugin".equals(xml.getName())) {
					plugins.put(xml.getAttributeValue(null, "name"),
							xml.getAttributeValue(null, "value"));
				}
				eventType = xml.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("Config", "config.xml", e);
		} catch (IOException e) {
			Log.e("Config", "config.xml", e);
		} finally {
			xml.close();
		}
	}
}
