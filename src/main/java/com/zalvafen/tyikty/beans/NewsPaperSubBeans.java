/*
 * Holds a list of subscribable publication entries for one area, three side lists (unsubscribed,
 * subscribed and one marked ph), and int and string status constants. The side lists start empty
 * and are filled by callers, while data stays null until set. Each Data entry can cross Android
 * parcels. Its writeToParcel and CREATOR must keep the same eight values in the same order.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewsPaperSubBeans {
	/**
	 * SUBCRIPTION is 1, SUBCRIPTION_PH is 2 and UNSUBCRIPTION is -1, so the three int codes differ
	 * from each other and from the int default 0. SUB_PH is a separate string flag.
	 */
	public static final int SUBCRIPTION = 1;
	public static final String SUB_PH = "YES";
	public static final int SUBCRIPTION_PH = 2;
	public static final int UNSUBCRIPTION = -1;
	public static int getSubcription() {
		return SUBCRIPTION;
	}
	public static int getUnsubcription() {
		return UNSUBCRIPTION;
	}
	private int		areaCode;
	/**
	 * Null until setData is called, unlike the three lists below.
	 */
	private ArrayList<Data>		data; 
	/**
	 * Each of these starts as an empty list, so its getter returns a list before any setter runs.
	 * Passing null to a setter replaces that list with null.
	 */
	private ArrayList<Data> 	data_unsub=new ArrayList<NewsPaperSubBeans.Data>(); // 未订阅
	private ArrayList<Data> 	data_sub=new ArrayList<NewsPaperSubBeans.Data>(); 	// 已订阅
	private ArrayList<Data> 	data_ph=new ArrayList<NewsPaperSubBeans.Data>();
	
	public int getAreaCode() {
		return areaCode;
	}
	public ArrayList<Data> getData() {
		return data;
	}
	public ArrayList<Data> getData_ph() {
		return data_ph;
	}
	public ArrayList<Data> getData_sub() {
		return data_sub;
	}
	public ArrayList<Data> getData_unsub() {
		return data_unsub;
	}
	public void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}
	public void setData(ArrayList<Data> data) {
		this.data = data;
	}
	public void setData_ph(ArrayList<Data> data_ph) {
		this.data_ph = data_ph;
	}
	public void setData_sub(ArrayList<Data> data_sub) {
		this.data_sub = data_sub;
	}
	public void setData_unsub(ArrayList<Data> data_unsub) {
		this.data_unsub = data_unsub;
	}
	public static class	Data implements Parcelable{
		/**
		 * Reads in writeToParcel order: subjectid, name, jsonpath_detail, jsonpath_latest, cover
		 * and number as strings, then type as an int, then subNum.
		 */
		public static final Creator<Data>	CREATOR	=	new Creator<NewsPaperSubBeans.Data>() {

			@Override
			public Data createFromParcel(Parcel source) {
				Data		data	=	new Data();
				data.subjectid	=	source.readString();
				data.name		=	source.readString();
				data.jsonpath_detail	=	source.readString();
				data.jsonpath_latest	=	source.readString();
				data.cover				=	source.readString();
				data.number				=	source.readString();
				data.type				=	source.readInt();
				data.subNum				=	source.readString();
				return data;
			}

			@Override
			public Data[] newArray(int size) {
				return new Data[size];
			}
		};
		
		public static Creator<Data> getCreator() {
			return CREATOR;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * These fields are package-private, so CREATOR assigns them directly, and other classes in
		 * this package can do the same without setters.
		 */
		String		subjectid;
		String		name;
		String		jsonpath_detail; //	期号栏
		String		jsonpath_latest; //	封面栏
		String		cover;  		// 封面
		String		number;			//	订阅数
		int			type;			//	报刊学刊类别
		String		subNum;  		//期号		
		/**
		 * Not written to the parcel, so a Data rebuilt by CREATOR has areacode_93 null.
		 */
		private Areacode_93 areacode_93;
		
		public Areacode_93 getAreacode_93() {
			return areacode_93;
		}
		public void setAreacode_93(Areacode_93 areacode_93) {
			this.areacode_93 = areacode_93;
		}
		public String getCover() {
			return cover;
		}
		public String getJsonpath_detail() {
			return jsonpath_detail;
		}
		public String getJsonpath_latest() {
			return jsonpath_latest;
		}
		public String getName() {
			return name;
		}
		public String getNumber() {
			return number;
		}
		public String getSubNum() {
			return subNum;
		}
		public String getSubjectid() {
			return subjectid;
		}
		public int getType() {
			return type;
		}
		public void setCover(String cover) {
			this.cover = cover;
		}
		public void setJsonpath_detail(String jsonpath_detail) {
			this.jsonpath_detail = jsonpath_detail;
		}
		public void setJsonpath_latest(String jsonpath_latest) {
			this.jsonpath_latest = jsonpath_latest;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setNumber(String number) {
			this.number = number;
		}
		public void setSubNum(String subNum) {
			this.subNum = subNum;
		}
		public void setSubjectid(String subjectid) {
			this.subjectid = subjectid;
		}
		public void setType(int type) {
			this.type = type;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(subjectid);
			dest.writeString(name);
			dest.writeString(jsonpath_detail);
			dest.writeString(jsonpath_latest);
			dest.writeString(cover);
			dest.writeString(number);
			dest.writeInt(type);
			dest.writeString(subNum);
		}
		
	}
}
