package com.telmelia.wmi;

/**
 * Reads one property of the first instance of a WMI class through WbemScripting (Windows only).
 */
public class WmiQueryHelper {

	/** @return the value as text, or null when WMI is not available or has no such value. */
	public static String queryValue(String wmiClass, String property) {
		try {
			WmiServices services = new WbemLocator(WmiInterfaceId76a64158.interfaceId).connectServer(".", "root\\cimv2", null, null, null, null, 0, null);
			WmiObjectCollection result = services.execQuery("SELECT " + property + " FROM " + wmiClass, "WQL", 0x30, null);
			if (result.getCount() == 0) {
				return null;
			}
			Object value = result.getItemByIndex(0).getProperties().getItem(property, 0).getValue();
			return value == null ? null : value.toString().trim();
		} catch (Exception e) {
			return null;
		}
	}
}
