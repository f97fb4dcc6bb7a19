/*
 * Holds seven RecommendData values in separate slots, data1 through data7, each reached only
 * through its own getter and setter; the slots are independent and any slot stays null until its
 * setter is called.
 */
package com.zalvafen.tyikty.beans;

/**
 * 七条推荐数据
 */
public class SevenRecommendData {
	/**
	 * The slots are separate fields, not an array, so code that fills or reads them must name each
	 * position from 1 to 7 explicitly.
	 */
	private RecommendData data1;
	private RecommendData data2;
	private RecommendData data3;
	private RecommendData data4;
	private RecommendData data5;
	private RecommendData data6;
	private RecommendData data7;
	
	public RecommendData getData1() {
		return this.data1;
	}
	
	public RecommendData getData2() {
		return this.data2;
	}
	
	public RecommendData getData3() {
		return this.data3;
	}
	
	public RecommendData getData4() {
		return this.data4;
	}
	
	public RecommendData getData5() {
		return this.data5;
	}
	
	public RecommendData getData6() {
		return this.data6;
	}
	
	public RecommendData getData7() {
		return this.data7;
	}
	
	public void setData1(RecommendData data) {
		this.data1 = data;
	}
	
	public void setData2(RecommendData data) {
		this.data2 = data;
	}
	
	public void setData3(RecommendData data) {
		this.data3 = data;
	}
	
	public void setData4(RecommendData data) {
		this.data4 = data;
	}
	
	public void setData5(RecommendData data) {
		this.data5 = data;
	}
	
	public void setData6(RecommendData data) {
		this.data6 = data;
	}
	
	public void setData7(RecommendData data) {
		this.data7 = data;
	}
}
