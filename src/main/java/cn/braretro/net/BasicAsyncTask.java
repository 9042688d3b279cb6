/*
 * Runs one service request on a worker thread through ServiceExecutor. Back on the main thread it
 * first tells the starter that the task is done, then hands the response to the callback.
 */
package cn.braretro.net;

import android.os.AsyncTask;

import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;

import com.pingan.pinganwificore.service.Service;
import com.pingan.wifi.CancelableRequest;
import com.pingan.wifi.ServiceExecutor;

/**
 * 后台执行一个服务请求，结果在主线程交给回调，结束时通知发起者
 */
public class BasicAsyncTask extends AsyncTask<Object, Void, ServiceResponse> implements CancelableRequest {

	private final IBasicAsyncTask callback;
	private final IBasicAsyncTaskFinish finish;

	public BasicAsyncTask(IBasicAsyncTask callback, IBasicAsyncTaskFinish finish) {
		this.callback = callback;
		this.finish = finish;
	}

	/**
	 * params[0]为请求，params[1]为服务
	 */
	@Override
	protected ServiceResponse doInBackground(Object... params) {
		return ServiceExecutor.execute((ServiceRequest) params[0], (Service) params[1]);
	}

	/**
	 * Android does not call this after cancellation, so a cancelled task reaches neither the
	 * finish listener nor the callback.
	 */
	@Override
	protected void onPostExecute(ServiceResponse result) {
		if (finish != null)
			finish.asyncTaskFinish(this);
		if (callback != null)
			callback.callback(result);
	}

	@Override
	public void cancel() {
		cancel(true);
	}
}
