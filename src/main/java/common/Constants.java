/*
 * Holds three mutable static string keys for the mark-point, device-info and role-info servers.
 */
package common;

public class Constants {
	
	/*
	 * 地图打点服务器地址
	 */
	static public String MARK_POINT = "markpoint";
	
	/*
	 * 机型信息服务器地址
	 */
	static public String DEVICE_INFO = "deviceinfo";
	
	/*
	 * 游戏角色信息服务器地址
	 */
	static public String ROLE_INFO = "roleinfo";
	
}
