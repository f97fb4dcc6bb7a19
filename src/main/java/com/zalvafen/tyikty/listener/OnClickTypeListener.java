package com.zalvafen.tyikty.listener;

import android.os.Bundle;

/**
 * Receives a click on an item that carries a click type (clickType, clickParam, ... in the
 * bundle), to be routed by the host.
 */
public interface OnClickTypeListener {
	void onClickType(Bundle bundle);
}
