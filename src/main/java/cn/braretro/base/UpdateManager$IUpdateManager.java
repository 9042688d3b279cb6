package cn.braretro.base;

/**
 * Callback interface whose implementation is kept in UpdateManager.listener.
 */
public interface UpdateManager$IUpdateManager {
	void updateListener();
}
