/*
 * Lists subscription products, each with an icon, name, description, subscriber count and an
 * action button whose label and background depend on whether the product is already subscribed.
 * The list may be absent until setBeans supplies one and tells the attached view to redraw. Rows
 * are recycled through a SubscriptionItemHolder kept in the view's tag, and that holder wires one
 * ActionClickListener per button. getView stores the current position in the button's tag, so the
 * listener finds the right bean and hands it, with its type, to the hosting SubscriptionActivity.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.SubscriptionEntity;

import java.util.List;
import com.zalvafen.tyikty.SubscriptionActivity;
import android.widget.Button;
import android.widget.TextView;
import com.zalvafen.tyikty.view.MyImageView;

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

	public void setBeans(List<SubscriptionEntity.SubscriptionBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list view shows nothing before setBeans is called.
		if (beans == null) {
			return 0;
		} else {
			return beans.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions and a null list both yield null rather than throwing.
		if ((beans != null) && (position >= 0 && position < beans.size())) {
			return beans.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubscriptionItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_subscription, null);
			holder = new SubscriptionItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (SubscriptionItemHolder) convertView.getTag();
		}
		// Relies on the list view asking only for positions below getCount, so beans is non-null
		// here.
		SubscriptionEntity.SubscriptionBean bean = beans.get(position);

		holder.getImage().setImage(bean.getImgPath());
		holder.getName().setText(bean.getProductName());
		holder.getDesc().setText("介绍：" + bean.getDescription());
		holder.getCount().setText("已订阅人数：" + bean.getSubtoal() + "人");
		// Refreshed on every bind because the button and its listener outlive the row they were
		// created for; the listener reads this tag to find the bean.
		holder.getAction().setTag(position);
		// Type 0 marks a product already subscribed and gets the cannot-buy background; any other
		// type shows the unordered label with the normal background.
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


	static class ActionClickListener implements
			android.view.View.OnClickListener {

		final SubscriptionItemHolder holder;

		ActionClickListener(
				SubscriptionItemHolder subscriptionitemholder) {

			holder = subscriptionitemholder;
		}

		@Override
		public void onClick(View view) {
			// The tag is the Integer set in getView, so a recycled button resolves to the bean it
			// currently shows; the adapter's context must be a SubscriptionActivity or the cast
			// throws ClassCastException.
			SubscriptionEntity.SubscriptionBean subscriptionbean = holder.adapter.beans
					.get(((Integer) view.getTag())
							.intValue());
			((SubscriptionActivity) holder.adapter.context)
					.handleItemClick(subscriptionbean.getType(), subscriptionbean);
		}
	}

	static class SubscriptionItemHolder {
		private MyImageView image;
		private TextView name;
		private TextView desc;
		private TextView count;
		private Button action;
		private View itemView;
		final SubscriptionListAdapter adapter;

		public SubscriptionItemHolder(
				SubscriptionListAdapter adapter, View itemView) {
			this.adapter = adapter;
			this.itemView = itemView;
			initViews();
		}

		private void initViews() {
			image = (MyImageView) itemView
					.findViewById(R.id.item_subscription_icon);
			name = (TextView) itemView.findViewById(R.id.item_subscription_title);
			desc = (TextView) itemView.findViewById(R.id.item_subscription_desc);
			count = (TextView) itemView.findViewById(R.id.item_subscription_count);
			action = (Button) itemView.findViewById(R.id.item_subscription_action);
			// Attached once, when the holder is built, rather than on every bind; the position tag
			// keeps it pointing at the right bean.
			action.setOnClickListener(new ActionClickListener(
					this));
		}

		public MyImageView getImage() {
			return image;
		}

		public TextView getName() {
			return name;
		}

		public TextView getDesc() {
			return desc;
		}

		public TextView getCount() {
			return count;
		}

		public Button getAction() {
			return action;
		}

	}
}
