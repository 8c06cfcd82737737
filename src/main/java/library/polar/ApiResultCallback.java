/*
 * Receives a request's outcome: parsed result data, or a failure without data.
 */
package library.polar;

public interface ApiResultCallback<T> {
	public void 		onServerResult(ResultData<?> data);
	public void 		onFailed();
}
