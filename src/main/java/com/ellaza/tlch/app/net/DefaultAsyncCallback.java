/*
 * Receives loopj responses directly through ResponseHandlerInterface, turning a 200 body into a
 * UTF-8 string and any other status or transport error into a failure. Either result is posted to
 * a Handler, so onSuccess and onFail run on the thread that built the callback. Both close
 * whichever loading indicator was passed in, and onFail also shows a toast; a subclass can
 * override them to use the body.
 */
package com.ellaza.tlch.app.net;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

//进度框会在请求完成时自动关闭
@SuppressLint("HandlerLeak")
public class DefaultAsyncCallback implements ResponseHandlerInterface{
	
	private Context mContext;
	private Dialog mDlg;//自定义的加载框
	private ProgressBar mBar;//系统自带的进度条
	
	public DefaultAsyncCallback(Context context)
	{
		mContext=context;
	}
	public DefaultAsyncCallback(Context context,Dialog dlg)
	{
		mContext=context;
		mDlg=dlg;
	}
	public DefaultAsyncCallback(Context context,ProgressBar bar) {
		this.mContext = context;
		this.mBar = bar;
	}	
	
	///////////////////////网络请求相关///////////////////////////
	//把结果转到主线程回调
	private Handler mHandler=new Handler()
	{
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) 
			{
				case 0:
					onSuccess( String.valueOf(msg.obj) );
					break;
				case 1:
					onFail(msg.arg1, String.valueOf(msg.obj));
					break;
				default:
					break;
			}
		}
	};
	@Override
	public Header[] getRequestHeaders() {
		
		return null;
	}

	@Override
	public URI getRequestURI() {
		
		return null;
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {

		Message msg=new Message();
		msg.what=1;
		msg.arg1=statusCode;
		// getMessage() may be null, which String.valueOf later turns into the text "null" in the
		// toast.
		msg.obj=error.getMessage();
		mHandler.sendMessage(msg);		
	}

	@Override
	public void sendFinishMessage() {

		
	}

	@Override
	public void sendProgressMessage(int bytesWritten, int totalSize) {

		
	}

	@Override
	public void sendResponseMessage(HttpResponse httpResponse) throws IOException {

		// Only exactly 200 counts as success; a 201 or 204 goes to onFail with its status code and
		// the fixed message below.
		if( httpResponse.getStatusLine().getStatusCode()==200 )
		{
			// Read on the calling worker thread, so the handler receives a finished string.
			String retSrc = EntityUtils.toString(httpResponse.getEntity(), "utf-8");  
			
			Message msg=new Message();
			msg.what=0;
			msg.obj=retSrc;
			mHandler.sendMessage(msg);
			
		}
		else
		{
			Message msg=new Message();
			msg.what=1;
			msg.arg1=httpResponse.getStatusLine().getStatusCode();
			msg.obj="返回数据错误！";
			mHandler.sendMessage(msg);
		}
		
	}

	@Override
	public void sendRetryMessage() {

		
	}

	@Override
	public void sendStartMessage() {

		
	}

	/**
	 * Left empty because success arrives through sendResponseMessage.
	 */
	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {

		
	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {

		
	}

	@Override
	public void setRequestURI(URI requestURI) {

		
	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {

		
	}
	
	
	
	public void onSuccess(String content) {

		if(mDlg!=null && mDlg.isShowing())
		{
			mDlg.dismiss();
		}else if(mBar!=null && mBar.getVisibility()==ProgressBar.VISIBLE)
		{
			mBar.setVisibility(ProgressBar.GONE);
		}
	}
	public void onFail(int statusCode,String message) {

		if(mDlg!=null && mDlg.isShowing())
		{
			mDlg.dismiss();
		}else if(mBar!=null && mBar.getVisibility()==ProgressBar.VISIBLE)
		{
			mBar.setVisibility(ProgressBar.GONE);
		}
		
		Toast.makeText(mContext, "抱歉，访问网络异常，请检查网络连接！原因  ："+message, Toast.LENGTH_SHORT).show();
	}
}
