package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放信息: whether the play limit applies and the play URL of each quality.
 */
public class VideoPlayInfoEntity {
	private int code;
	private String msg;
	private VideoPlayInfo info;

	public int getCode() {
		return code;
	}

	public VideoPlayInfo getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public static class VideoPlayInfo {
		private String title;
		private String tags;
		private boolean playLimit; // 播放受限
		private String playLimitDesc; // 受限时的提示
		private VideoPlay[] videos;

		public String getPlayLimitDesc() {
			return playLimitDesc;
		}

		public String getTags() {
			return tags;
		}

		public String getTitle() {
			return title;
		}

		public VideoPlay[] getVideos() {
			return videos;
		}

		public boolean isPlayLimit() {
			return playLimit;
		}

		/**
		 * One stream and its quality id (for example "1"/"2" smooth, "4"/"8"/"512" standard,
		 * "1024" high definition).
		 */
		public static class VideoPlay implements Parcelable {
			private String qualityId;
			private String playUrl;
			private int length; // 时长

			public static final Parcelable.Creator<VideoPlay> CREATOR = new Parcelable.Creator<VideoPlay>() {
				public VideoPlay createFromParcel(Parcel in) {
					VideoPlay play = new VideoPlay();
					play.qualityId = in.readString();
					play.playUrl = in.readString();
					play.length = in.readInt();
					return play;
				}

				public VideoPlay[] newArray(int size) {
					return new VideoPlay[size];
				}
			};

			@Override
			public int describeContents() {
				return 0;
			}

			public int getLength() {
				return length;
			}

			public String getPlayUrl() {
				return playUrl;
			}

			public String getQualityId() {
				return qualityId;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(qualityId);
				dest.writeString(playUrl);
				dest.writeInt(length);
			}
		}
	}
}
