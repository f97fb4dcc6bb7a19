package com.zalvafen.tyikty.beans;

/**
 * One tab of a tabbed page (live interaction, video detail, user centre, help ...). type picks
 * the page layout and loader, path/id/content say what to load, and bindData keeps what was
 * loaded. A tab starts PENDING, is RUNNING while its loader works and COMPLETED once bindData
 * is set.
 */
public class LiveInteractTab {

	public enum Status {
		PENDING, RUNNING, COMPLETED
	}

	private String id;
	private String name;
	private int type;
	private String path;
	private int areaCode;
	private String areaLable;
	private int clickParm;
	private String content;
	private int contenttype;
	private String liveId;
	private String liveTitle;
	private int refreshType;
	/** true until the loaded data is merged into the page (AsyncAdapter's comment and winner lists) */
	private boolean needLoad = true;
	private Status status = Status.PENDING;
	private BaseEntity<? extends Object> bindData;

	public int getAreaCode() {
		return areaCode;
	}

	public String getAreaLable() {
		return areaLable;
	}

	public BaseEntity<? extends Object> getBindData() {
		return bindData;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public int getRefreshType() {
		return refreshType;
	}

	public Status getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public boolean isNeedLoad() {
		return needLoad;
	}

	public void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaLable(String areaLable) {
		this.areaLable = areaLable;
	}

	public void setBindData(BaseEntity<? extends Object> bindData) {
		this.bindData = bindData;
	}

	public void setClickParm(int clickParm) {
		this.clickParm = clickParm;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContenttype(int contenttype) {
		this.contenttype = contenttype;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedLoad(boolean needLoad) {
		this.needLoad = needLoad;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRefreshType(int refreshType) {
		this.refreshType = refreshType;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}
}
