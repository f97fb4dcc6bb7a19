package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 节目搜索/推荐结果: info holds the total and this page's programmes.
 */
public class VideoEntity {
	private int code;
	private String msg;
	private VidoeInfo info;

	public int getCode() {
		return code;
	}

	public VidoeInfo getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public static class VidoeInfo {
		private int total;
		private List<VideoBean> data;

		public List<VideoBean> getData() {
			return data;
		}

		public int getTotal() {
			return total;
		}

		/**
		 * 一个节目. productId and productID are separate keys: detail and recommend replies send
		 * productId, search replies productID.
		 */
		public static class VideoBean implements Parcelable {
			private String contentId;
			private String title;
			private String description;
			private String cover;
			private String himgM6;
			private String himgM7;
			private String imgM7;
			private String productId;
			private String productID; // the search interface sends this spelling
			private String categoryId;
			private int contentType;
			private int contentMode; // 1 is a live programme
			private String length; // 时长, display text
			private String playType;

			public static final Parcelable.Creator<VideoBean> CREATOR = new Parcelable.Creator<VideoBean>() {
				public VideoBean createFromParcel(Parcel in) {
					VideoBean bean = new VideoBean();
					bean.contentId = in.readString();
					bean.title = in.readString();
					bean.description = in.readString();
					bean.cover = in.readString();
					bean.himgM6 = in.readString();
					bean.himgM7 = in.readString();
					bean.imgM7 = in.readString();
					bean.productId = in.readString();
					bean.productID = in.readString();
					bean.categoryId = in.readString();
					bean.contentType = in.readInt();
					bean.contentMode = in.readInt();
					bean.length = in.readString();
					bean.playType = in.readString();
					return bean;
				}

				public VideoBean[] newArray(int size) {
					return new VideoBean[size];
				}
			};

			/**
			 * The extra attributes a search asks for; the same list as for TV shows.
			 */
			public static String[] getOtherAttrForMovie() {
				return TVShowEntity.getOtherAttrForMovie();
			}

			@Override
			public int describeContents() {
				return 0;
			}

			public String getCategoryId() {
				return categoryId;
			}

			public String getContentId() {
				return contentId;
			}

			public int getContentMode() {
				return contentMode;
			}

			public int getContentType() {
				return contentType;
			}

			public String getCover() {
				return cover;
			}

			public String getDescription() {
				return description;
			}

			public String getHimgM6() {
				return himgM6;
			}

			public String getHimgM7() {
				return himgM7;
			}

			public String getImgM7() {
				return imgM7;
			}

			public String getLength() {
				return length;
			}

			public String getPlayType() {
				return playType;
			}

			public String getProductID() {
				return productID;
			}

			public String getProductId() {
				return productId;
			}

			public String getTitle() {
				return title;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}

			public void setPlayType(String playType) {
				this.playType = playType;
			}

			// Same order as CREATOR reads.
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(contentId);
				dest.writeString(title);
				dest.writeString(description);
				dest.writeString(cover);
				dest.writeString(himgM6);
				dest.writeString(himgM7);
				dest.writeString(imgM7);
				dest.writeString(productId);
				dest.writeString(productID);
				dest.writeString(categoryId);
				dest.writeInt(contentType);
				dest.writeInt(contentMode);
				dest.writeString(length);
				dest.writeString(playType);
			}
		}
	}
}
