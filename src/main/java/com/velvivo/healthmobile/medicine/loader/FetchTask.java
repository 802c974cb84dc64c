/*
 * Runs one HTTP request on an AsyncTask, with an 8 s connect timeout and a 10 s read timeout, and
 * reports to a FetchListener. The request kind is fixed in the constructor, and for POST_HEADER
 * and SOAP_POST the public url field is sent as the body rather than used as the address.
 * startFetch encodes the address and executes the task once. Success reaches didReceivedData
 * through onPostExecute, and encoding and protocol failures reach onResult the same way. I/O and
 * null failures cancel the task so that onCancelled reports ERROR, and a task that was already
 * cancelled reports ABRUPT.
 */
package com.velvivo.healthmobile.medicine.loader;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class FetchTask extends AsyncTask<String, Double, byte[]>{

	/**
	 * Holds the request body for POST_HEADER and SOAP_POST; the address itself is passed to
	 * startFetch.
	 */
	public String url;
	private FetchState state;
	private FetchResult result;
	private FetchListener listener;
	private FetchMethod method;
	public String soapAction;
	
	public FetchTask(FetchMethod method) {
		this.method=method;
	}
	
	public void setListener(FetchListener listener) {
		this.listener=listener;
	}
	
	public void startFetch(String inputURL) {
		try{
			inputURL=inputURL.trim();
			// Input without '%' is rebuilt through URI so illegal characters are quoted, for
			// example a space becomes %20; input with '%' is assumed to be encoded already.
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
			Log.d("AsyncLoader","Input URL -> " + inputURL);
		}catch (URISyntaxException e) {
			// On any parse failure the trimmed, unencoded string is executed as it is.
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		execute(inputURL);
	}
	
	/**
	 * Runs on the main thread only when doFetch returned without cancelling, that is after success
	 * or after an encoding or protocol failure, which goes to onResult.
	 */
	protected void deliverResult(byte[] result){
		super.onPostExecute(result);
		Log.d("AsyncLoader","onPostExecute" + state);
		Log.d("AsyncLoader","bytes---- " + result);

		if(this.listener!=null){
			if (this.result.equals(FetchResult.SUCCESS)) {
				listener.didReceivedData(result);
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
	
	
	protected byte[] doFetch(String... urls) {
		HttpResponse response=null;
		HttpClient client=null;
		if(!isCancelled()){
			try {
				
				BasicHttpParams httpParameters = new BasicHttpParams();
			    // Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 8000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT) 
				// in milliseconds which is the timeout for waiting for data.
			    int timeoutSocket = 10000;
			    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				client=new DefaultHttpClient(httpParameters);
				if (method.equals(FetchMethod.GET)||method.equals(FetchMethod.REST_GET)) {
					response=client.execute(new HttpGet(urls[0]));
				}else if (method.equals(FetchMethod.POST)||method.equals(FetchMethod.REST_POST)) {
					response=client.execute(new HttpPost(urls[0]));
				}else if (method.equals(FetchMethod.POST_HEADER)) {
					HttpPost request = new HttpPost(urls[0]);
					request.setHeader("Content-Type", "application/xml; charset=utf-8");
					// The url field's text becomes the XML body of this POST.
					request.setEntity(new StringEntity(this.url));
					response=client.execute(request);
				}
				else if (method.equals(FetchMethod.GET_HEADER)) {
					HttpGet request = new HttpGet(urls[0]);
					request.setHeader("Content-Type", "text/xml; charset=utf-8");
					response=client.execute(request);
				}else if (method.equals(FetchMethod.SOAP_POST)) {
					HttpPost httppost = new HttpPost(urls[0]);
					httppost.setHeader("SOAPAction", soapAction);
					httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
					httppost.setEntity(new StringEntity(this.url));
					response=client.execute(httppost);
				}
				state = FetchState.DOWNLOADED;
				result=FetchResult.SUCCESS;
				
				// The body is read into memory before the finally block shuts the connection
				// manager down.
				return EntityUtils.toByteArray(response.getEntity());
				
			} catch (UnsupportedEncodingException e) {
				Log.e("AsyncLoader", e.toString());
				this.result=FetchResult.UNSUPPORTED_ENCODING;
			} catch (ClientProtocolException e) {
				Log.e("AsyncLoader", e.toString());
				// Any ClientProtocolException is reported as HTTP_404; the task is not cancelled,
				// so onPostExecute delivers the code.
				this.result=FetchResult.HTTP_404;
			} catch (IOException e) {
				e.printStackTrace();
				state=FetchState.NOT_DOWNLOAD;
				result=FetchResult.ERROR;
				// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, and that
				// is how ERROR reaches the listener.
				this.cancel(true);
			}catch (NullPointerException e) {
				// A method with no branch above, such as SOAP_GET, leaves response null and ends
				// up here.
				e.printStackTrace();
				state = FetchState.NOT_DOWNLOAD;
				result=FetchResult.ERROR;
				this.cancel(true);
			} finally {
				if (client != null) {
					// Shutting down releases the client's connections on every path, success or
					// failure.
					client.getConnectionManager().shutdown();
				}
			}
		}else{
			// Reached when cancel was called before the background work began; onCancelled then
			// reports ABRUPT.
			state = FetchState.NOT_DOWNLOAD;
			result=FetchResult.ABRUPT;
		}
		// Failed paths return an empty array, never null.
		return new byte[0];
	}
	
	@Override
	protected byte[] doInBackground(String... params) {
		return doFetch(params);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener!=null) {
			listener.onResult(this.result);
		}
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
