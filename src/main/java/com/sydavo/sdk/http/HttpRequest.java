/*
 * Runs one JSON POST per task off the main thread and hands the outcome to an HttpCallback.
 * execute takes the URL and, optionally, a body string. doInBackground posts the body, reads the
 * response (wrapping gzip bodies first) and gives the text to the ResponseParser. onPostExecute
 * then calls onSuccess for a non-null result and onFailure otherwise. Exceptions go through
 * cancelTask instead: it clears the running flag so onPostExecute stays silent, and it posts the
 * failure to the Handler, which also shows and closes the progress dialog.
 */
package com.sydavo.sdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.utils.DialogUtil;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.StringUtil;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * T is the parsed result type. As with any AsyncTask, one instance can be executed only once.
 */
public class HttpRequest<T> extends AsyncTask<String, Integer, T> {
	/**
	 * Set in doInBackground on the failure paths, and read when onFailure is called, either from
	 * the Handler or from onPostExecute.
	 */
	private int errorCode;
	private String errorMessage;
	private Context context;
	// 是否显示提示的progressDailog
	private boolean showProgress = false;
	// 控制进度条显示的条件，如果为false表示需要在定义的回调方法中手动close
	private int SHOW_PRO = 0;
	// 控制进度条关闭的条件，在异常情况下默认进行一次回调
	private int Exception_CLOSE_AUTOPRO = 1;
	// 控制进度条关闭的条件，在异常情况下进行进行一次回调
	private int Exception_CLOSE_SELFDEFPRO = 2;
	// 控制进度条关闭的条件，在请求正常的情况下进行一次回调
	private int Succ_CLOSE_AUTOPRO = 3;

	/**
	 * True from onPreExecute until cancelTask. onPostExecute calls back only while it is true, so
	 * a failure already sent through the Handler is not reported a second time.
	 */
	private boolean running;

	private ResponseParser<T> responseParser;
	private HttpCallback<T> callBack;

	public HttpRequest(Context context, ResponseParser<T> parser,
			HttpCallback<T> callBack, boolean mShowProgress) {
		this.context = context;
		this.responseParser = parser;
		this.callBack = callBack;
		this.showProgress = mShowProgress;

	}

	/**
	 * Reports the stored error. It is reached only from the Handler, so it runs on the Handler's
	 * thread.
	 */
	private void callBack() {
		if (callBack != null)
			callBack.onFailure(errorCode, errorMessage);
	}

