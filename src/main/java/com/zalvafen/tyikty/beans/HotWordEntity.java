/*
 * Holds hot search words for one area code as a list of HotWordInfo entries, each with a click
 * type, a title and a click parameter. HotWordInfo is a non-static inner class, so each instance
 * needs an enclosing HotWordEntity.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * 热词
 *
 */
public class HotWordEntity {
	
	/*该热词的有效区域*/
	private int areaCode ;
	
	/*返回的每个热词数据*/
	private List<HotWordInfo> data ;
		
	public int getAreaCode() {
		return areaCode;
	}
	public List<HotWordInfo> getData() {
		return data;
	}
	
	public void setAreaCode(int areaCode){
		this.areaCode = areaCode;
	}
	public void setData(List<HotWordInfo> data){
		this.data = data;
	}

	/**
	 * 某一条热词信息
	 *
	 */
	public class HotWordInfo {
		
		/*热搜词条类型*/
		private int clickType ;
		
		/*表示热搜词条标题*/
		private String title ;
		
		/*点击参数*/
		private String clickParam ;
		
		public String getClickParam() {
			return clickParam;
		}
		public int getClickType() {
			return clickType;
		}
		public String getTitle() {
			return title;
		}
		
		public void setClickParam(String clickParam){
			this.clickParam = clickParam;
		}
		
		public void setClickType(int clickType){
			this.clickType = clickType;
		}
		
		public void setTitle(String title){
			this.title = title;
		}

	}
}
