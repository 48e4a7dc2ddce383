/*
 * Loads a verification-code image: the async HTTP client hands this class the raw response, a 200
 * body is decoded into a Bitmap through ImageUtil, and any other status or a transport failure
 * becomes an error message. Both outcomes are posted to a Handler, which routes what=0 to
 * onSuccess and what=1 to onFail. Both handlers hide whichever of the Dialog or ProgressBar was
 * passed to the constructor, and onFail also shows a toast with the reason. The other interface
 * callbacks do nothing, and the request header and URI getters return null.
 */
package com.ellaza.tlch.app.net;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ellaza.tlch.app.util.ImageUtil;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 异步通信 -- 获取验证码图片
 */
@SuppressLint("HandlerLeak")
public class ImgCodeAsyncCallback implements ResponseHandlerInterface {
    private Context mContext;

    //类中提供一个属性，接收传过来的dialog
    private Dialog mDlg;

    /**
     * 加载进度条
     */
    private ProgressBar mBar;

    /**
     * With this constructor both mDlg and mBar stay null, so onSuccess and onFail hide nothing,
     * and only the failure toast is visible.
     */
    public ImgCodeAsyncCallback(Context mContext) {
        this.mContext = mContext;
    }

    public ImgCodeAsyncCallback(Context mContext, Dialog dlg) {
        this.mContext = mContext;
        this.mDlg = dlg;
    }

    public ImgCodeAsyncCallback(Context mContext, ProgressBar bar) {
        this.mContext = mContext;
        this.mBar = bar;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this callback, so the
     * callback must be created on a Looper thread, normally the UI thread, and onSuccess/onFail
     * then run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:// 请求成功
                    onSuccess((Bitmap) msg.obj);
                    break;
                case 1:// 请求失败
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
    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = statusCode;
        // The exception message can be null; String.valueOf in the Handler then makes the toast
        // reason the text "null".
        msg.obj = error.getMessage();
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
        // Only exactly 200 counts as success; any other code, such as 304, takes the else branch
        // and reaches onFail with that code in arg1.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            HttpEntity httpEntity = httpResponse.getEntity();
            InputStream inputStream = httpEntity.getContent();
            Message msg = new Message();
            msg.what = 0;
            // The stream is decoded here, before posting, so the Handler thread only receives the
            // finished Bitmap.
            msg.obj = ImageUtil.InputStreamToBitmap(inputStream);
            mHandler.sendMessage(msg);

        } else {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = httpResponse.getStatusLine().getStatusCode();
            msg.obj = "返回数据错误！";
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void sendRetryMessage() {
    }

    @Override
    public void sendStartMessage() {
    }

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

    /**
     * Bitmap: 返回的Bitmap数据类型
     */
    public void onSuccess(Bitmap bitmap) {
        // The dialog takes precedence, so when both could apply only one indicator is hidden.
        if (mDlg != null && mDlg.isShowing()) {
            mDlg.dismiss();
        } else if (mBar != null && mBar.getVisibility() == View.VISIBLE) {
            mBar.setVisibility(View.GONE);
        }
    }

    public void onFail(int code, String s) {
        if (mDlg != null && mDlg.isShowing()) {
            mDlg.dismiss();
        } else if (mBar != null && mBar.getVisibility() == View.VISIBLE) {
            mBar.setVisibility(View.GONE);
        }

        // For non-200 responses the reason is the fixed error text set in sendResponseMessage; for
        // transport failures it is the exception message.
        Toast.makeText(mContext, "抱歉，访问网络异常，请检查网络连接！" + "原因  ：" + s, Toast.LENGTH_SHORT).show();
    }
}
