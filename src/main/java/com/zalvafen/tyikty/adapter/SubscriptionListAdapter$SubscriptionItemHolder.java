package com.zalvafen.tyikty.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.view.MyImageView;

/**
 * Looks up the views of one subscription row once, when the row is inflated.
 */
class SubscriptionListAdapter$SubscriptionItemHolder {
	private MyImageView image;
	private TextView name;
	private TextView desc;
	private TextView count;
	private Button action;
	private View itemView;
	final SubscriptionListAdapter adapter;

	public SubscriptionListAdapter$SubscriptionItemHolder(
			SubscriptionListAdapter subscriptionlistadapter, View itemView) {
		adapter = subscriptionlistadapter;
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
		// The listener is attached only once per inflated row. It stays correct after recycling
		// because it reads the position from the button's tag, not from a captured value.
		action.setOnClickListener(new SubscriptionListAdapter$SubscriptionItemHolder$1(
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
