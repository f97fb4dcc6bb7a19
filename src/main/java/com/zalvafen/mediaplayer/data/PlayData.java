package com.zalvafen.mediaplayer.data;

import android.os.Bundle;

import com.zalvafen.tyikty.beans.VideoDetailItem;

import java.util.ArrayList;

/**
 * 当前播放节目的数据（单例）：播放参数、各清晰度地址、剧集、锁屏/暂停/缓冲等播放状态以及顶踩数。
 * VideoPlayerFragment 每次解析新的播放参数前调用 reset()，播放器和各弹出窗口从这里读写。
 */
public class PlayData {

	/** 顶踩状态：未投票、已顶、已踩 */
	public enum SUPPORTSTATE {
		NONE, SUPPORT, UNSUPPORT
	}

	private static PlayData instance;

	private Bundle bundle;
	private String title;
	private String contentId;
	private String parentContentId;
	private String description;
	private String cover;
	private String contentType;
	private String playType;
	private String productId;
	private String pid;
	private String networkType;
	private int length;
	/** 起播位置（毫秒）：续播位置、切换清晰度时的当前位置 */
	private int playTime;

	private String playUrl;
	private String definition;
	private String bestResolution;
	private boolean landVideo;
	private boolean localVideo;
	private boolean live;

	private String originalPictureUrl;
	private String superDefinitionUrl;
	private String hdUrl;
	private String standardDefinitionUrl;
	private String smoothDefinitionUrl;
	private String superDefinitionQualityId;
	private String standardDefinitionQualityId;
	private String smoothDefinitionQualityId;
	private boolean hasOriginalPicture;
	private boolean hasSuperDefinition;
	private boolean hasHd;
	private boolean hasStandardDefinition;
	private boolean hasSmoothDefinition;

	private ArrayList<VideoDetailItem> episodes;
	private boolean episodeVisible;
	private boolean episodeListOrderByAscend;
	private int currentEpisodeNum;

	private boolean buffering;
	private long startLoadingTime;
	private int bufferCount;
	private boolean loading;
	private boolean paused;
	private boolean locked;
	private boolean favorite;
	private boolean payAvailable;
	private boolean audioNormal;

	private boolean voteCountLoaded;
	private int topCount;
	private int downCount;
	private SUPPORTSTATE supportState;

	private PlayData() {
		reset();
	}

	public static synchronized PlayData getInstance() {
		if (instance == null) {
			instance = new PlayData();
		}
		return instance;
	}

	/**
	 * 清空上一个节目的全部数据和状态。字符串默认为空串（播放类型默认 "1" 点播），
	 * 窗口可以直接对它们调用 equals。
	 */
	public synchronized void reset() {
		bundle = null;
		title = "";
		contentId = "";
		parentContentId = null;
		description = "";
		cover = "";
		contentType = "";
		playType = "1";
		productId = "";
		pid = null;
		networkType = "";
		length = 0;
		playTime = 0;
		playUrl = null;
		definition = "";
		bestResolution = "";
		landVideo = false;
		localVideo = false;
		live = false;
		originalPictureUrl = null;
		superDefinitionUrl = null;
		hdUrl = null;
		standardDefinitionUrl = null;
		smoothDefinitionUrl = null;
		superDefinitionQualityId = null;
		standardDefinitionQualityId = null;
		smoothDefinitionQualityId = null;
		hasOriginalPicture = false;
		hasSuperDefinition = false;
		hasHd = false;
		hasStandardDefinition = false;
		hasSmoothDefinition = false;
		episodes = null;
		episodeVisible = false;
		episodeListOrderByAscend = false;
		currentEpisodeNum = 0;
		buffering = false;
		startLoadingTime = 0;
		bufferCount = 0;
		loading = false;
		paused = false;
		locked = false;
		favorite = false;
		payAvailable = false;
		audioNormal = true;
		voteCountLoaded = false;
		topCount = 0;
		downCount = 0;
		supportState = SUPPORTSTATE.NONE;
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = nonNull(title);
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = nonNull(contentId);
	}

