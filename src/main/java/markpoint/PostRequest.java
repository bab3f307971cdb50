/*
 * Uses the same queueing as GetRequest, but with PostTask: Post enqueues a URL and starts a task,
 * and each completion polls the queue again for a waiting URL.
 */
package markpoint;

import java.util.LinkedList;
import java.util.Queue;

public class PostRequest implements AsyncCompletedCallBack {

	private Queue<String> m_qPaths = new LinkedList<String>();
	
	protected void TryRequest() {
		if (m_qPaths.size() > 0) {
			String request = m_qPaths.poll();
			
			synchronized (request) {
				if (request != null) {
					PostTask task = new PostTask(this);
					task.execute(request);
				}
			}
		}
	}
	
	public void Post(String request) {
		m_qPaths.offer(request);
		TryRequest();
	}

	@Override
	public void Completed(Boolean success) {
		TryRequest();
	}

}
