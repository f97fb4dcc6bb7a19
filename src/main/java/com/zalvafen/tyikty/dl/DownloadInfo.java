package com.zalvafen.tyikty.dl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.mp.util.MD5;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.Util;

import java.io.File;
import java.io.Serializable;

/**
 * 一条下载记录，对应downloads表的一行（字段名即列名，见db.Downloads）。
 * Serializable，经Intent的"downloadInfo"附加数据在界面、TYSXService和广播之间传递。
 *
 * status: 0 等待, 1 下载中, 2 暂停, 3 完成, 4 删除, -1 未完成（升级下载）。
 * contentType: 0 视频, 3 应用, -1 文件。
 * 未完成的数据写在 filePath + "temp"，完成后改名为 filePath。
 */
public class DownloadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** downloads表的_id，只有Downloads.getDownloadByContentId填写 */
	public int id;
	public int status = 0;
	public int contentType = 0;
	/** 加入或完成下载的时间（毫秒） */
	public long timeStamp;
	public long totalBytes;
	public long currentBytes;
	public String contentId;
	public String contentName;
	public String contentUrl;
	public String fileName;
	public String filePath;
	public String iconUrl;
	public String iconName;
	public String iconPath;
	public String description;
	public String videoLength;

	public DownloadInfo() {
	}

	/**
	 * 按地址下载的安装包（升级包或推荐应用）：contentId是地址的MD5，所以同一地址总对应同一条记录。
	 */
	public DownloadInfo(Context context, String url) {
		contentId = MD5.md5String(String.valueOf(url));
		contentType = 3;
		contentUrl = url;
		fileName = fileNameFor(url, contentId, ".apk");
		String last = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
		contentName = TextUtils.isEmpty(last) ? fileName : last;
		filePath = new File(downloadDir(context), fileName).getPath();
		timeStamp = System.currentTimeMillis();
	}

	/**
	 * 图片缓存文件（isImage为true）：filePath是应用缓存目录images/下以地址MD5命名的文件，
	 * 图片下载后写到这里，存在即可直接解码。isImage为false时同DownloadInfo(Context, String)。
	 */
	public DownloadInfo(Context context, String url, boolean isImage) {
		this(context, url);
		if (isImage) {
			contentType = -1;
			fileName = contentId;
			contentName = fileName;
			filePath = new File(new File(context.getCacheDir(), "images"), fileName).getPath();
		}
	}

	/**
	 * 由Bundle建立：contentId、contentName、contentType、contentUrl，可选iconUrl、description。
	 */
	public DownloadInfo(Context context, Bundle bundle) {
		contentId = bundle.getString("contentId");
		contentName = bundle.getString("contentName");
		contentType = bundle.getInt("contentType", 0);
		contentUrl = bundle.getString("contentUrl");
		iconUrl = bundle.getString("iconUrl");
		description = bundle.getString("description");
		fileName = fileNameFor(contentUrl, contentId, 3 == contentType ? ".apk" : ".mp4");
		filePath = new File(downloadDir(context), fileName).getPath();
		timeStamp = System.currentTimeMillis();
	}

	/** 已下载文件的地址，供播放器打开 */
	public String getDlUri() {
		return Uri.fromFile(new File(filePath)).toString();
	}

	/** 把另一条记录的全部字段复制过来（保持本对象被列表引用） */
	public void copyFrom(DownloadInfo other) {
		id = other.id;
		status = other.status;
		contentType = other.contentType;
		timeStamp = other.timeStamp;
		totalBytes = other.totalBytes;
		currentBytes = other.currentBytes;
		contentId = other.contentId;
		contentName = other.contentName;
		contentUrl = other.contentUrl;
		fileName = other.fileName;
		filePath = other.filePath;
		iconUrl = other.iconUrl;
		iconName = other.iconName;
		iconPath = other.iconPath;
		description = other.description;
		videoLength = other.videoLength;
	}

	/** 用户在设置中选择的下载目录，未设置时为ComParams.downloadDirectory */
	private static String downloadDir(Context context) {
		String dir = Util.getDownloadDir(context);
		return TextUtils.isEmpty(dir) ? ComParams.downloadDirectory : dir;
	}

	/**
	 * 文件名取contentId（只留字母、数字、点、横线和下划线），扩展名取地址路径末段的扩展名，
	 * 没有时用defaultExt。例如 http://h/a/b.mp4?x=1 与 contentId "12" 得到 "12.mp4"。
	 */
	private static String fileNameFor(String url, String contentId, String defaultExt) {
		String ext = defaultExt;
		if (!TextUtils.isEmpty(url)) {
			String last = Uri.parse(url).getLastPathSegment();
			int dot = last == null ? -1 : last.lastIndexOf('.');
			if (dot >= 0 && last.length() - dot <= 5 && last.length() - dot > 1) {
				ext = last.substring(dot);
			}
		}
		String base = TextUtils.isEmpty(contentId) ? String.valueOf(System.currentTimeMillis()) : contentId;
		return base.replaceAll("[^A-Za-z0-9._-]", "_") + ext;
	}

	@Override
	public String toString() {
		return "DownloadInfo[id=" + id + ", contentId=" + contentId + ", contentName=" + contentName
				+ ", contentType=" + contentType + ", status=" + status + ", " + currentBytes + "/"
				+ totalBytes + ", contentUrl=" + contentUrl + ", filePath=" + filePath + "]";
	}
}
