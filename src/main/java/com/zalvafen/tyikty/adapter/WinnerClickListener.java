/*
 * Routes a click on a winner row's button by the click type of the bean stored in the view's tag.
 * A type of 2 opens InteractiveDetailActivity and any other number opens LotteryListInfoAcitivity.
 * Both routes pass the bean's click parameter as "url" and its title as "title".
 */
package com.zalvafen.tyikty.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.InteractiveDetailActivity;
import com.zalvafen.tyikty.LotteryListInfoAcitivity;
import com.zalvafen.tyikty.beans.InteractiveEntity;

class WinnerClickListener implements View.OnClickListener {
	final InteractiveWinListAdapter adapter;

	WinnerClickListener(InteractiveWinListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Integer.parseInt throws NumberFormatException when clickType is null or not numeric, so
		// the click type must be a number.
		if (2 == Integer.parseInt(((InteractiveEntity.InteractiveBean) v.getTag())
				.getClickType())) {
			Intent intent = new Intent(adapter.context, InteractiveDetailActivity.class);
			Bundle data = new Bundle();

			data.putString("url",
					((InteractiveEntity.InteractiveBean) v.getTag())
							.getClickParam());
			data.putString("title",
					((InteractiveEntity.InteractiveBean) v.getTag()).getTitle());
			// Only this branch adds a clickType extra, and it always carries "2", which matches
			// the parsed value.
			data.putString("clickType", "2");
			intent.putExtras(data);
			adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent(adapter.context,LotteryListInfoAcitivity.class);
			Bundle data = new Bundle();
			data.putString("url",
					((InteractiveEntity.InteractiveBean) v.getTag())
							.getClickParam());
			data.putString("title",
					((InteractiveEntity.InteractiveBean) v.getTag()).getTitle());
			intent.putExtras(data);
			adapter.context.startActivity(intent);
		}
	}
}
