package com.zalvafen.tyikty.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.ULog;

/**
 * 重写WebViewClient
 *	加载页面时弹出加载框
 *
 */
public class MyWebViewClient extends WebViewClient {
	private static final String TAG = MyWebViewClient.class.getSimpleName(); 
	
	/**
	 * Created on the first page start and then reused: shown on every start, cancelled on every
	 * finish.
	 */
	private MyProgressDialog progressDialog;
	private long loadStartTime = 0;
	/**
	 * Set true by onPageStarted and false by onPageFinished; read by the timer threads to tell
	 * whether the page is still loading.
	 */
	boolean waiting = false;
	/**
	 * Number of timer threads still running; each page start adds one and each thread removes
	 * itself when it ends.
	 */
	int timerCount = 0;
	Context context ;
	public MyWebViewClient(Context context){
		this.context = context;
	}

	
	
	/**
	 * 处理跳转：rtsp地址或含有8210端口的地址交给系统打开，
	 * 其他地址在当前WebView中加载
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    ULog.log("shouldOverrideUrlLoading url-00>:" + url);
		if (url.toLowerCase().startsWith("rtsp://") || url.contains(":8210")) {
			
			openOutside(view, url);
		} 
		else {
			view.stopLoading();
			view.loadUrl(url);
		}
		
		// Returns true on both branches, so the WebView never follows a link itself; this method
		// decides where every url goes.
		return true;
	}
	
	/** Hands the url to whichever activity handles ACTION_VIEW; with none, the link does nothing. */
	private void openOutside(WebView view, String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			view.getContext().startActivity(i);
		} catch (ActivityNotFoundException e) {
			ULog.log("no activity for url " + url);
		}
	}
	
	public synchronized void increaseTimerCount(){
		timerCount ++;
	}
	
	public synchronized void setWaiting(boolean bBoolean){
		waiting = bBoolean;
	}
	
	public synchronized void decreaseTimerCount(){
		 timerCount--;
	}


	@Override
	public void onLoadResource(WebView view, String url) {
		ULog.log("onLoadResource "+url);
		super.onLoadResource(view, url);
	}

	/**
	 * 当一个页面加载完毕后调用
	 */
	@Override
	public void onPageFinished(WebView view, String url) {

		ULog.log("onPageFinished "+url +" "
					+ (System.currentTimeMillis() - loadStartTime) + " ms");
		super.onPageFinished(view, url);
		
		// 加载完成即关闭Dialog
		if(progressDialog != null) {
			progressDialog.cancel();
		}
		
		// 在wap页面出现一些rtsp或是urhandler格式的url时，打开一个系统activity
		if (url.toLowerCase().startsWith("rtsp://") || url.contains(":8210")) {
			openOutside(view, url);
		} 
		// Undoes the image block set in onPageStarted, so images load only after the page
		// structure has finished.
		view.getSettings().setBlockNetworkImage(false);
		setWaiting(false);
	}
	
	
	/**
	 * 网页加载错误回调
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		ULog.log("onReceivedError");
		// Stops the failed load before loading the bundled asset page, so the two loads don't
		// overlap.
		view.stopLoading();
		// 当网页加载不出来时，显示404页面
		view.loadUrl("file:///android_asset/404.html");
	}

	/**
	 * 此方法在网页开始加载之前执行
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		ULog.log("onPageStarted "+url);
		
		// 加载Dialog
		if(progressDialog == null) {
			progressDialog = MyProgressDialog.createDialog(context, context.getString(R.string.loading));
		}
		progressDialog.show();
		loadStartTime = System.currentTimeMillis();
		// Keeps network images from loading until onPageFinished clears this flag.
		view.getSettings().setBlockNetworkImage(true);
		super.onPageStarted(view, url, favicon);
		
		// The timer only warns when it is the sole one running. For example, with two page starts
		// 5 s apart the first thread sees a count of 2 at 12 s and shows nothing, then drops the
		// count to 1. The second thread then checks on its own.
		increaseTimerCount();
		setWaiting(true);
		// 12秒后若页面仍在加载且只有这一个计时线程，提示加载超时
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					Thread.sleep(12000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (waiting && 1 == timerCount){
					// The toast is posted to the main thread's Looper from this background thread.
					new Handler(Looper.getMainLooper()).post(new Runnable(){
						@Override
						public void run() {
							new DialogFactory(context).showToast(context.getString(R.string.hao_load_time_out), Toast.LENGTH_SHORT);
						}
					});
				}
				decreaseTimerCount();
			}
			
		}).start();
	}

	
}
