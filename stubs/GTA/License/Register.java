package GTA.License;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the licence vendor's registration library, which is not part of this project.
 * GetCode gives this machine's apply code for a product: the upper-case hex MD5 digest of the
 * product code joined with the host name. The product code is used as opaque text. It issues no
 * key and verifies nothing.
 */
public class Register {

	public static String GetCode(String productCode) {
		try {
			String hostName = InetAddress.getLocalHost().getHostName();
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((productCode + hostName).getBytes(StandardCharsets.UTF_8));
			StringBuilder code = new StringBuilder();
			for (byte b : digest) {
				code.append(String.format("%02X", b));
			}
			return code.toString();
		} catch (UnknownHostException | NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
