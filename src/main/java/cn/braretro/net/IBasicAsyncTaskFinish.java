package cn.braretro.net;

/**
 * Callback that is handed the BasicAsyncTask instance itself rather than its result.
 */
public interface IBasicAsyncTaskFinish {
	public void asyncTaskFinish(BasicAsyncTask asyncTask);
}
