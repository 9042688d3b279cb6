/*
 * Runs a WISPr roaming login or logout on a background thread and posts the result code to
 * WisprHandler, which reports it to the listener. onPreExecute, on the main thread, creates and
 * initializes the roaming client and sets its profile id and update server. doInBackground then
 * runs one command chosen by the first argument, compared without case, and onPostExecute releases
 * the client. Login expects the SSID, user name and password in arguments 1 to 3.
 */
package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.wifi.newbridgenet.wispr.Roamings;
import com.wifi.newbridgenet.wispr.impl.RoamingsImpl;

public final class WisprLoginTask extends AsyncTask<String, Void, Void>
{
    ConnectorListener callback;
    
    private Context context = null;
    
    private Roamings roamings = null;
    
    /**
     * Created during construction, so results are delivered on the looper of the thread that built
     * the task.
     */
    private Handler handler = new WisprHandler(this);
    
    public WisprLoginTask(Context context, ConnectorListener callback)
    {
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    protected final void onPreExecute()
    {
        // 1: 初始化
        roamings = new RoamingsImpl(context);
        // The initialize result is only logged; the task goes on whatever value it returns.
        int ret = roamings.initialize();
        Logger.printObject("new bridge init return: " + ret);
        
        // 2: 设置必备参数
        roamings.setProfileId("YOUR_PROFILE_ID");
        roamings.setUpdateServer("http://hot.nibrinet.com:8080/csp/smartClient/smartClientService"); // 终端更新Server路径
    }
    
    private Void runCommand(String... args)
    {
        // An empty argument array posts nothing, so the listener gets no callback.
        if (args.length <= 0)
        {
            return null;
        }
        
        if (args[0].equalsIgnoreCase("login"))
        {
            try
            {
                int ret = 0;
                // 1: 检测是否新桥无线网络
                String ssid = args[1];
                String username = args[2];
                String password = args[3];
                ret = roamings.isWISPrSSID(ssid);
                // Only 1 lets the login proceed. Any other check result is posted as -999 in arg1
                // (AP not supported), with the check result in arg2.
                if (ret != 1)
                {
                    handler.sendMessage(Message.obtain(handler, 10001, -999, ret,""));
                }
                else
                {
                    ret = roamings.login(ssid, username, password);
                    handler.sendMessage(Message.obtain(handler, 10001, ret, 0,""));
                }
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                // A missing argument or a throwing check or login call lands here and is reported
                // as login result -1.
                handler.sendMessage(Message.obtain(handler, 10001, -1, 0,""));
            }
        }
        else if (args[0].equalsIgnoreCase("logout"))
        {
            {
                int ret = 0;
                // Query login state
                int logInState = roamings.isLogin();
                // Logoff is tried only when isLogin returns 0. Any other state is posted as -999,
                // with the state value in the message text.
                if (logInState == 0)
                {
                    ret = roamings.logoff();
                    handler.sendMessage(Message.obtain(handler, 10002, ret, 0,""));
                }
                else
                {
                    // 登录状态异常
                    handler.sendMessage(Message.obtain(handler, 10002, -999, 0,"登录状态不正常，登录状态返回: " + logInState));
                }
            }
        }
        else if (args[0].equalsIgnoreCase("cancel"))
        {
            // 取消命令不做处理
        }
        
        return null;
    }
    
    @Override
    protected final void onPostExecute(Void result)
    {
        if (roamings != null)
        {
            // Releasing only after the command has finished keeps the client available for the
            // whole background run.
            roamings.release();
        }
        roamings = null;
    }
    
    @Override
    protected Void doInBackground(String... args)
    {
        return runCommand(args);
    }
}