	/**
	 * The default constructor binds the Handler to the looper of the thread that constructs the
	 * task, so dialog work and failure callbacks run there. The what codes are the fields above: 0
	 * shows the dialog, 1 closes it and reports failure, 2 only reports failure, and 3 only closes
	 * it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_PRO) {
				DialogUtil.showProgressDialog(context, 0, null);
			} else if (msg.what == Exception_CLOSE_AUTOPRO) {
				DialogUtil.closeProgressDialog();
				callBack();
			} else if (msg.what == Exception_CLOSE_SELFDEFPRO) {
				callBack();
			} else if (msg.what == Succ_CLOSE_AUTOPRO) {
				DialogUtil.closeProgressDialog();
			}
		}

	};

	public boolean isRunning() {
		return running;
	}

	@Override
	protected void onPreExecute() {
		// Set before any work starts, so isRunning reports true while the request is in flight.
		this.running = true;
		// 将正在执行的task置空
		RmApiInside.getOkInstance().mRequest = null;
		if (showProgress) {
			handler.sendEmptyMessage(SHOW_PRO);
		}
	}

	@Override
	protected T doInBackground(String... params) {
		T result = null;
		// With no URL the task fails before touching the network. result stays null, so
		// onPostExecute reports this code and message.
		if (params.length == 0) {
			errorCode = Constants.ERROR_CODE_SYSTEM;
			errorMessage = "参数错误！";
			return result;
		}

		HttpClient httpClient = new DefaultHttpClient();
		try {
			String serverUrl = params[0];
			String data = null;
			// The body is used only when exactly two params are given; with any other count the
			// POST is sent without a body.
			if (params.length == 2) {
				data = params[1];
			}
			// Adds the system default proxy to this client's params when the device is on mobile
			// data; see setProxyIfNecessary.
			setProxyIfNecessary(context, httpClient);
			HttpParams httpParams = httpClient.getParams();
			// 30 000 ms, used for both the connect timeout and the socket read timeout.
			int timeout = 30 * 1000;
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);
			// With redirects off, a 3xx answer is not followed and falls into the non-200 branch
			// below.
			HttpClientParams.setRedirecting(httpParams, false);
			HttpPost httpPost = new HttpPost(serverUrl);
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setHeader("Accept", "*/*");
			httpPost.setHeader("Accept-Charset", "UTF-8,*;q=0.5");
			// gzip is requested here, which is why the response encoding is checked before the
			// body is read.
			httpPost.setHeader("Accept-Encoding", "gzip");
			httpPost.setHeader("Accept-Language", "zh-CN");
			httpPost.setHeader("Connection", "keep-alive");
			httpPost.setHeader("User-Agent", "RMAndroidSDK");
			if (data != null) {
				ByteArrayEntity byteArrayEntity = new ByteArrayEntity(
						data.getBytes("UTF-8"));
				httpPost.setEntity(byteArrayEntity);
			}
			LogUtil.e("", "url:"+serverUrl);
			LogUtil.e("", "postData:"+data);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only status 200 is parsed. Any other status, for example 500 or 302, sets the server
			// error and leaves result null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				// Content-Encoding may list several elements; a single element named gzip, in any
				// letter case, is enough to wrap the entity.
				Header header = httpEntity.getContentEncoding();
				if (header != null) {
					HeaderElement[] headerElement = header.getElements();
					int length = headerElement.length;
					for (int i = 0; i < length; i++) {
						if (headerElement[i].getName().equalsIgnoreCase("gzip")) {
							httpEntity = new InflatingEntity(
									httpResponse.getEntity());// 这里用用包装的InflatingEntity，转义gzip数据
							break;
						}
					}
				}
				// Reads the whole body into one string, using the entity's declared charset and
				// ISO-8859-1 when none is declared.
				String content = EntityUtils.toString(httpEntity);
				LogUtil.e("", "网络访问结果："+content);
				// An empty body or a null parser leaves result null, so onPostExecute calls
				// onFailure with whatever the error fields currently hold.
				if (!StringUtil.isEmpty(content) && responseParser != null) {
					result = responseParser.getResponse(content);
				}
			} else {
				errorCode = Constants.ERROR_CODE_SERVER;
				errorMessage = "服务器内部错误！";
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("", "HttpRequest exception:"+e.toString());
			errorCode = Constants.ERROR_CODE_NET;
			errorMessage = "网络错误，网络不给力！";
			errorCode = Constants.ERROR_CODE_NET;
			errorMessage = "网络异常，请检查网络！";
			// Sends the failure through the Handler and clears running, so onPostExecute will not
			// call the callback again for this task.
			cancelTask();
		} finally {
			// Each task builds its own client, so its connections are released here on every path,
			// including exceptions.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * cancel task
	 */
	public void cancelTask() {
		// If this task showed the dialog, the failure path closes it before calling onFailure;
		// otherwise it only calls onFailure.
		if (showProgress)
			handler.sendEmptyMessage(Exception_CLOSE_AUTOPRO);
		else
			handler.sendEmptyMessage(Exception_CLOSE_SELFDEFPRO);

		this.running = false;
	}

	@Override
	protected void onPostExecute(T result) {
		// running is false after cancelTask, so a failure already reported by the Handler is
		// skipped here.
		if (running) {
			if (showProgress)
				handler.sendEmptyMessage(Succ_CLOSE_AUTOPRO);
			// Any non-null result counts as success here, even when its own code field marks an
			// error; the callbacks check that code themselves.
			if (result != null) {
				if (callBack != null)
					callBack.onSuccess(result);
			} else {
				if (callBack != null)
					callBack.onFailure(errorCode, errorMessage);
			}
		}
	}

	/**
	 * Type 0 is ConnectivityManager.TYPE_MOBILE, so only mobile data gets the system default
	 * proxy. On Wi-Fi, or with no active network, the client connects directly.
	 */
	private static void setProxyIfNecessary(Context mContext, HttpClient client) {
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetwork = manager.getActiveNetworkInfo();
		if (mNetwork != null && mNetwork.isAvailable() && 0 == mNetwork.getType()) {
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			// getDefaultHost returns null and getDefaultPort returns -1 when no proxy is
			// configured, so both values are checked.
			if (proxyHost != null && proxyPort >= 0) {
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						proxy);
			}
		}
	}
}
