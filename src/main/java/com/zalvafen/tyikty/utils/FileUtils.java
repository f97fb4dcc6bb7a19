package com.zalvafen.tyikty.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import com.zalvafen.tyikty.beans.FileVideo;
import com.zalvafen.tyikty.beans.LocalVideoTemp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Finds the local videos that DownloadActivity lists: the folders of the external storage that hold
 * video files, and the video files of one folder.
 */
public class FileUtils {

	private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "3gpp", "avi",
			"mkv", "flv", "rmvb", "rm", "wmv", "mov", "m4v", "mpg", "mpeg", "ts", "webm");

	/** Folders deeper than this below the storage root are not scanned. */
	private static final int MAX_DEPTH = 6;

	private static boolean isVideoFile(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return file.isFile() && dot > 0
				&& VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.US));
	}

	/**
	 * Every folder of the external storage that directly holds at least one video, with its name,
	 * path, number of videos and the thumbnail of its first video. Hidden folders are skipped.
	 * An empty list when the storage is not mounted.
	 */
	public static List<LocalVideoTemp> getVideoPaths(Context context) {
		List<LocalVideoTemp> result = new ArrayList<LocalVideoTemp>();
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return result;
		}
		scanFolder(Environment.getExternalStorageDirectory(), 0, result);
		return result;
	}

	private static void scanFolder(File folder, int depth, List<LocalVideoTemp> result) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		List<File> videos = new ArrayList<File>();
		for (File file : files) {
			if (file.getName().startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				if (depth < MAX_DEPTH) {
					scanFolder(file, depth + 1, result);
				}
			} else if (isVideoFile(file)) {
				videos.add(file);
			}
		}
		if (!videos.isEmpty()) {
			LocalVideoTemp temp = new LocalVideoTemp();
			temp.setName(folder.getName());
			temp.setPath(folder.getPath());
			temp.setNumber(videos.size());
			temp.setFirstVideoThumbnail(thumbnailOf(videos.get(0)));
			result.add(temp);
		}
	}

	/**
	 * The videos directly inside the folder at path, by name, each with its name, size text, path
	 * and thumbnail. An empty list when path is no folder.
	 */
	public static List<FileVideo> getVideoFiles(String path) {
		List<FileVideo> result = new ArrayList<FileVideo>();
		File[] files = path == null ? null : new File(path).listFiles();
		if (files == null) {
			return result;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.getName().startsWith(".") || !isVideoFile(file)) {
				continue;
			}
			FileVideo video = new FileVideo();
			video.setFileName(file.getName());
			video.setFileSize(Util.formatSize(file.length()));
			video.setVideoPath(file.getPath());
			video.setThumbnail(thumbnailOf(file));
			result.add(video);
		}
		return result;
	}

	/** null when the platform cannot decode a frame of the video */
	private static Bitmap thumbnailOf(File video) {
		try {
			return ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
		} catch (Exception e) {
			ULog.error("thumbnail of " + video + ": " + e);
			return null;
		}
	}
}
