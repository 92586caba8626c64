package unnamed;

/**
 * Told the outcome of an HttpRequestTask: code 1 = status 200 with the body's bytes (null when
 * empty), 2 = the request failed (data null), 3 = another status (data "").
 */
public interface ResponseListener
{
	/**
	 * data is a byte array only for code 1, so check code before casting.
	 */
	void onResponse(int code, Object data);
}
