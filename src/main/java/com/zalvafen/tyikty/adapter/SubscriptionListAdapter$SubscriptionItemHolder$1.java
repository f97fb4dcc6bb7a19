package com.zalvafen.tyikty.adapter;

import android.view.View;

import com.zalvafen.tyikty.SubscriptionActivity;
import com.zalvafen.tyikty.beans.SubscriptionEntity;

/**
 * Click handler for a row's action button. It resolves the bean from the button's position tag at
 * click time.
 */
class SubscriptionListAdapter$SubscriptionItemHolder$1 implements
		android.view.View.OnClickListener {

	final SubscriptionListAdapter$SubscriptionItemHolder holder;

	SubscriptionListAdapter$SubscriptionItemHolder$1(
			SubscriptionListAdapter$SubscriptionItemHolder subscriptionitemholder) {

		holder = subscriptionitemholder;
	}

	@Override
	public void onClick(View view) {
		// The tag must be the Integer set in getView. The context must be a SubscriptionActivity,
		// otherwise the cast throws ClassCastException.
		SubscriptionEntity.SubscriptionBean subscriptionbean = (SubscriptionEntity.SubscriptionBean) holder.adapter.beans
				.get(((Integer) view.getTag())
						.intValue());
		((SubscriptionActivity) holder.adapter.context)
				.handleItemClick(subscriptionbean.getType(), subscriptionbean);
	}
}
