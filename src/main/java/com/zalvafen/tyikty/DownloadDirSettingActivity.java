/*
 * Lets the user view and change the download directory. The path text starts from the saved
 * setting, the list shows writable subdirectories of it, and tapping the path icon lists the
 * subdirectories one level above currentDir. Leaving through the back button or the back key
 * compares the path text with the saved setting, saves it only when it differs, shows the outcome
 * and finishes. The path text, icon, list and current directory are public static fields, so they
 * keep this screen's last values for any code that reads them.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.adapter.FileListAdapter;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadDirSettingActivity extends BaseActivity {
	private TextView backButton;
	private TextView titleView;
	private Context context;
	public static String downloadDir = "";
	public static String currentDir = null;
	public static TextView pathText;
	public static ImageView pathIcon;
	public static ListView dirList;
	private List<File> listSubDirs(String parentDir) {
		List<File> files = new ArrayList<File>();
		File desFile = new File(parentDir);
		if (desFile.exists()) {
			File[] list = desFile.listFiles();
			if (list != null) {
				File _file = null;
				for (int i = 0; i < list.length; i++) {
					_file = list[i];
					// The dot test is on the whole path, so hidden folders and names such as a.b
					// are left out. Every child of a parent whose path contains a dot is left out
					// too. A missing or unreadable parent gives an empty list.
					if (!_file.getPath().contains(".")&&_file.isDirectory()&&_file.canWrite()) {
						files.add(_file);
					}
				}
			}
		}
		// The sort ignores case, so Movies comes before music.
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File file1, File file2) {
				return compareNames(file1, file2);
			}

			private int compareNames(File file1, File file2) {
				return file1.getName().compareToIgnoreCase(file2.getName());
			}
		});
		return files;
	}
	
	private void initViews(){
		context = this;
		backButton = (TextView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText(context.getResources().getString(R.string.set_download_dir));
		pathText = (TextView) findViewById(R.id.path_text);
		dirList = (ListView) findViewById(R.id.download_dir_list);
		pathIcon = (ImageView) findViewById(R.id.path_icon);
	}
	
	FileListAdapter dirAdapter;
	private void loadDirectories(){
		downloadDir = Util.getDownloadDir(this);
		pathText.setText(downloadDir);
		File dirFile = new File(downloadDir);
		if (!dirFile.exists()) {
			// The result of mkdirs is not checked, and a failure leaves the list empty.
			dirFile.mkdirs();
		}
		List<File> files = listSubDirs(downloadDir);
		// currentDir is set only when the folder has no subfolders. Otherwise it keeps its static
		// value, which is null on first use.
		if (files.size() == 0) {
			currentDir = dirFile.getParent();
		}
		dirAdapter = new FileListAdapter(context, files);
		dirList.setAdapter(dirAdapter);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			
			public void onClick(View v) {
				saveAndExit();
			}
		});
		pathIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<File> files = new ArrayList<File>();
				// For example, a downloadDir of /sdcard/Download/app with no subfolders sets
				// currentDir to /sdcard/Download, so a tap lists the folders in /sdcard. A null
				// currentDir makes the tap do nothing.
				if (currentDir != null) {
					File f = new File(currentDir);
					if (f != null) {
						files = listSubDirs(f.getParent());
						dirAdapter = (FileListAdapter) dirList.getAdapter();
						// The adapter's list is cleared and replaced, and its check states are
						// rebuilt for the new entries.
						dirAdapter.files.clear();
						dirAdapter.files = files;
						dirAdapter.initCheckStates(files);
						dirAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	final void saveAndExit(){
		String oldSet = Util.getDownloadDir(context);
		String curSet = pathText.getText().toString();
		// Nothing is saved or shown when the path is unchanged, and the screen closes either way.
		if(!oldSet.equals(curSet)){
			if(Util.saveDownloadDir(context, curSet)){
				new DialogFactory(context).showToast("保存下载路径成功，当前路径："+curSet, Toast.LENGTH_SHORT);
			}else{
				new DialogFactory(context).showToast("保存失败，请重新设置！", Toast.LENGTH_SHORT);
			}
		}
		finish();
	}
	
	@Override
	protected void initView2() {
		this.activityName = DownloadDirSettingActivity.class.getSimpleName();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_dir_setting);
		initViews();
		loadDirectories();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			saveAndExit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
