/*
 * Simulates a connector: each run sleeps on the background thread, then posts a fixed result code
 * to MockConnectHandler, which reports it to the listener. The first argument picks the command
 * and is compared without case. Login waits 5 seconds and posts 100 or 101 depending on
 * loginSuccess. Logout waits 2 seconds and posts 102 or 103 depending on logoutSuccess. Cancel, or
 * any other word, posts nothing.
 */
package com.pingan.wifi;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

/**
 * 模拟连接：延时后回调登录/登出结果
 */
public final class MockConnectTask extends AsyncTask<String, Void, Void>
{
    WifiType wifiType = WifiType.NO;
    
    ConnectorListener callback;
    
    private boolean loginSuccess = true;
    
    private boolean logoutSuccess = true;
    
    private boolean cancelable = true;
    
    /**
     * Created while the task is constructed, so results are delivered on the thread that built the
     * task, not on the worker thread.
     */
    private Handler handler = new MockConnectHandler(this);
    
    public MockConnectTask(ConnectorListener callback, WifiType wifiType, boolean loginSuccess, boolean logoutSuccess, boolean cancelable)
    {
        this.callback = callback;
        this.wifiType = wifiType;
        
        this.loginSuccess = loginSuccess;
        this.logoutSuccess = logoutSuccess;
        this.cancelable = cancelable;
    }
    
    private Void runCommand(String... args)
    {
        // An empty argument array ends the run with no message, so the listener is never called.
        if (args.length <= 0)
        {
            return null;
        }
        
        if (args[0].equalsIgnoreCase("login"))
        {
            try
            {
                Logger.info("mock " + wifiType.nickname + " login start");
                
                Thread.sleep(5000);
                
                if (loginSuccess)
                {
                    handler.sendMessage(Message.obtain(handler, 100, Integer.valueOf(0)));
                }
                else
                {
                    handler.sendMessage(Message.obtain(handler, 101, Integer.valueOf(0)));
                }
            }
            catch (Exception e1)
            {
                // An interrupted sleep lands here, and no result is posted for that run.
                e1.printStackTrace();
            }
        }
        else if (args[0].equalsIgnoreCase("logout"))
        {
            try
            {
                Logger.info("mock " + wifiType.nickname + " login out");
                
                Thread.sleep(2000);
                
                if (logoutSuccess)
                {
                    handler.sendMessage(Message.obtain(handler, 102, Integer.valueOf(0)));
                }
                else
                {
                    handler.sendMessage(Message.obtain(handler, 103, Integer.valueOf(0)));
                }
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
        else if (args[0].equalsIgnoreCase("cancel"))
        {
            // 取消命令不做处理
        }
        
        return null;
    }
    
    @Override
    protected Void doInBackground(String... args)
    {
        return runCommand(args);
    }
}
