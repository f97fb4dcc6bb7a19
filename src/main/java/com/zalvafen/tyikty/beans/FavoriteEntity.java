/*
 * Models a favorites response: a result code and message wrapping a FavoriteInfo, which holds a
 * total and a list of FavoriteBean entries. Each FavoriteBean can be sent through an Android
 * Parcel, where writeToParcel and the CREATOR handle the same fields in the same order. The
 * toString methods nest, so the entity's dump includes the info's dump, which includes each bean's
 * dump.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FavoriteEntity {
	private int code;
	private String msg;
	private FavoriteInfo info;
	public int getCode() {
		return code;
	}
	public FavoriteInfo getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(FavoriteInfo info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	@Override
	public String toString() {
		// A null info prints as the text null rather than failing.
		StringBuffer buffer = new StringBuffer();
		buffer.append("code:").append(this.code).append("\n");
		buffer.append("msg:").append(this.msg).append("\n");
		buffer.append("info：").append(info == null?"null":info.toString());
		return buffer.toString();
	}

	/**
	 * total is stored independently of data and is never checked against the list's size.
	 */
	public static class FavoriteInfo {
		private int total;
		private List<FavoriteBean> data ;
		public List<FavoriteBean> getData() {
			return data;
		}
		public int getTotal() {
			return total;
		}
		public void setData(List<FavoriteBean> data) {
			this.data = data;
		}
		public void setTotal(int total) {
			this.total = total;
		}
		
		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("\n*total :").append(this.total).append("\n");
			// The list must be set before this runs, because iterating a null data list throws
			// NullPointerException. Null entries inside the list print as null.
			for (FavoriteBean data : data) {
				buffer.append("*data : ").append(data==null?"null":data.toString()).append("\n");
			}
			return buffer.toString();
		}

		/**
		 * A Parcelable favorite item. Only eleven of its fields cross a Parcel, so productId,
		 * cover, startTime, endTime, isSelected and isLiveType come back at their defaults after a
		 * round trip.
		 */
		public static class FavoriteBean implements Parcelable{
			private String contentId;   // 节目的ID
			private String title; 	  //节目名称
			private String productId;
			private String contentType;   //类型
			private String himgM7;  //封面url
			private String himgM4;  //封面url
			private String description; //节目描述
			private String categoryId ;//所属专栏ID	
			private String cover	;//专栏封面
			private String startTime	;//专栏节目开始播放时间
			private String endTime;	//专栏节目结束播放时间
			private int length;	//节目播放总时间
			private int plats; //可用平台
			private boolean isAlertShow = false ;//是否已提醒
			private boolean isImgNormalDownloaded = false; //封面图片是否已经下载到本地
			/**
			 * Public and left out of the Parcel, so the selection is lost when the bean is
			 * parceled.
			 */
			public boolean isSelected = false;
			private boolean isLiveType = false; //是否为直播节目
			/**
			 * Rebuilds a bean by reading values in exactly the order writeToParcel writes them.
			 * Reordering either side shifts every later value into the wrong field.
			 */
			public static final Parcelable.Creator<FavoriteBean> CREATOR = new Parcelable.Creator<FavoriteBean>() { 
				public FavoriteBean createFromParcel(Parcel in) { 
					FavoriteBean mFavoriteBean = new FavoriteBean(); 
					mFavoriteBean.setContentId(in.readString()); 
					mFavoriteBean.setTitle(in.readString());
					mFavoriteBean.setHimgM7(in.readString());
					mFavoriteBean.setHimgM4(in.readString());
					mFavoriteBean.setDescription(in.readString());
					mFavoriteBean.setLength(in.readInt());	
					mFavoriteBean.setPlats(in.readInt());
					// Flags travel as ints, and any nonzero value reads back as true.
					mFavoriteBean.setAlertShow(in.readInt() == 0?false:true);
					mFavoriteBean.setImgNormalDownloaded(in.readInt() == 0?false:true);
					mFavoriteBean.setContentType(in.readString());
					mFavoriteBean.setCategoryId(in.readString());
					return mFavoriteBean; 
				} 

				// Returns an array of nulls of the requested size, as Parcelable expects for typed
				// arrays.
				public FavoriteBean[] newArray(int size) { 
					return new FavoriteBean [size]; 
				}
			};
			
			public String getCategoryId() {
				return categoryId;
			}
			public String getContentId() {
				return contentId;
			}
			public String getContentType() {
				return contentType;
			}
			public String getCover() {
				return cover;
			}
			public String getDescription() {
				return description;
			}
			public String getEndTime() {
				return endTime;
			}

			
			public String getHimgM4() {
				return himgM4;
			}
			public String getHimgM7() {
				return himgM7;
			}
			public int getLength() {
				return length;
			}
			public int getPlats() {
				return plats;
			}
			public String getProductId() {
				return productId;
			}
			public String getStartTime() {
				return startTime;
			}
			public String getTitle() {
				return title;
			}
			public boolean isAlertShow() {
				return isAlertShow;
			}
			public boolean isImgNormalDownloaded() {
				return isImgNormalDownloaded;
			}
			public boolean isLiveType() {
				return isLiveType;
			}
			public void setAlertShow(boolean isAlertShow) {
				this.isAlertShow = isAlertShow;
			}
			public void setCategoryId(String categoryId) {
				this.categoryId = categoryId;
			}
			public void setContentId(String contentId) {
				this.contentId = contentId;
			}
			public void setContentType(String contentType) {
				this.contentType = contentType;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
			public void setDescription(String description) {
				this.description = description;
			}
			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}

			public void setHimgM4(String himg) {
				this.himgM4 = himg;
			}
			public void setHimgM7(String himg) {
				this.himgM7 = himg;
			}
			public void setImgNormalDownloaded(boolean isImgNormalDownloaded) {
				this.isImgNormalDownloaded = isImgNormalDownloaded;
			}
			public void setLength(int length) {
				this.length = length;
			}
			public void setLiveType(boolean isLiveType) {
				this.isLiveType = isLiveType;
			}
			public void setPlats(int plats) {
				this.plats = plats;
			}
			public void setProductId(String productId) {
				this.productId = productId;
			}
			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}
			public void setTitle(String title) {
				this.title = title;
			}

			/**
			 * Prints categoryId without a label on the last line, and leaves out himgM4,
			 * productId, cover, startTime and endTime.
			 */
			@Override
			public String toString() {	
				StringBuffer sb = new StringBuffer();
				sb.append("\n").append("**contentId :").append(this.contentId).append("\n");
				sb.append("**title :").append(this.title).append("\n");
				sb.append("**imgnormal :").append(this.himgM7).append("\n");
				sb.append("**description :").append(this.description).append("\n");
				sb.append("**length :").append(this.length).append("\n");
				sb.append("**plats :").append(this.plats).append("\n");
				sb.append("**isAlertShow :").append(this.isAlertShow).append("\n");
				sb.append("**isImgNormalDownloaded :").append(this.isImgNormalDownloaded).append("\n");
				sb.append("**contentType :").append(this.contentType).append("\n");
				sb.append(this.categoryId).append("\n");
				
				return sb.toString();
			}

			/**
			 * Writes the eleven parceled fields in the order the CREATOR reads them. Adding a
			 * field means appending a matching write and read at the same position.
			 */
			@Override 
			public void writeToParcel(Parcel dest, int flags) { 
				dest.writeString(contentId); 
				dest.writeString(title); 
				dest.writeString(himgM7); 
				dest.writeString(himgM4); 
				dest.writeString(description); 
				dest.writeInt(length); 
				dest.writeInt(plats); 
				// Booleans are encoded as 1 for true and 0 for false.
				dest.writeInt((isAlertShow == true) ? 1 : 0);
				dest.writeInt((isImgNormalDownloaded == true) ? 1 : 0);
				dest.writeString(contentType); 
				dest.writeString(categoryId); 
			} 
			  
			/**
			 * Reports no special contents such as file descriptors.
			 */
			@Override 
			public int describeContents() { 
			  return 0; 
			}
		}
	}
	
}
