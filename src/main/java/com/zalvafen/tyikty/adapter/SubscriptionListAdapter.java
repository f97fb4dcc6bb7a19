package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.SubscriptionEntity;

import java.util.List;

/**
 * Lists subscription products. The bean list may be null, which shows an empty list rather than
 * failing.
 */
public class SubscriptionListAdapter extends android.widget.BaseAdapter {
	public static final String TAG = SubscriptionListAdapter.class
			.getSimpleName();
	Context context;
	List<SubscriptionEntity.SubscriptionBean> beans;

	public SubscriptionListAdapter(Context context) {
		this(context, null);
	}

	public SubscriptionListAdapter(Context context, List<SubscriptionEntity.SubscriptionBean> beans) {
		super();
		this.context = context;
		this.beans = beans;
	}

	/**
	 * Replaces the whole list and redraws the rows.
	 */
	public void setBeans(List<SubscriptionEntity.SubscriptionBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		if (beans == null) {
			return 0;
		} else {
			return beans.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list or the position is out of range.
		if ((beans != null) && (position >= 0 && position < beans.size())) {
			return beans.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubscriptionListAdapter$SubscriptionItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_subscription, null);
			holder = new SubscriptionListAdapter$SubscriptionItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (SubscriptionListAdapter$SubscriptionItemHolder) convertView.getTag();
		}
		// getView does no null check. It is only called for positions below getCount, which is 0
		// when the list is null.
		SubscriptionEntity.SubscriptionBean bean = beans.get(position);

		holder.getImage().setImage(bean.getImgPath());
		holder.getName().setText(bean.getProductName());
		holder.getDesc().setText("介绍：" + bean.getDescription());
		holder.getCount().setText("已订阅人数：" + bean.getSubtoal() + "人");
		// The click listener finds the bean through this position tag. It is set on every bind
		// because a recycled row may now show another position.
		holder.getAction().setTag(position);
		// Type 0 shows the "already subscribed" label with the cannot-buy background. Any other
		// type shows the unordered label.
		if (bean.getType() == 0) {
			holder.getAction().setText(R.string.subscription_already);
			holder.getAction().setBackgroundResource(
					R.drawable.btn_subscript_cannotbuy_bg);
		} else {
			holder.getAction().setText(R.string.subscription_unordered);
			holder.getAction().setBackgroundResource(
					R.drawable.btn_subscript_bg);
		}

		return convertView;
	}

}
