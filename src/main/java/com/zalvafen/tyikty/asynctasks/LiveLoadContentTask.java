/*
 * Loads the content of one live pager tab, chosen by a numeric type, and reports it to
 * LivePagerTabAdapter.onTabLoaded. execute takes the position, type, adapter and an OMS path, in
 * that order. Type 34 fetches a recommendation area and attaches each channel's current program,
 * matched by live id. Type 35 merges the area's data with its first child's data and marks each
 * item's live type. Type 18 gathers programs for the ids given through setLiveids, either from the
 * LiveSchedule database or from the network as getDataFromDb decides, and may write fresh data
 * back. Type 65 fetches a live list into items. A TVException becomes an entity carrying its code
 * and message.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.tyikty.adapter.LivePagerTabAdapter;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.BaseEntity;
import com.zalvafen.tyikty.beans.InfoTitle;
import com.zalvafen.tyikty.beans.InfoTitleListEntity;
import com.zalvafen.tyikty.beans.LiveListEntity;
import com.zalvafen.tyikty.beans.LiveNewScheduleEntity;
import com.zalvafen.tyikty.beans.LiveProgramEntity;
import com.zalvafen.tyikty.beans.LiveScheduleEntity;
import com.zalvafen.tyikty.beans.ProgramEntity;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendChildren;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.LiveSchedule;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class LiveLoadContentTask extends AsyncTask<Object, Object, BaseEntity<? extends Object>> {

	private static final String TAG = "LiveLoadContentTask";
	private Integer mPosition;
	private int mType;
	private LivePagerTabAdapter mSwithTabAsyncAdapter;
	Context mContext;
	private String mPath;
	/**
	 * Title list for type 18; it is requested only while the field is still null.
	 */
	private ArrayList<InfoTitle> arrayList;
	private ArrayList<LiveScheduleEntity.LiveScheduleInfo> arrrayinfo = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
	private ArrayList<RecommendData> array = new ArrayList<RecommendData>();
	/**
	 * Channel ids used by type 18; they must be supplied through setLiveids before execute.
	 */
	private String[] liveids = null;
	/**
	 * Set by getDataFromDb and read later in type 18: true means the programs came from the
	 * network and may be written to the database.
	 */
	private boolean getDataFlag = false;
	/**
	 * Live list for type 65; it is only requested while the list is empty.
	 */
	private ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo> items = new ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>();
	public void setLiveids(String[] liveids) {
		this.liveids = liveids;
	}

	public LiveLoadContentTask(Context mContext) {
		super();
		this.mContext = mContext;
	}

	private RecommendArea area;
	@Override
	protected BaseEntity<? extends Object> doInBackground(Object... params) {
		// The four parameters are cast in a fixed order, outside the try block, so a mismatch
		// fails the task.
		mPosition = (Integer) params[0];
		mType = (Integer) params[1];
		mSwithTabAsyncAdapter = (LivePagerTabAdapter) params[2];
		mPath = (String) params[3];
		BaseEntity<Object> baseEntity = null;
		ULog.verbose("request position --" + mPosition + " type--" + mType);
		ULog.verbose("LoadTabContentTask excute");
		try {
			switch (mType) {
			case 34: {
				
				ULog.verbose("=======================================================");
				HttpActions act = new HttpActions(mContext);
				String jsonarray = act.getOmsPath(mContext, mPath);

				if (!TextUtils.isEmpty(jsonarray)) {
					JsonAnalytic analytic = JsonAnalytic.getInstance();
					area = analytic.parseJsonAs(jsonarray, RecommendArea.class);
					// This replaces the initial empty list with the area's own data list, so later
					// changes affect that list.
					array = area.getData();
					String syTime = Util.getDateString(0, false);// 当前系统时间

					// One id per area entry, joined by Util.join so a single getNowProgram request
					// covers every channel.
					String[] liveidsf = new String[array.size()];
					for (int i = 0; i < array.size(); i++) {
						liveidsf[i] = array.get(i).getLiveId();
					}

					String liveId = Util.join(liveidsf);

					// With no channel ids there is nothing to request, and the entity below
					// carries the list as it is.
					String json = null;
					if (liveidsf.length > 0) {
						json = act.getNowProgram(mContext, liveId);
					}

					if (!TextUtils.isEmpty(json)) {
						LiveScheduleEntity liveInfo = JsonAnalytic.getInstance().parseLiveSchedule(json);
						if (liveInfo.getInfo() != null && liveInfo.getInfo().size() > 0) {
							arrrayinfo = liveInfo.getInfo();
							for (int i = 0; i < arrrayinfo.size(); i++) {
								// Each program's live type is derived from its start and end
								// times.
								arrrayinfo.get(i).setLiveType(Util.getLiveType(arrrayinfo.get(i).getStartTime(), arrrayinfo.get(i).getEndTime()));
							}
						}
					}
					// Each area entry is compared with each program by case-insensitive live id.
					// For 3 channels and 3 programs that is 9 comparisons, and when two programs
					// share an id the later one wins.
					if (array.size() > 0 && arrrayinfo.size() > 0) {
						for (int j = 0; j < array.size(); j++) {
							RecommendData recommendData = array.get(j);
							for (int k = 0; k < arrrayinfo.size(); k++) {
								LiveScheduleEntity.LiveScheduleInfo scheduleInfo = arrrayinfo.get(k);
								if (recommendData.getLiveId().equalsIgnoreCase(scheduleInfo.getLiveId())) {
									recommendData.setLivescheduleinfo(scheduleInfo);
								}
							}
						}
					}
				}

				// When the OMS reply is empty, this wraps the initial empty list.
				baseEntity = new BaseEntity<Object>();
				baseEntity.setInfo(array);
				
				break;
			}			
			case 35: {

				HttpActions act = new HttpActions(mContext);
				String result = act.getOmsPath(mContext, mPath);
				if (!TextUtils.isEmpty(result)) {
					JsonAnalytic analytic = JsonAnalytic.getInstance();
					area = analytic.parseJsonAs(result, RecommendArea.class);
					// This assumes the area has at least one child and keeps only the first.
					RecommendChildren rec = area.getChildren().get(0);
					array = area.getData();
					// The child's entries are appended to the area's own data list, after the
					// area's entries.
					array.addAll(rec.getData());
					for (int i = 0; i < array.size(); i++) {
						RecommendData recommendData = array.get(i);
						array.get(i).setLiveType(Util.getLiveType(recommendData.getStartTime(), recommendData.getEndTime()));
					}
				}
				baseEntity = new BaseEntity<Object>();
				baseEntity.setInfo(array);

				break;
			}
			case 18: {

				// cancel(true) does not stop the code that follows.
				if (liveids == null || liveids != null && liveids.length <= 0) {
					cancel(true);
				}
				if (arrayList == null) {
					// 获取推荐频道url填充内容
					String titleurl = "/clt4/home/clt4/zb/zbv201307/tj/gg/index.json";
					HttpActions act = new HttpActions(mContext);
					String infojson = act.getOmsPath(mContext, titleurl);
					if (!TextUtils.isEmpty(infojson)) {
						InfoTitleListEntity entity = JsonAnalytic.getInstance().parseJsonAs(infojson,InfoTitleListEntity.class);
						arrayList = entity.getData();
					}
				}
				// Offset 0 with false gives today's date string, which is used as the date of the
				// program request.
				String strURL = Util.getDateString(0, false);
				List<LiveProgramEntity> liveProgramEntities = new ArrayList<LiveProgramEntity>();

				// 缓存不存在或已过期时获取全部频道的最新节目单数据
				if (getDataFromDb(liveids)) {
					String jsonNew = new HttpActions(mContext).getLiveChannelPrograms(mContext, liveids, strURL);

					if (!TextUtils.isEmpty(jsonNew)) {
						LiveNewScheduleEntity liveNewSchedule = JsonAnalytic.getInstance().parseLiveNewSchedule(jsonNew);
						if (liveNewSchedule != null && liveNewSchedule.getInfo() != null && liveNewSchedule.getInfo().size() > 0) {
							liveProgramEntities.addAll(liveNewSchedule.getInfo());
						}

					}
				} else {
					// Otherwise each channel's programs come from the database, one lookup per id,
					// in the order of liveids.
					for (int i = 0; i < liveids.length; i++) {
						// 数据库中获取该频道的缓存节目单数据，该频道将不再请求最新数据，直接使用缓存中的节目单数据
						LiveProgramEntity liveprogram = LiveSchedule.getLiveProgramByLiveId(mContext, liveids[i]);
						liveProgramEntities.add(liveprogram);
					}
				}
				 ArrayList<LiveScheduleEntity.LiveScheduleInfo> infos = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
				for (int i = 0; i < liveProgramEntities.size(); i++) {
					LiveProgramEntity entity = liveProgramEntities.get(i);
					// A fresh list per channel, declared final so the writer thread below can
					// capture it.
					final ArrayList<LiveScheduleEntity.LiveScheduleInfo> list = new ArrayList<LiveScheduleEntity.LiveScheduleInfo>();
					java.util.List<LiveScheduleEntity.LiveScheduleInfo> array = entity.getPrograms();
					if (array != null && array.size() > 0) {
						list.addAll(array);
					}
					// Every channel's programs are flattened into one list, in channel order.
					infos.addAll(list);
					//缓存开关关闭的情况下，不需要存数据库
					if(ComParams.isEnabled){
						if (getDataFlag) {
							// One writer thread per channel, started only when caching is on and
							// the data came from the network. The threads are not joined, so the
							// result is returned before the writes finish.
							new Thread(new Runnable() {
								@Override
								public void run() {
									LiveSchedule.insertLiveSchedules(mContext, list);
								}
							}).start();
						}
					}
				}
				ULog.info("---" + infos.toString());

				baseEntity = new BaseEntity<Object>();
				baseEntity.setInfo(infos);
				// The title list travels alongside the programs, and may be null if its request
				// returned nothing.
				baseEntity.setTitleInfo(arrayList);
				
				break;
			}
			case 65:
				// A non-empty items list is reused without a new request.
				if (items.size() == 0) {
					HttpActions act = new HttpActions(mContext);
					String result = act.getOmsPath(mContext, mPath);
					ULog.debug("result = " + result);
					if (!TextUtils.isEmpty(result)) {
						JsonAnalytic analytic = JsonAnalytic.getInstance();
						LiveListEntity entity = analytic.parseLiveList(result);
						ULog.debug(entity.toString());
						items.addAll(entity.getData());
					}
				}
				baseEntity = new BaseEntity<Object>();
				baseEntity.setInfo(items);
				break;
			default:
				break;
			}
		} catch (TVException ex) {
			ULog.error(ex.toString());
			// The failure entity carries the exception's code, which makes onPostExecute take its
			// non-zero branch.
			baseEntity = new BaseEntity<Object>();
			baseEntity.setCode(ex.getCode());
			baseEntity.setMsg(ex.getMessage());
		}
		return baseEntity;
	}
	
	/**
	 * 判断数据库中各频道的节目单缓存是否存在且未过期,是则直接使用数据库节目单列表,状态设置为false;反之获取最新数据,状态设置为true
	 */
	public boolean getDataFromDb(String[] ids) {
		// Any id whose cache is missing or out of date makes the return value true.
		// With caching on and an empty array, the return value is false.
		if (ComParams.isEnabled) {
			getDataFlag = false;
			for (int i = 0; i < ids.length; i++) {
				// The stored start time for this channel; an empty value means nothing is cached
				// for it.
				String json = LiveSchedule.getStartTimeByLiveId(mContext, ids[i]);
				if (TextUtils.isEmpty(json)) {
					// 去获取最新的数据
					getDataFlag = true;
				} else {
					// Only day values are compared. For example, a parsed day of 14 against a
					// current day of 15 marks the cache stale.
					int date = Util.getCurrentDate().getDate();
					// 判断该节目单是否过期
					if (Util.parseDay(json) != date) {
						// clearLiveSchedules runs without a channel id, so ids checked after this
						// one find nothing cached and also set the flag.
						getDataFlag = true;
						//清空数据库,防止重复ID
						LiveSchedule.clearLiveSchedules(mContext);
					}
				}
			}
		}else{
			// With caching off, data is always fetched from the network.
			getDataFlag = true;
		}

		return getDataFlag;
	}

	@Override
	protected void onPostExecute(BaseEntity<? extends Object> result) {
		// Success passes the type second and 0 third. Anything else, including null, passes 100
		// second and the type third.
		if ( result != null && (result != null && result.getCode() == 0) ) {
			mSwithTabAsyncAdapter.onTabLoaded(mPosition, mType, 0, result);
		} else {
			mSwithTabAsyncAdapter.onTabLoaded(mPosition, 100, mType, result);
		}
	}

}
