package callbacks;

/**
 * onComplete reports success; onFailed reports a failure with a message.
 */
public interface AdCallback2 {
	void onFailed(String message);
	void onComplete(); 
}
