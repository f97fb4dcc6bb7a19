/*
 * Handles the buttons of the update dialog built in UpdateTask.onPostExecute, starting the client
 * download through the owning task with the "path" taken from the parsed version bundle.
 */
package com.zalvafen.tyikty.asynctasks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.DialogFactory.onBtnClickListener;
import android.widget.Toast;

class MyOnBtnClickListener implements onBtnClickListener{
	final UpdateTask updateTask;
	Bundle result=null;
	public MyOnBtnClickListener(UpdateTask checkUpdateTask2,Bundle result) {
		updateTask=checkUpdateTask2;
		this.result=result;
	}

	@Override
	public void btnRightClickListener(View v) {
		// The right button downloads whatever the flags say, while the left one does so only when
		// the bundle's "isupdate" is 1.
		updateTask.downNewClient(result.getString("path"));
	}

	@Override
	public void btnNeutralClickListener(View v) {
	}

	@Override
	public void btnLeftClickListener(View v) {
		if (1 == result.getInt("isupdate")) {
			new DialogFactory(updateTask.context).showToast(
					updateTask.context.getString(R.string.downloading), Toast.LENGTH_SHORT);

			// An empty path falls back to "" rather than null before it is handed to
			// downNewClient.
			String url = "";
			if (result != null
					&& !TextUtils.isEmpty(result.getString("path"))) {
				url = result.getString("path");
			}
			ULog.print("Update url : " + url);
			updateTask.downNewClient(url);
		}
	}

	@Override
	public void btnCloseClickListener(View v) {
	}
}
