/*
 * Fetches download information for one content item in the background and acts on it on the UI
 * thread. doInBackground sends contentId, ptype, optional and indexid from the input Bundle to
 * HttpActions.getDownloadInfo and packs code, msg, title, the raw JSON or an error string into a
 * result Bundle. onPostExecute shows a toast on failure. On success getVideos turns info.videos
 * into Videos objects, which go to a registered OnGetDownloadInfo listener or, without one, start
 * a download of the first video's playUrl through DownloadHelper. Afterwards a matching Downloads
 * record is handed to the context when it is a DownloadAkPackageActivity.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvafen.tyikty.DownloadAkPackageActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.DownloadBean;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadHelper;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDownloadInfoTask extends AsyncTask<Bundle, Object, Bundle>
{
	private static final String TAG = GetDownloadInfoTask.class.getSimpleName();
	
	/**
	 * Only assigned in onPostExecute on the success path, from the local Downloads lookup for the
	 * returned contentId.
	 */
	private DownloadBean mDownloadBean;
	private Context context;
	/**
	 * Null unless setOnGetDownloadInfo was called before the task finished; while null,
	 * onPostExecute starts the download itself.
	 */
	private OnGetDownloadInfo mOnGetDownloadInfo;

	
	public GetDownloadInfoTask(Context context)
	{
		this.context = context;
	}
	
	
	/**
	 * Queries Downloads with null status arguments and this contentId, and wraps only the last
	 * record in a new DownloadBean: with three records the third is returned, and with none the
	 * result is null.
	 */
	private DownloadBean getDLingListFromDB(String contentId)
	{
		ArrayList<DownloadInfo> list = Downloads.getDownloadsByStatusAndContentId(context, null,null,contentId);
			
			DownloadBean bean=null;
			for (int i = 0; i < list.size(); i++)
			{
				bean = new DownloadBean();
				bean.setDownloadInfo(list.get(i));
				
			}
			
		return bean;
	}
	
	/**
	 * Walks info.videos in the response string and returns null when str is null, is not valid
	 * JSON, or lacks info or info.videos.
	 */
	private List<Videos> getVideos(String str)
	{
		List<Videos> videos = null;
		if (str != null)
		{

			JSONObject jo1 = null;
			try
			{
				jo1 = new JSONObject(str);
			} catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			if (jo1 != null)
			{
				JSONObject joInfo = null;
				try
				{
					if (!jo1.isNull("info"))
					{
						// info is read back as a string and parsed again into its own JSONObject
						// before videos is looked up.
						joInfo = new JSONObject(jo1.getString("info"));
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				if (joInfo != null)
				{
					JSONArray ja = null;
					try
					{
						ja = joInfo.getJSONArray("videos");
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					if (ja != null)
					{
						videos = new ArrayList<Videos>();
						// Each array element is converted separately with Gson, so a malformed
						// element is logged and skipped while the others are kept; an empty array
						// yields an empty list, not null.
						for (int i = 0; i < ja.length(); i++)
						{
							try
							{
								Gson gson = new Gson();
								String s = ja.get(i).toString();
								Videos videos2 = gson.fromJson(s, Videos.class);
								videos.add(videos2);

							} catch (JsonSyntaxException e)
							{
								e.printStackTrace();
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return videos;
	}
	
	
	/**
	 * Returns null when no Bundle is given or the HTTP call returns null; otherwise it always
	 * returns a Bundle carrying contentId plus either code and msg or an error entry.
	 */
	@Override
	protected Bundle doInBackground(Bundle... params)
	{
		if(params == null || params.length < 1)
			return null;
		
		Bundle paramBundle = params[0];
		String contentId = paramBundle.getString("contentId");
		String ptype = paramBundle.getString("ptype");
		String optional = paramBundle.getString("optional");
		
		String indexid = null;
		// indexid stays null unless the key is present, and getDownloadInfo then receives null.
		if(paramBundle.containsKey("indexid"))
			indexid = paramBundle.getString("indexid");
		
		Bundle resultBundle = new Bundle();
		// contentId is stored before the request so that it is present even when an exception
		// follows.
		resultBundle.putString("contentId", contentId);
		try
		{
			HttpActions http = new HttpActions(context);
			String returnString = http.getDownloadInfo(context, contentId, ptype, null, optional,indexid);
			ULog.verbose("123GetDownloadinfo69json="+returnString);
			if (returnString == null)
				return null;
			
			JSONObject jObject = new JSONObject(returnString);
			int code = jObject.getInt("code");
			String msg = jObject.getString("msg");
			
			resultBundle.putInt("code", code);
			resultBundle.putString("msg", msg);
			
			// title and the full JSON are stored only for code 0 with a non-null info; any other
			// code leaves just code and msg.
			if(code == 0 && !jObject.isNull("info"))
			{
				JSONObject j2 = new JSONObject(jObject.getString("info"));
				String title = j2.getString("title");
				resultBundle.putString("title", title);
				resultBundle.putString("json", returnString);
			}
			
		}catch(TVException e)
		{
			// The error key is what onPostExecute checks first; if parsing failed before code was
			// read, code and msg are missing from the Bundle.
			resultBundle.putString("error", e.toString());
			ULog.info(e.toString());
			e.printStackTrace();
		}catch(JSONException e)
		{
			resultBundle.putString("error", e.toString());
			ULog.info(e.toString());
			e.printStackTrace();
		}
		return resultBundle;
	}
	
	
	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Bundle result)
	{
		super.onPostExecute(result);
		
		// A null result means missing parameters or a null HTTP response, and both show the
		// generic cant_download toast.
		if(result == null)
		{
			DialogFactory df = new DialogFactory(context);
			df.showToast(context.getString(R.string.cant_download), Toast.LENGTH_LONG);
		}
		else if(result.containsKey("error"))
		{
			DialogFactory df = new DialogFactory(context);
			// Bundle.getInt returns 0 for a missing key, so a response that failed JSON parsing
			// shows "code:0;msg:null;error:…".
			df.showToast("code:" + result.getInt("code") + ";msg:" + result.getString("msg") + ";error:" + result.getString("error"), Toast.LENGTH_SHORT);
		}
		else if(result.getInt("code") != 0)
		{
			DialogFactory df = new DialogFactory(context);
			df.showToast("code:" + result.getInt("code") + ";msg:" + result.getString("msg"), Toast.LENGTH_SHORT);
		}
		else {
			// With code 0 but a null info, json was never stored, so getVideos receives null and
			// returns null.
			List<Videos> videos = getVideos(result.getString("json"));
			String name = result.getString("title");
			String contentId = result.getString("contentId");
			
			// The listener receives the list even when it is null or empty and takes over
			// entirely; no download is started here in that case.
			if(mOnGetDownloadInfo != null)
				mOnGetDownloadInfo.onCompleted(videos, contentId, name);
			else if(videos == null || videos.isEmpty()) {
				DialogFactory df = new DialogFactory(context);
				df.showToast(context.getString(R.string.cant_download), Toast.LENGTH_LONG);
			}
			else {
				// Only the first video's playUrl is downloaded, with contentType 0.
				Bundle bundle = new Bundle();
				bundle.putString("contentName", name);
				bundle.putInt("contentType",0);
				bundle.putString("contentUrl", videos.get(0).playUrl);
				bundle.putString("contentId", contentId);
				
				DownloadInfo info = new DownloadInfo(context, bundle);
				DownloadHelper.startDownload(context, info, null, "GetDownloadInfoTask");
			}
			
			// Runs on every code 0 path, with or without a listener, so the activity sees the
			// record created or matched for this contentId.
			mDownloadBean=getDLingListFromDB(contentId);
			if(mDownloadBean!=null){
				if (context instanceof DownloadAkPackageActivity)
				{
					((DownloadAkPackageActivity)context).updateDownloadBean(mDownloadBean);
				}
			}

		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	
	
	public void setOnGetDownloadInfo(OnGetDownloadInfo obj)
	{
		mOnGetDownloadInfo = obj;
	}
	
	/**
	 * Gson target for one element of info.videos; fields are filled by their JSON names, and
	 * playUrl is package-visible so onPostExecute can read it directly.
	 */
	public class Videos{
		private String qualityid;
		private String vid;
		private int length;
		private String quality;
		String playUrl;
		private String resolution;
		
		public Videos()
		{

		}
		

		private static final String BIAOQING = "标清";
		private static final String YUANHUA = "原画";
		private static final String GAOQING = "高清";
		private static final String CHAOQING = "超清";
		private static final String LIUCHANG = "流畅";

		/**
		 * 码率转换成对应中文
		 */
		public String getResolution()
		{
			// qualityid "8" parses to 8 and returns GAOQING; a null or non-numeric qualityid
			// leaves -1, and unmapped numbers such as 32 also fall to default and return null.
			int qualityI = -1;
			try
			{
				qualityI = Integer.parseInt(qualityid);
			}catch(NumberFormatException e)
			{
				e.printStackTrace();
			}
			
			switch (qualityI)
			{	
			case 1:
				return LIUCHANG;
			case 2:
				return BIAOQING;
			case 4:
				return BIAOQING;
			case 8:
				return GAOQING;
			case 16:
				return CHAOQING;
			case 512:
				return CHAOQING;
			case 4096:
				return YUANHUA;
			default:
				return null;
			}
		}

		
		public String getQuality()
		{
			return quality;
		}

		public String getVid()
		{
			return vid;
		}

		public int getLength()
		{
			return length;
		}

		public String getPlayUrl()
		{
			return playUrl;
		}

		public String getQualityid()
		{
			return qualityid;
		}

		@Override
		public String toString()
		{
			return "Videos [qualityid=" + qualityid + ", vid=" + vid + ", quality=" + quality + ", length=" + length + ", playUrl=" + playUrl + "]";
		}

		public void setQualityid(String qualityid)
		{
			this.qualityid = qualityid;
		}

		public void setVid(String vid)
		{
			this.vid = vid;
		}

		public void setQuality(String quality)
		{
			this.quality = quality;
		}

		public void setLength(int length)
		{
			this.length = length;
		}

		public void setPlayUrl(String playUrl)
		{
			this.playUrl = playUrl;
		}

		public void setResolution(String resolution)
		{
			this.resolution = resolution;
		}

	}
	
	public class Info{
		public List<Videos> videos;
		public String title;
		
		public Info()
		{
			
		}
	}
	/**
	 * onCompleted is called from onPostExecute on the UI thread with a list that may be null or
	 * empty.
	 */
	public interface OnGetDownloadInfo
	{
		public void onCompleted(List<Videos> videos, String contentId, String name);
		public void setresolution(String resolutionS);

	}

}
