/*
 * Background task that writes one text to a new .log file in the app's external files directory,
 * named by the current time to the second. The public constructor forwards to the private one, and
 * doInBackground performs the write off the main thread, returning nothing.
 */
package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 将一个log写入文件
 */
public final class ErrorLogWriter extends AsyncTask<Void,Void,Void>{
	private Context context;
	private String content;
	
	/**
	 * 
	 * @param context 上下文
	 * @param content 日志内容
	 */
	private ErrorLogWriter(Context context,String content){
		this.context=context;
		this.content=content;
	}
	
	private Void writeLogFile(){
		BufferedWriter writer=null;
		try {
			CharSequence timestamp=DateFormat.format("yyyy-MM-dd_kk-mm-ss",System.currentTimeMillis());
			File sdcardDir=context.getExternalFilesDir(null);
			File file=new File(sdcardDir,timestamp+".log");
			writer=new BufferedWriter(new FileWriter(file));
			writer.write(content);
			writer.flush();
		} catch (Exception e) {
			Logger.errorThrowable(e.getMessage(), e);
		}finally{
			// Close runs only if the writer was opened; an IOException from close is ignored.
			if(writer!=null){
				try{
					writer.close();
				}catch(IOException e){
					
				}
			}
		}
		return null;
	}
	
	@Override
	protected final Void doInBackground(Void... params) {
		return writeLogFile();
	}

	/**
	 * 供外部创建实例，最后一个参数不使用
	 */
	public ErrorLogWriter(Context context, String content, byte marker) {
		this(context, content);
	}

}
