/*
 * Builds the newspaper subscription data in the background and delivers it to
 * NewspaperSubscriptionsActivity. doInBackground makes three calls: the paper list from a fixed
 * JSON path, the user's morning-paper subscriptions, and the newspaper order counts. Each non-null
 * paper entry goes into data_sub when its subjectid matches a morning subscription, and into
 * data_unsub otherwise. "YES" is stored when data_sub ends up non-empty. Otherwise an empty flag
 * is stored and data_ph is filled with order counts. A cancelable progress dialog spans the work.
 */
package com.zalvafen.tyikty.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.tyikty.NewspaperSubscriptionsActivity;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.MorningListBean;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.beans.NewspaperOrderBean;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取报刊订阅信息
 * 
 */
public class GetNewsPaperSubFromOMSTask extends AsyncTask<NewsPaperSubBeans, Integer, NewsPaperSubBeans>
{

	private Context context;
	private MyProgressDialog progressDialog;

	public GetNewsPaperSubFromOMSTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected NewsPaperSubBeans doInBackground(NewsPaperSubBeans... params)
	{
		NewsPaperSubBeans newsSubscription = null;
		// Both lists start empty so that the matching below works when a reply is empty. A
		// non-empty reply replaces them with the parsed info, which is why the loops still check
		// for null.
		List<MorningListBean.Info> moringList = new ArrayList<MorningListBean.Info>();
		List<NewspaperOrderBean.NewspaperOrderEntity> newPaperList = new ArrayList<NewspaperOrderBean.NewspaperOrderEntity>();

		HttpActions httpActions = new HttpActions(context);

		try
		{

			// 1 ) 获取报刊列表
			String result = httpActions.getJsonByPath(context, "/iphone/czpd/tyx/whq/tyzb/index.json");

			// 2 ) 获取我订阅的早报
			String morningListInfo = httpActions.getMorningList(context);
			if (!TextUtils.isEmpty(morningListInfo))
			{
				MorningListBean info = JsonAnalytic.getInstance().parseMorningList(morningListInfo);
				moringList = info.info;

			}
			ULog.error("http://+++++++++++++ 早报订阅数量");

			String test = httpActions.getNewspaperOrders(context);

			ULog.debug("http://+++++++++++++test = " + test);

			if (!TextUtils.isEmpty(test))
			{
				NewspaperOrderBean newpaper = JsonAnalytic.getInstance().parseNewspaperOrder(test);

				newPaperList = newpaper.info;
			}

			ULog.debug("+++++++++++++result = " + result);
			ULog.debug("+++++++++++++moringList = " + morningListInfo);

			ULog.debug("result = " + result);
			if (!TextUtils.isEmpty(result))
			{
				newsSubscription = JsonAnalytic.getInstance().parseNewsPaperSubs(result);

				// 数据处理
				if (null != newsSubscription && null != newsSubscription.getData())
				{
					for (int i = 0; i < newsSubscription.getData().size(); i++)
					{
						if (null == newsSubscription.getData().get(i))
						{
							continue;
						}

						// The new Data object is replaced at once by the list element. Type and
						// subNum are therefore set on the shared entry itself, and that same
						// object is what goes into data_sub, data_unsub and data_ph.
						NewsPaperSubBeans.Data data = new NewsPaperSubBeans.Data();

						data = newsSubscription.getData().get(i);
						if (null != moringList && moringList.size() >= 1)
						{ // 有解析过来早报
							for (int j = 0; j < moringList.size(); j++)
							{
								// 添加数据
								if (data.getSubjectid().equals(moringList.get(j).subjectId))
								{
									data.setType(1);
									newsSubscription.getData_sub().add(data);
									break;
								}
							}
							// An entry not matched above keeps its previous type, so any type
							// other than 1 is set to -1 here and the entry goes to data_unsub.
							if (data.getType() != 1)
							{
								data.setType(-1);
								newsSubscription.getData_unsub().add(data);
							}

						}
						else
						{
							data.setType(-1);
							newsSubscription.getData_unsub().add(data);
						}
					}

					// This is checked once all entries are handled, so it reflects the whole
					// list. When any entry has been matched, no entry goes to data_ph.
					if (newsSubscription.getData_sub() != null && newsSubscription.getData_sub().size() >= 1)
					{
						// The flag is stored through Util.setMorningSubscribed as either "YES" or
						// an empty string.
						Util.setMorningSubscribed(context, "YES");
					}
					else
					{
						Util.setMorningSubscribed(context, "");
						// At this point every entry is already in data_unsub; this second pass
						// also adds entries to data_ph.
						for (int i = 0; i < newsSubscription.getData().size(); i++)
						{
							if (null == newsSubscription.getData().get(i))
							{
								continue;
							}
							NewsPaperSubBeans.Data data = newsSubscription.getData().get(i);

							// Example: with order counts for subjects S1 and S2 and papers S1 and
							// S3, only S1 enters data_ph, with S1's total as subNum, and S3 is
							// skipped. With no order counts at all, every paper enters data_ph
							// with subNum "0".
							if (null != newPaperList && newPaperList.size() >= 1)
							{
								for (int m = 0; m < newPaperList.size(); m++)
								{
									if (data.getSubjectid().equals(newPaperList.get(m).subjectId))
									{
										data.setSubNum(newPaperList.get(m).total);
										data.setType(-1);
										newsSubscription.getData_ph().add(data);
										break;
									}
								}
							}
							else
							{
								// 0 + "" yields the string "0".
								data.setSubNum(0 + "");
								data.setType(-1);
								newsSubscription.getData_ph().add(data);
							}
						}
					}
				}
			}

		}
		catch (TVException e)
		{
			// A TVException from any of the three calls comes before the list is parsed, so the
			// activity then receives null.
			e.printStackTrace();
		}

		return newsSubscription;
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();

		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(NewsPaperSubBeans result)
	{
		super.onPostExecute(result);

		// The dialog is dismissed before delivery. Its listener then runs, while the status is not
		// yet FINISHED.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		// The result is delivered only to a NewspaperSubscriptionsActivity; any other context just
		// has the dialog dismissed.
		if (this.context instanceof NewspaperSubscriptionsActivity)
		{
			((NewspaperSubscriptionsActivity) this.context).onDataLoaded(result);
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = MyProgressDialog.createDialog(this.context, this.context.getString(R.string.global_action));
		progressDialog.show();
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// 添加此判断避免任务在后台一直运行
				if (GetNewsPaperSubFromOMSTask.this.getStatus().compareTo(Status.FINISHED) != 0)
				{
					GetNewsPaperSubFromOMSTask.this.cancel(true);
				}
			}
		});
	}
}