	/** 剧集所属剧的 id；不是剧集时为 null */
	public String getParentContentId() {
		return parentContentId;
	}

	public void setParentContentId(String parentContentId) {
		this.parentContentId = parentContentId;
	}

	/** 当前节目是某部剧的一集 */
	public boolean isEpisode() {
		return parentContentId != null && parentContentId.length() > 0;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = nonNull(description);
	}

	/** 封面图地址（分享时的缩略图） */
	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = nonNull(cover);
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = nonNull(contentType);
	}

	/** "1" 点播，"2" 回看，"3" 直播 */
	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = nonNull(playType);
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = nonNull(productId);
	}

	/** 电视台（频道）的 id */
	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setNetworkType(String networkType) {
		this.networkType = nonNull(networkType);
	}

	/**
	 * 按当前网络选择的码流等级："2" 超清（WIFI），"1" 高清（其他移动网络），"0" 标清（WAP、2G）；
	 * 网络未知时为空串，由播放器按可用的最高码流选择。
	 */
	public String getDefinitionLevel() {
		String type = networkType.toUpperCase();
		if (type.length() == 0) {
			return "";
		}
		if (type.contains("WIFI")) {
			return "2";
		}
		if (type.contains("WAP") || type.contains("2G")) {
			return "0";
		}
		return "1";
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	/**
	 * 当前码流："originalpicture"、"superDefinition"、"hd"、"standardDefinition"、"smoothDefinition"
	 */
	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = nonNull(definition);
	}

	public String getBestResolution() {
		return bestResolution;
	}

	public void setBestResolution(String bestResolution) {
		this.bestResolution = nonNull(bestResolution);
	}

	/** 没有别的码流可换：本地文件，或只有一路码流 */
	public boolean isResolutionFixed() {
		int count = 0;
		if (hasOriginalPicture) count++;
		if (hasSuperDefinition) count++;
		if (hasHd) count++;
		if (hasStandardDefinition) count++;
		if (hasSmoothDefinition) count++;
		return localVideo || count <= 1;
	}

	/** 只能横屏播放（VideoPlayerLandActivity），返回即关闭播放页 */
	public boolean isLandVideo() {
		return landVideo;
	}

	public void setLandVideo(boolean landVideo) {
		this.landVideo = landVideo;
	}

	public void setLocalVideo(boolean localVideo) {
		this.localVideo = localVideo;
	}

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public String getOriginalPictureUrl() {
		return originalPictureUrl;
	}

	public void setOriginalPictureUrl(String originalPictureUrl) {
		this.originalPictureUrl = originalPictureUrl;
	}

	public String getSuperDefinitionUrl() {
		return superDefinitionUrl;
	}

	public void setSuperDefinitionUrl(String superDefinitionUrl) {
		this.superDefinitionUrl = superDefinitionUrl;
	}

	public String getHdUrl() {
		return hdUrl;
	}

	public void setHdUrl(String hdUrl) {
		this.hdUrl = hdUrl;
	}

	public String getStandardDefinitionUrl() {
		return standardDefinitionUrl;
	}

	public void setStandardDefinitionUrl(String standardDefinitionUrl) {
		this.standardDefinitionUrl = standardDefinitionUrl;
	}

	public String getSmoothDefinitionUrl() {
		return smoothDefinitionUrl;
	}

	public void setSmoothDefinitionUrl(String smoothDefinitionUrl) {
		this.smoothDefinitionUrl = smoothDefinitionUrl;
	}

	public String getSuperDefinitionQualityId() {
		return superDefinitionQualityId;
	}

	public void setSuperDefinitionQualityId(String superDefinitionQualityId) {
		this.superDefinitionQualityId = superDefinitionQualityId;
	}

	public String getStandardDefinitionQualityId() {
		return standardDefinitionQualityId;
	}

	public void setStandardDefinitionQualityId(String standardDefinitionQualityId) {
		this.standardDefinitionQualityId = standardDefinitionQualityId;
	}

	public String getSmoothDefinitionQualityId() {
		return smoothDefinitionQualityId;
	}

	public void setSmoothDefinitionQualityId(String smoothDefinitionQualityId) {
		this.smoothDefinitionQualityId = smoothDefinitionQualityId;
	}

	public boolean hasOriginalPicture() {
		return hasOriginalPicture;
	}

	public void setHasOriginalPicture(boolean hasOriginalPicture) {
		this.hasOriginalPicture = hasOriginalPicture;
	}

	public boolean hasSuperDefinition() {
		return hasSuperDefinition;
	}

	public void setHasSuperDefinition(boolean hasSuperDefinition) {
		this.hasSuperDefinition = hasSuperDefinition;
	}

	public boolean hasHd() {
		return hasHd;
	}

	public void setHasHd(boolean hasHd) {
		this.hasHd = hasHd;
	}

	public boolean hasStandardDefinition() {
		return hasStandardDefinition;
	}

	public void setHasStandardDefinition(boolean hasStandardDefinition) {
		this.hasStandardDefinition = hasStandardDefinition;
	}

	public boolean hasSmoothDefinition() {
		return hasSmoothDefinition;
	}

	public void setHasSmoothDefinition(boolean hasSmoothDefinition) {
		this.hasSmoothDefinition = hasSmoothDefinition;
	}

	public ArrayList<VideoDetailItem> getEpisodes() {
		return episodes;
	}

	public void setEpisodes(ArrayList<VideoDetailItem> episodes) {
		this.episodes = episodes;
	}

	public void setEpisodeVisible(boolean episodeVisible) {
		this.episodeVisible = episodeVisible;
	}

	/** 节目是剧集并且带有剧集列表 */
	public boolean hasEpisodes() {
		return episodeVisible && episodes != null && !episodes.isEmpty();
	}

	public boolean isEpisodeListOrderByAscend() {
		return episodeListOrderByAscend;
	}

	public void setEpisodeListOrderByAscend(boolean episodeListOrderByAscend) {
		this.episodeListOrderByAscend = episodeListOrderByAscend;
	}

	/** 当前是第几集（从 1 开始） */
	public int getCurrentEpisodeNum() {
		return currentEpisodeNum;
	}

	public void setCurrentEpisodeNum(int currentEpisodeNum) {
		this.currentEpisodeNum = currentEpisodeNum;
	}

	public boolean isBuffering() {
		return buffering;
	}

	public void setBuffering(boolean buffering) {
		this.buffering = buffering;
	}

	public long getStartLoadingTime() {
		return startLoadingTime;
	}

	public void setStartLoadingTime(long startLoadingTime) {
		this.startLoadingTime = startLoadingTime;
	}

	public int getBufferCount() {
		return bufferCount;
	}

	public void setBufferCount(int bufferCount) {
		this.bufferCount = bufferCount;
	}

	/** 正在加载（显示转圈，不显示播放按钮） */
	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** 控制栏隐藏时播放处于暂停 */
	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/** 播放器锁屏：锁定时不能返回、不能切竖屏 */
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/** 节目可以订购（显示订购按钮） */
	public boolean isPayAvailable() {
		return payAvailable;
	}

	public void setPayAvailable(boolean payAvailable) {
		this.payAvailable = payAvailable;
	}

	/** 声音正常（未静音），音量弹窗在音量为 0 时置为 false */
	public void setAudioNormal(boolean audioNormal) {
		this.audioNormal = audioNormal;
	}

	public boolean isVoteCountLoaded() {
		return voteCountLoaded;
	}

	public void setVoteCountLoaded(boolean voteCountLoaded) {
		this.voteCountLoaded = voteCountLoaded;
	}

	public int getTopCount() {
		return topCount;
	}

	public void setTopCount(int topCount) {
		this.topCount = topCount;
	}

	public int getDownCount() {
		return downCount;
	}

	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}

	public SUPPORTSTATE getSupporState() {
		return supportState;
	}

	public void setSupportState(SUPPORTSTATE supportState) {
		this.supportState = supportState;
	}
}
