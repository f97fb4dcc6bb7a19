/*
 * Models a viewing-history response: a result code, a message and a list of HistoryBean records.
 * Each record holds one program's ids, title, cover, length, playback position and record time,
 * plus a public selection flag.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * 观看历史记录的对象
 *
 */
public class HistoryEntity {

	/*返回码*/
	private int code;
	
	/*返回的信息(错误信息或成功信息)*/
	private String msg;
	
	/*返回的历史记录*/
	private List<HistoryBean> info;
	
	public int getCode() {
		return code;
	}

	public List<HistoryBean> getInfo(){
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	public void setInfo(List<HistoryBean> info) {
		this.info = info;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 历史记录实体类
	 *
	 */
	public static class HistoryBean {

		/*节目的ID*/
		private String contentId;
		
		/*节目播放的节数*/
		private String indexid;
		
		/*节目播放总时间*/
		private long length;
		
		/*节目名称*/
		private String title;
		
		/*应用的产品ID*/
		private String productId;
		
		/*产品内容类型*/
		private String contenttype;
		
		/*节目封面图*/
		private String himgM7;
		
		/*播放记录*/
		private long playedtime;
		
		/*记录时间*/
		private long time;
		/**
		 * Separate from contenttype above. Each spelling has its own getter and setter, so a value
		 * set through one is not seen through the other.
		 */
		private String contentType;
		private String categoryId;
		private String description;
				
		/**
		 * Public, and also reachable through isSelected and setSelected, which touch the same
		 * field.
		 */
		public boolean isSelected = false;
		
		public HistoryBean() {

		}
			
		public String getCategoryId() {
			return categoryId;
		}
		public String getContentId() {
			return contentId;
		}
		
		/**
		 * Alias for getTitle: both read the same title field, and setContentName and setTitle both
		 * write it.
		 */
		public String getContentName() {		
			return title;
		}
		
		public String getContentType() {
			return contentType;
		}

		public String getContenttype() {
			return contenttype;
		}
		
		public String getDescription() {
			return description;
		}
		
		public String getHimgM7() {
			return himgM7;
		}
			
		public String getIndexid() {
			return indexid;
		}
		
		public long getLength() {
			return length;
		}
		
		public long getPlayedtime() {
			return playedtime;
		}

		public String getProductId() {
			return productId;
		}
		
		public long getTime() {
			// a 10-digit value is taken as seconds and returned in milliseconds
			String tempstr = String.valueOf(time);
			// For example, 1500000000 becomes 1500000000000, while a 13-digit value is returned
			// unchanged. The length check also counts a minus sign, so -999999999 is multiplied
			// too.
			if(tempstr.length() == 10) {
				return time*1000;
			}
			return time;
		}

		public String getTitle() {
			return title;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}
		
		public void setContentId(String contentId) {
			this.contentId = contentId;
		}
		
		public void setContentName(String contentName) {
			this.title = contentName;
		}
		
		/**
		 * Writes contentType, not contenttype, despite the parameter's name.
		 */
		public void setContentType(String contenttype) {
			this.contentType = contenttype;
		}
		
		public void setContenttype(String contenttype) {
			this.contenttype = contenttype;
		}

		public void setDescription(String description) {
			this.description = description;
		}
		
		public void setHimgM7(String himgM7) {
			this.himgM7 = himgM7;
		}

		public void setIndexid(String indexid) {
			this.indexid = indexid;
		}

		public void setLength(long length) {
			this.length = length;
		}
		
		public void setPlayedtime(long playedtime) {
			this.playedtime = playedtime;
		}
		
		public void setProductId(String productId) {
			this.productId = productId;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public void setTime(long time) {
			this.time = time;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
		
		/**
		 * Prints the raw stored time, not the value getTime converts. It leaves out indexid,
		 * length, productId, description and both type fields.
		 */
		@Override
		public String toString() {
			return "contentID: " + contentId + "\n title: " + title + "\n imgnormal: " + himgM7
					+ "\n playedtime: " + playedtime + "\n time: " + time + "\n categoryId" + categoryId;
		}
		
	}
}
