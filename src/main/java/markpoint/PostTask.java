/*
 * Sends one HTTP POST with no body to a URL on a background thread, maps the reply to a Boolean
 * and passes it to the owning callback from onPostExecute on the main thread.
 */
package markpoint;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class PostTask extends AsyncTask<String, Integer, Object> {

	protected AsyncCompletedCallBack m_callback;
	
	public PostTask(AsyncCompletedCallBack callback) {
		m_callback = callback;
	}
	
	@Override
	protected Object doInBackground(String... request) {
		HttpClient client = null;
		Boolean res = false;
		
		try {        	
        	// 构造一个Client
        	client = new DefaultHttpClient(); 
        	
        	// 构造一个Post请求
        	HttpPost post = new HttpPost(request[0]);   
        	
        	// 获取响应
        	HttpResponse response = client.execute(post);        	
            // Success means exactly 200; other codes and thrown exceptions both end as false, so
            // the caller never sees an exception.
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
            	System.out.println("httppost response true:" + response.getStatusLine().getStatusCode());
            	res = true;
            } else{
            	System.out.println("httppost response false:" + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
        	System.out.println("httppost response false:" + e.getStackTrace());
        } finally{
        	if(client != null)
        		client.getConnectionManager().shutdown();
        }
		
		return res;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// With no callback the result is dropped; PostRequest relies on this call to start its
		// next queued request.
		if(this.m_callback != null) {
			m_callback.Completed((Boolean)result);
		}
	}

}
