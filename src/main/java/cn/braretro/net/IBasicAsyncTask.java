package cn.braretro.net;

/**
 * Receives a task's result as a plain Object, which the receiver must cast.
 */
public interface IBasicAsyncTask {
	public void callback(Object result);
}
