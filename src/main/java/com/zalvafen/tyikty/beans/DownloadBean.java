/*
 * Wraps one DownloadInfo for display. It turns the byte counts, icon, name and status code into a
 * progress percentage, a megabyte size string and a status label, and adds flags for selection and
 * alert state. setDownloadInfo must be called first, because every derived getter reads
 * mDownloadInfo directly.
 */
package com.zalvafen.tyikty.beans;

import com.zalvafen.tyikty.dl.DownloadInfo;

import java.math.BigDecimal;

public class DownloadBean {
	public final static String TAG = DownloadBean.class.getSimpleName();
	private DownloadInfo mDownloadInfo = null;
	private boolean alertShow = false;
	public boolean isSelected = false;
	
	public DownloadInfo getDownloadInfo() {
		return mDownloadInfo;
	}

	public String getImgUrl(){
		return this.mDownloadInfo.iconUrl;
	}
	
	/**
	 * Multiplies in double before dividing, so 512 of 2048 bytes gives 51200/2048 = 25. A total of
	 * zero or less gives 0 and never divides.
	 */
	public int getPgInt(){
		if(this.mDownloadInfo.totalBytes > 0){
			return (int)(((double)this.mDownloadInfo.currentBytes)*100/this.mDownloadInfo.totalBytes);
		}else {
			return 0;
		}		
	}
	
	public String getPgStr(){
		if(this.mDownloadInfo.totalBytes > 0){
			int pgInt = (int)(((double)this.mDownloadInfo.currentBytes)*100/this.mDownloadInfo.totalBytes);
			return String.valueOf(pgInt)+"%";
		}else {
			return "...%";
		}
		
	}
	
	public String getSize(){
		// size in MB, rounded to two decimals
		float sizeMb = this.mDownloadInfo.totalBytes/1024/1024.0F;
		// For 3145728 bytes the quotient is 3.0, and the string is "3.00".
		BigDecimal decimal = new BigDecimal(sizeMb);
		
		return String.valueOf(decimal.setScale(2, BigDecimal.ROUND_HALF_UP));
	}
	
	/**
	 * Codes outside 0 to 4 fall through to the default and return an empty string.
	 */
	public String getStatu(){		
		String statu = "";
		switch (this.mDownloadInfo.status) {
		case 0:
			statu = "等待下载";
			break;
		case 1:
			statu = "下载中";
			break;
		case 2:
			statu = "暂停";
			break;
		case 3:
			statu = "完成";
			break;
		case 4:
			statu = "取消";
			break;

		default:
			break;
		}
		return statu;
	}
	
	public String getTitle(){
		return this.mDownloadInfo.contentName;
	}

	public void setDownloadInfo(DownloadInfo downloadInfo) {
		mDownloadInfo = downloadInfo;
	}
	
	public boolean isAlertShow() {
		return alertShow;
	}

	public void setAlertShow(boolean alertShow) {
		this.alertShow = alertShow;
	}
}
