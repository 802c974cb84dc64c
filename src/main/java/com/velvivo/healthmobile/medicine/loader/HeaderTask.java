/*
 * Sends one HTTP request with caller-supplied headers and body on the shared thread pool and
 * reports to a LoadCallback. Callers set the context and listener, fill getHeaders() and
 * soapAction (the body) for SOAP_POST or PUT, and then call startLoad once. onPreExecute cancels
 * at once when NetworkUtils reports no network. In that case it reports CONNECTIVITY_ERROR itself
 * and sets offlineReported, so onCancelled does not report again. doLoad returns bytes on success,
 * which onPostExecute delivers; every failure records a LoadResult and cancels, so onCancelled
 * delivers the code.
 */
package com.velvivo.healthmobile.medicine.loader;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;

import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HeaderTask extends AsyncTask<String, Double, byte[]>{


	public Context context;
	private LoadState state;
	private LoadResult result;
	private LoadCallback listener;
	public HashMap<String, String> headers;
	/**
	 * Sent as the request body for SOAP_POST and PUT; the empty default sends an empty body.
	 */
	public String soapAction = "";
	private HttpMethod method;
	/**
	 * Set once onPreExecute has already told the listener that the device is offline.
	 */
	private boolean offlineReported;
	
	public HeaderTask(HttpMethod method) {
		this.method=method;
	}
	
	/**
	 * Created on first use, so callers can add entries through getHeaders().put before startLoad.
	 */
	public HashMap<String, String> getHeaders() {
		if (headers==null) {
			headers=new HashMap<String, String>();
		}
		return headers;
	}
	
	public void setListener(LoadCallback listener) {
		this.listener=listener;
	}
	
	/**
	 * executeOnExecutor exists from API 11 on, and the thread pool lets several of these tasks run
	 * at once instead of queuing one behind another.
	 */
	@TargetApi(11)
	public void startLoad(String inputURL) {
		try{
			inputURL=inputURL.trim();
			if(inputURL.indexOf("%", 0)==-1){
				URL url2=new URL(inputURL);
				URI uri=new URI(url2.getProtocol(),url2.getUserInfo(), 
						url2.getHost(),
						url2.getPort(),
						url2.getPath(),
						url2.getQuery(),
						url2.getRef());
				inputURL=String.valueOf(uri.toURL());
			}

		}catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inputURL);
		
	}
	
	/**
	 * Only success reaches this point, because every failing path in doLoad cancels the task and
	 * is reported from onCancelled.
	 */
	protected void deliverResult(byte[] result){
		super.onPostExecute(result);
		if(listener!=null){
			Log.d("AsyncLoader","status"+this.result+"bytes"+result);

			if (this.result.equals(LoadResult.SUCCESS)) {
				listener.didReceivedData(result);
			}else{
				listener.didReceivedError(this.result);
			}

		}
	}

	protected void deliverProgress(Double... progress){
		super.onProgressUpdate(progress);
		if(listener!=null){
			listener.didReceivedProgress(progress[0]);
		}
	}
	
	
	protected byte[] doLoad(String... urls) {
		HttpResponse response=null;
		try
		{
			HttpClient client=new DefaultHttpClient();
			if(!isCancelled()){

				if (method.equals(HttpMethod.REST_GET)||method.equals(HttpMethod.GET)) {
					response=client.execute(new HttpGet(urls[0]));
				}else if (method.equals(HttpMethod.REST_POST)||method.equals(HttpMethod.POST)) {
					response=client.execute(new HttpPost(urls[0]));
				}else if (method.equals(HttpMethod.SOAP_POST)) {
					HttpPost httppost = new HttpPost(urls[0]);
					for (String key : getHeaders().keySet()) {
						httppost.setHeader(key,getHeaders().get(key));
					}
					httppost.setEntity(new StringEntity(soapAction));
					response=client.execute(httppost);
				}else if (method.equals(HttpMethod.PUT)) {
					HttpPut httpput = new HttpPut(urls[0]);
					for (String key : getHeaders().keySet()) {
						httpput.setHeader(key,getHeaders().get(key));
					}
					httpput.setEntity(new StringEntity(soapAction));
					response=client.execute(httpput);
				}else {
					// SOAP_GET has no request here: nothing is sent and the listener gets NOT_DEFINED
					result=LoadResult.NOT_DEFINED;
					this.cancel(true);
					return null;
				}
				state = LoadState.DOWNLOADED;
				result=LoadResult.SUCCESS;
				return EntityUtils.toByteArray(response.getEntity());
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("AsyncLoader", e.toString());
			result=LoadResult.UNSUPPORTED_ENCODING;
		} catch (ClientProtocolException e) {
			// ClientProtocolException is caught before its parent IOException, so it maps to
			// HTTP_404 rather than CONNECTIVITY_ERROR.
			Log.e("AsyncLoader", e.toString());
			result=LoadResult.HTTP_404;
		} catch (IOException e) {
			Log.e("AsyncLoader", e.toString());
			result=LoadResult.CONNECTIVITY_ERROR;
		}
		// All caught failures fall through to this tail, which cancels the task so that
		// onCancelled reports the recorded code.
		state=LoadState.NOT_DOWNLOADED;
		this.cancel(true);
		return null;

	}
	
	@Override
	protected byte[] doInBackground(String... params) {
		return doLoad(params);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// offlineReported stops the offline case from reaching the listener a second time.
		if (listener!=null && !offlineReported) {
			listener.didReceivedError(result);
		}
	}
	
	@Override
	protected void onPostExecute(byte[] result) {
		deliverResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The context must be set before startLoad, because this check uses it before any request
		// is made.
		if(!NetworkUtils.isNetworkConnected(context)){
			if(listener!=null){
				listener.didReceivedError(LoadResult.CONNECTIVITY_ERROR);
			}
			offlineReported=true;
			cancel(true);
		}

	}


	@Override
	protected void onProgressUpdate(Double... values) {
		deliverProgress(values);
	}

}
