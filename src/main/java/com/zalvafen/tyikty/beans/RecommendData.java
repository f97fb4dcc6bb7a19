package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐数据: one item of a recommend area (a video, channel, live programme, match, news, app ...).
 * Which fields are filled depends on the area. An area's label, link and "more" entries are
 * items too (name, clickType, clickParam, recommendid; the label also tip and iconindex).
 * Parcelled with all fields, the live schedule info included.
 */
public class RecommendData implements Parcelable {
	private String title; // 标题
	private String name; // 名称
	private String cover; // 封面
	private String description; // 描述
	private String contentId;
	private String productId;
	private int clickType; // 点击类型
	private String clickParam; // 点击参数
	private String path;
	private String recommendid;
	private String subscript; // 角标
	private String tag;
	private String time;
	private String updatetime;
	private String aspect; // 看点
	private String icon;
	private int iconindex; // 图标序号 (label)
	private String tip; // 提示 (label)
	private int index; // 位置
	private int width;
	private int height;
	private String playCount; // 播放次数
	private int coverClickType = -1; // 封面点击类型, -1 when absent
	private String coverParam;
	private String covercontentId;
	private String coverproductId;
	private String liveId; // 直播频道ID
	private String liveName; // 频道名称
	private String freeliveId;
	private String freeflag;
	private String startTime;
	private String endTime;
	private int liveType; // 0 直播, 1 回看, 2 预约
	private String areaName;
	private String matchType; // 赛事类型
	private String picture1; // 主队图片
	private String picture2; // 客队图片
	private String picturename1; // 主队名称
	private String picturename2; // 客队名称
	private String lmessageid;
	private String messagename;
	private String lotteryid;
	private String lotteryname;
	private String activityid;
	private String activityname;
	private String winpath; // 中奖名单路径
	private String rulepath; // 规则路径
	private int isSign; // 1 when signing up is open
	private String appname; // 推荐应用包名
	private String ver; // 推荐应用版本
	private String keyword; // 搜索区域的默认关键字
	private LiveScheduleEntity.LiveScheduleInfo livescheduleinfo; // 当前节目, set after loading

