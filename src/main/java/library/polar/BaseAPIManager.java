/*
 * Runs SDK web requests as background AsyncTasks, retrying failed attempts with growing sleeps,
 * parsing the body by request type and handing the result to an ApiResultCallback in
 * onPostExecute. startServerConnection keeps the most recently started task per SdkRequestType in
 * runningTaskList, and can cancel an earlier unfinished task of the same type before registering
 * the new one. A task removes itself from that map when it finishes or is cancelled, but only if
 * the map still points at it. Only GET requests reach the network, and only VALIDATE_SDK responses
 * become result data.
 */
package library.polar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class BaseAPIManager {

	private static final String 					TAG = "BaseAPIManager";
	
	/**
	 * Each put overwrites the earlier task of that type, so an older task's two-argument remove
	 * later leaves the newer entry alone.
	 */
	private HashMap<SdkRequestType, RequestAsyncTask> runningTaskList;
	
	protected enum CONNECTION_TYPE{
		POST, GET
	}

	public BaseAPIManager(){
		runningTaskList = new HashMap<>();
	}

	protected void startServerConnection(Context context, String requestUrl,
			CONNECTION_TYPE requestType, SdkRequestType sdkRequestType,
			ContentValues contentValues, int numOfReconnectionsOnFail, ApiResultCallback<?> callback,
			boolean enableLogs, boolean cancelRunningTask) {

		// Non-HTTPS URLs are dropped silently: no task starts and the callback is never called.
		if (!requestUrl.startsWith("https://"))
			return;

		try{
			/*
			 * Cancel a still running task of the same request type, or drop it
			 * from the list if it has already finished.
			 */
			if (cancelRunningTask && runningTaskList.containsKey(sdkRequestType)) {
				if(runningTaskList.get(sdkRequestType) != null) {
					RequestAsyncTask runningAsyncTask = runningTaskList.get(sdkRequestType);
					// An unfinished task is cancelled and its entry is then replaced by the put
					// below; a finished one is simply removed.
					if(runningAsyncTask != null && runningAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
						runningAsyncTask.cancel(true);
					}  else {
						runningTaskList.remove(sdkRequestType);
					}
				}
			}
		} catch (Exception e){
			Log.d(TAG, e.getMessage());
			Log.d(TAG, " \n Unable to finish Running Request asyncTask ! \n\n " + e.getMessage());
		}
		
		RequestAsyncTask asyncTask = new RequestAsyncTask(context, requestUrl, requestType, 
				sdkRequestType, contentValues, numOfReconnectionsOnFail, callback, enableLogs);
		
		// Registered before execution so that a later call with cancelRunningTask can find and
		// cancel it.
		runningTaskList.put(sdkRequestType, asyncTask);
		
		// From Honeycomb on, plain execute runs tasks one after another, so the thread pool
		// executor is used to let requests run in parallel.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			asyncTask.execute();
		else
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Parse web service response by request type.<br>
	 * Only {@code VALIDATE_SDK} responses are parsed; other types yield
	 * {@code null}.
	 */
	private ResultData<?> parseWebServiceResponse(Context context, SdkRequestType requestType, String response, boolean enableLogs) {

		// A null type or context yields null, which the task reports through onFailed.
		if (requestType != null && context != null) {

			switch (requestType) {

			case VALIDATE_SDK:
				try {
					// The status is attached even when unsuccessful, so the callback can read it;
					// data is set only on success.
					ResponseStatus responseStatus = new ResponseStatus(response);
					ResultData<PropertiesObj> resultData = new ResultData<>();
					resultData.setResponseStatus(responseStatus);

					if (responseStatus.getIsSuccessful()) {
						JSONObject jsonObject = new JSONObject(response);
						// The payload is the top-level "data" object; optJSONObject gives null
						// when it is absent, and that null is passed on as is.
						PropertiesObj sdkPropertiesResponse = new PropertiesObj(jsonObject.optJSONObject("data"));
						resultData.setData(sdkPropertiesResponse);
					}
					return resultData;
				} catch (Exception e) {
					Log.d(TAG, "Error when trying to parse validate SDK: " + e.getMessage());
					return null;
				}
			}
		}
		
		return null;
	}

	/**
	 * Inner, non-static class so it can reach runningTaskList and parseWebServiceResponse of its
	 * manager.
	 */
	class RequestAsyncTask extends AsyncTask<Void, Void, ResultData<?>> {
		
		private CONNECTION_TYPE			restRequestType = CONNECTION_TYPE.POST;
		private ApiResultCallback<?> 	mResultCallback;
		private int 					numOfReconnectionsOnFail = 0;
		private SdkRequestType 			sdkRequestType;
		private ContentValues			mContentValues;
		private String					mServerUrl;
		private boolean					mDeveloperLogging = false;
		private Context					mContext ;

		public RequestAsyncTask(Context context, String serverUrl, CONNECTION_TYPE requestType, 
				SdkRequestType sdkRequestType, ContentValues contentValues,
				int numOfReconnectionsOnFail, ApiResultCallback<?> callback,
				boolean developerLogging) {
			
			this.mContext 					= context;
			this.restRequestType 			= requestType;
			this.sdkRequestType 			= sdkRequestType;
			this.mContentValues 			= contentValues;
			this.mResultCallback 			= callback;
			this.numOfReconnectionsOnFail 	= numOfReconnectionsOnFail;
			this.mDeveloperLogging 			= developerLogging;
			this.mServerUrl					= serverUrl;
					
		}

		@Override
		protected ResultData<?> doInBackground(Void... params) {
			
			String responseString = null;

			if (!isCancelled()) {

				// At most numOfReconnectionsOnFail + 1 attempts; for example, 2 gives three tries.
				for (int numOfReq = 0; (numOfReq <= numOfReconnectionsOnFail); numOfReq++) {

					// A destroyed or finishing Activity context ends the task with null before any
					// network call.
					if (mContext != null ) {
						if (mContext instanceof Activity) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
								if (((Activity) mContext).isDestroyed())
									return null;
							}
							if (((Activity) mContext).isFinishing())
								return null;
						}
					}

					if (isCancelled())
						break;

					try {
						// A POST makes no request, so responseString stays null and every attempt
						// counts as failed.
						if (restRequestType == CONNECTION_TYPE.POST) {
							//not used
						} else if (restRequestType == CONNECTION_TYPE.GET) {
							Log.d(TAG, String.valueOf(mContentValues));
							responseString = BaseConnectionClient.makeGetConnection(mServerUrl, mContentValues);
						}
					} catch (Exception e) {
						
						if (sdkRequestType != null)
							Log.d(TAG," \n IO Exception On [" + sdkRequestType.name() + "] request! \n" + e.getMessage());
					}

					// A non-null body ends the retries; a null one (non-200 reply or IO error)
					// falls through to the sleep.
					if (isCancelled() || responseString != null)
						break;

					try {
						if (isCancelled())
							break;
						// The wait grows linearly, 600 ms after the first failure, 1200 ms after
						// the second, and it also runs after the last failed attempt. cancel(true)
						// interrupts the sleep and the catch stops retrying.
						Thread.sleep(300 * (numOfReq + 1) * 2);
					} catch (Exception e) {
						break;
					}
				}
			}
			
			if(sdkRequestType != null) {
				if (restRequestType == CONNECTION_TYPE.POST) {
					//not used
				} else if (restRequestType == CONNECTION_TYPE.GET)
					Utils.printGetRequestDebugLog(mServerUrl, mContentValues, sdkRequestType.name());
				
				Utils.printResponse(responseString, restRequestType.name(), sdkRequestType.name());
			}

			if (isCancelled())
				return null;

			if (responseString == null || isCancelled() || mContext == null)
				return null;

			ResultData<?> resultData = null;
			try {
				// A parse exception leaves resultData null, which onPostExecute reports through
				// onFailed.
				resultData = parseWebServiceResponse(mContext, sdkRequestType, responseString, mDeveloperLogging);
			} catch (Exception e) {
				Utils.printErrorLog(TAG, "Error when trying to parse service response: " + e.getMessage());
				Log.d(TAG, "Error when trying to parse service response: " + e.getMessage());
			}
			return resultData;
		}

		@Override
		protected void onPostExecute(ResultData<?> data) {
			// No callback is made once the Activity context is destroyed or finishing.
			if (mContext != null) {
				if (mContext instanceof Activity){
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						if (((Activity)mContext).isDestroyed()) return;
					}
					if (((Activity)mContext).isFinishing()) return;
				}
			}
			
			if (!isCancelled()) {

				if (data == null) {
					if (mResultCallback != null) {
						mResultCallback.onFailed();
					}
				} else {
					// The raw cast lets the wildcard-typed callback accept the ResultData.
					if (mResultCallback != null) {
						((ApiResultCallback) mResultCallback).onServerResult(data);
					}
				}
			}
			// The two-argument remove deletes the entry only if it still maps to this task, so a
			// newer task of the same type stays registered.
			runningTaskList.remove(sdkRequestType, this);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			// Same conditional removal as in onPostExecute, since a cancelled task never reaches
			// onPostExecute.
			if (sdkRequestType != null && runningTaskList != null) {
				runningTaskList.remove(sdkRequestType, this);
			}

		}

	}
}
