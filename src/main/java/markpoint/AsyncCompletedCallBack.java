/*
 * Declares the one callback a finished request uses to report success.
 */
package markpoint;

/**
 * Told by GetTask and PostTask, on the UI thread, when a request has finished.
 */
public interface AsyncCompletedCallBack {
	public void Completed(Boolean success);
}