	public static final Parcelable.Creator<RecommendData> CREATOR = new Parcelable.Creator<RecommendData>() {
		public RecommendData createFromParcel(Parcel in) {
			RecommendData data = new RecommendData();
			data.title = in.readString();
			data.name = in.readString();
			data.cover = in.readString();
			data.description = in.readString();
			data.contentId = in.readString();
			data.productId = in.readString();
			data.clickType = in.readInt();
			data.clickParam = in.readString();
			data.path = in.readString();
			data.recommendid = in.readString();
			data.subscript = in.readString();
			data.tag = in.readString();
			data.time = in.readString();
			data.updatetime = in.readString();
			data.aspect = in.readString();
			data.icon = in.readString();
			data.iconindex = in.readInt();
			data.tip = in.readString();
			data.index = in.readInt();
			data.width = in.readInt();
			data.height = in.readInt();
			data.playCount = in.readString();
			data.coverClickType = in.readInt();
			data.coverParam = in.readString();
			data.covercontentId = in.readString();
			data.coverproductId = in.readString();
			data.liveId = in.readString();
			data.liveName = in.readString();
			data.freeliveId = in.readString();
			data.freeflag = in.readString();
			data.startTime = in.readString();
			data.endTime = in.readString();
			data.liveType = in.readInt();
			data.areaName = in.readString();
			data.matchType = in.readString();
			data.picture1 = in.readString();
			data.picture2 = in.readString();
			data.picturename1 = in.readString();
			data.picturename2 = in.readString();
			data.lmessageid = in.readString();
			data.messagename = in.readString();
			data.lotteryid = in.readString();
			data.lotteryname = in.readString();
			data.activityid = in.readString();
			data.activityname = in.readString();
			data.winpath = in.readString();
			data.rulepath = in.readString();
			data.isSign = in.readInt();
			data.appname = in.readString();
			data.ver = in.readString();
			data.keyword = in.readString();
			data.livescheduleinfo = in.readParcelable(LiveScheduleEntity.LiveScheduleInfo.class.getClassLoader());
			return data;
		}

		public RecommendData[] newArray(int size) {
			return new RecommendData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * activityId and activityid name the same field (both spellings are used by callers).
	 */
	public String getActivityId() {
		return activityid;
	}

	public String getActivityid() {
		return activityid;
	}

	public String getActivityname() {
		return activityname;
	}

	public String getAppname() {
		return appname;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAspect() {
		return aspect;
	}

	public String getClickParam() {
		return clickParam;
	}

	public int getClickType() {
		return clickType;
	}

	public String getContentId() {
		return contentId;
	}

	public String getCover() {
		return cover;
	}

	public int getCoverClickType() {
		return coverClickType;
	}

	public String getCoverParam() {
		return coverParam;
	}

	public String getCovercontentId() {
		return covercontentId;
	}

	public String getCoverproductId() {
		return coverproductId;
	}

	public String getDescription() {
		return description;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFreeflag() {
		return freeflag;
	}

	public String getFreeliveId() {
		return freeliveId;
	}

	public int getHeight() {
		return height;
	}

	public String getIcon() {
		return icon;
	}

	public int getIconindex() {
		return iconindex;
	}

	public int getIndex() {
		return index;
	}

	public int getIsSign() {
		return isSign;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getLiveName() {
		return liveName;
	}

	public int getLiveType() {
		return liveType;
	}

	public LiveScheduleEntity.LiveScheduleInfo getLivescheduleinfo() {
		return livescheduleinfo;
	}

	public String getLmessageid() {
		return lmessageid;
	}

	public String getLotteryid() {
		return lotteryid;
	}

	public String getLotteryname() {
		return lotteryname;
	}

	public String getMatchType() {
		return matchType;
	}

	public String getMessagename() {
		return messagename;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getPicture1() {
		return picture1;
	}

	public String getPicture2() {
		return picture2;
	}

	public String getPicturename1() {
		return picturename1;
	}

	public String getPicturename2() {
		return picturename2;
	}

	public String getPlayCount() {
		return playCount;
	}

	public String getProductId() {
		return productId;
	}

	public String getRecommendid() {
		return recommendid;
	}

	public String getRulepath() {
		return rulepath;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getSubscript() {
		return subscript;
	}

	public String getTag() {
		return tag;
	}

	public String getTime() {
		return time;
	}

	public String getTip() {
		return tip;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getVer() {
		return ver;
	}

	public int getWidth() {
		return width;
	}

	public String getWinpath() {
		return winpath;
	}

	public void setActivityId(String activityId) {
		this.activityid = activityId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setClickParam(String clickParam) {
		this.clickParam = clickParam;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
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

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	public void setLiveType(int liveType) {
		this.liveType = liveType;
	}

	public void setLivescheduleinfo(LiveScheduleEntity.LiveScheduleInfo livescheduleinfo) {
		this.livescheduleinfo = livescheduleinfo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setRecommendid(String recommendid) {
		this.recommendid = recommendid;
	}

	public void setRulepath(String rulepath) {
		this.rulepath = rulepath;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setWinpath(String winpath) {
		this.winpath = winpath;
	}

	// Same order as CREATOR reads.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(name);
		dest.writeString(cover);
		dest.writeString(description);
		dest.writeString(contentId);
		dest.writeString(productId);
		dest.writeInt(clickType);
		dest.writeString(clickParam);
		dest.writeString(path);
		dest.writeString(recommendid);
		dest.writeString(subscript);
		dest.writeString(tag);
		dest.writeString(time);
		dest.writeString(updatetime);
		dest.writeString(aspect);
		dest.writeString(icon);
		dest.writeInt(iconindex);
		dest.writeString(tip);
		dest.writeInt(index);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(playCount);
		dest.writeInt(coverClickType);
		dest.writeString(coverParam);
		dest.writeString(covercontentId);
		dest.writeString(coverproductId);
		dest.writeString(liveId);
		dest.writeString(liveName);
		dest.writeString(freeliveId);
		dest.writeString(freeflag);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeInt(liveType);
		dest.writeString(areaName);
		dest.writeString(matchType);
		dest.writeString(picture1);
		dest.writeString(picture2);
		dest.writeString(picturename1);
		dest.writeString(picturename2);
		dest.writeString(lmessageid);
		dest.writeString(messagename);
		dest.writeString(lotteryid);
		dest.writeString(lotteryname);
		dest.writeString(activityid);
		dest.writeString(activityname);
		dest.writeString(winpath);
		dest.writeString(rulepath);
		dest.writeInt(isSign);
		dest.writeString(appname);
		dest.writeString(ver);
		dest.writeString(keyword);
		dest.writeParcelable(livescheduleinfo, flags);
	}
}
