/*
 * Holds a list of free products, each a name and product id pair, exposed through getData and
 * setData.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

public class FreeProductIdListEntity {
	private List<FreeProductItem> freeProdcuts ;

	public List<FreeProductItem> getData() {
		return freeProdcuts;
	}

	public void setData(List<FreeProductItem> freeProdcuts) {
		this.freeProdcuts = freeProdcuts;
	}

	/**
	 * This is a non-static inner class, so each item needs an enclosing FreeProductIdListEntity
	 * instance to be created.
	 */
	public class FreeProductItem {
		private String prodcutName ;
		private String productId;
		
		public String getFreeProductName(){
			return prodcutName;
		}
		
		public String getFreeProductid(){
			return productId;
		}

		public void setFreeProductName(String prodcutName){
			this.prodcutName = prodcutName;
		}
		
		public void setFreeProductid(String productId){
			this.productId = productId;
		}

	}
	
}
