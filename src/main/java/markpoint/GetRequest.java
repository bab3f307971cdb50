/*
 * Queues GET URLs and sends each through a GetTask, passing itself as the callback so that a
 * finished request polls the queue for the next waiting URL.
 */
package markpoint;

import java.util.LinkedList;
import java.util.Queue;

public class GetRequest implements AsyncCompletedCallBack {

	private Queue<String> m_qPaths = new LinkedList<String>();
	
	protected void TryRequest() {
		if (m_qPaths.size() > 0) {
			String path = m_qPaths.poll();
			
			synchronized (path) {
				if (path != null) {
					GetTask task = new GetTask(this);
					task.execute(path);
				}
			}
		}
	}
	
	public void Get(String path) {
		m_qPaths.offer(path);
		TryRequest();
	}

	@Override
	public void Completed(Boolean success) {
		TryRequest();
	}

}
