/*
 * Runs one HTTP request on an AsyncTask, or returns the DiskCache copy when one exists for the
 * original URL, and hands the bytes to a DownloadListener on the main thread. Callers set the
 * context, listener and request method, plus soapAction and body for SOAP_POST, and then call
 * startDownload once. startDownload encodes the URL and marks the task as successful. doDownload
 * runs on a background thread and downgrades that mark to ERROR if the request fails.
 * deliverResult then sends either onData with the tag or onResult with the code.
 */
package com.velvivo.healthmobile.medicine.download;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DownloadTask extends AsyncTask<String, Double, byte[]>{

	/**
	 * Keeps the URL exactly as given, untrimmed and unencoded, because it is the DiskCache key.
	 */
	private String url=null;
	private Context context;
	private DownloadState state=DownloadState.NOT_DOWNLOAD;
	private DownloadResult result=DownloadResult.IDEAL;
	private DownloadListener listener;
	private RequestMethod method;
	public String soapAction;
	public String body;
	private int tag=-1;
	
	public void setContext(Context context) {
		this.context=context;
	}
	
	public void setListener(DownloadListener listener) {
		this.listener=listener;
	}
	
	public void setRequest(RequestMethod method,int tag) {
		this.method=method;
		this.tag=tag;
	}
	
	/**
	 * AsyncTask allows one execute per instance, so calling this twice on the same task throws
	 * IllegalStateException.
	 */
	public void startDownload(String inputURL) {
		try{
			url=inputURL;
			inputURL=inputURL.trim();
			if(inputURL.indexOf("%", 0)==-1){
				URL url=new URL(inputURL);
				URI uri=new URI(url.getProtocol(),url.getUserInfo(), 
						url.getHost(),
						url.getPort(),
						url.getPath(),
						url.getQuery(),
						url.getRef());
				inputURL=String.valueOf(uri.toURL());
			}

		}catch (URISyntaxException e) {
			// On a parse failure the trimmed, unencoded string is still requested.
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		state = DownloadState.DOWNLOADING;//update the state of downloading
		// SUCCESS is the default: a cache hit keeps it, and only a caught request failure replaces
		// it with ERROR.
		result=DownloadResult.SUCCESS;
		execute(inputURL);
	}
	
	/**
	 * Runs on the main thread after doDownload; with no listener the result is dropped.
	 */
	protected void deliverResult(byte[] result){
		super.onPostExecute(result);
		if(this.listener!=null){
			if (this.result.equals(DownloadResult.SUCCESS)) {
				listener.onData(result,tag);
			}else{
				listener.onResult(this.result);
			}

		}
	}

	protected void deliverProgress(Double... progress){
		super.onProgressUpdate(progress);
		if(listener!=null){
			listener.onProgress(progress[0]);
		}
	}
	
	
	protected byte[] doDownload(String... urls) {
		HttpResponse response=null;
		byte[] data=new byte[0];
		DiskCache cache = DiskCache.getInstance();
		cache.setContext(context);
		// serve from the disk cache when the original URL was stored before
		if (cache.exists2(url)) {
			data = cache.read(url);
		}else{
			HttpClient client=new DefaultHttpClient();
			
			if(!isCancelled()){
				try {
					// A null method (setRequest never called) throws here, and SOAP_GET matches no
					// branch and leaves response null; either way the NullPointerException that
					// follows is reported as ERROR.
					if (method.equals(RequestMethod.GET)||method.equals(RequestMethod.REST_GET)) {
						response=client.execute(new HttpGet(urls[0]));
					}else if (method.equals(RequestMethod.POST)||method.equals(RequestMethod.REST_POST)) {
						response=client.execute(new HttpPost(urls[0]));
					}else if (method.equals(RequestMethod.SOAP_POST)) {
						HttpPost httppost = new HttpPost(urls[0]);
						httppost.setHeader("SOAPAction", soapAction);
						httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
						StringEntity se = new StringEntity(body, "UTF-8");
						httppost.setEntity(se);
						response=client.execute(httppost);
					}
					state = DownloadState.DOWNLOADED;//update the state of downloaded
					result=DownloadResult.SUCCESS;
					data = EntityUtils.toByteArray(response.getEntity());
				} catch (IOException e) {
					e.printStackTrace();
					state=DownloadState.NOT_DOWNLOAD;
					result=DownloadResult.ERROR;
				}catch (NullPointerException e) {
					e.printStackTrace();
					state=DownloadState.NOT_DOWNLOAD;
					result=DownloadResult.ERROR;
				}
			}
		}
		// An empty array if the task was cancelled before the request, and null if a cached file
		// could not be read.
		return data;
	}
	
	@Override
	protected byte[] doInBackground(String... params) {
		return doDownload(params);
	}
	
	@Override
	protected void onPostExecute(byte[] result) {
		deliverResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected void onProgressUpdate(Double... values) {
		deliverProgress(values);
	}

}
