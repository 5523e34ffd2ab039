/*
 * Keeps one process-wide boolean flag, false at startup, written by setVerifyFlag and read back by
 * getVerifyFlag.
 */
package GTA.License;

/**
 *
 * 公开的注册API
 *
 */
public class RegAPI {

	private static boolean _isVerifyFlag = false;

	public static void setVerifyFlag(boolean isVerifyFlag) {
		RegAPI._isVerifyFlag = isVerifyFlag;
	}

	public static boolean getVerifyFlag() {
		return RegAPI._isVerifyFlag;
	}
}
