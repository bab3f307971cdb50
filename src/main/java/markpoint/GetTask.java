/*
 * Runs one HTTP GET on a background thread with a fresh Apache HttpClient, turns the outcome into
 * a Boolean and hands it to the owner's Completed callback on the main thread. Only the first URL
 * given to execute is used.
 */
package markpoint;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetTask extends AsyncTask<String, Integer, Object> {

	protected AsyncCompletedCallBack m_callback;
	
	public GetTask(AsyncCompletedCallBack callback) {
		m_callback = callback;
	}
	
	@Override
	protected Object doInBackground(String... path) {
		HttpClient client = null;
		Boolean res = false;
		
		try {        	
        	// 构造一个Client
        	client = new DefaultHttpClient(); 
        	
        	// 构造一个Get请求
        	HttpGet get = new HttpGet(path[0]);   
        	
        	// 获取响应
        	HttpResponse response = client.execute(get);        	
            // Only status 200 counts as success; any other code, other 2xx codes included, leaves
            // the result false.
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
            	System.out.println("httpget response true:" + response.getStatusLine().getStatusCode());
            	res = true;
            } else{
            	System.out.println("httpget response false:" + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
        	System.out.println("httpget response false:" + e.getStackTrace());
        } finally{
        	// Shutting down the connection manager releases this one-shot client's connections,
        	// whether the request succeeded or threw.
        	if(client != null)
        		client.getConnectionManager().shutdown();
        }
		
		return res;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		if(this.m_callback != null) {
			m_callback.Completed((Boolean)result);
		}
	}

}
