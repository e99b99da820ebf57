package cn.gov.gardarel.app.util;

/**
 * Thrown by {@link CheckUtils} when an input fails its check; the message is meant for the user.
 */
public class VerificationException extends Exception {

	/**
	 * Constant, so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	public VerificationException(String message) {
		super(message);
	}
}
