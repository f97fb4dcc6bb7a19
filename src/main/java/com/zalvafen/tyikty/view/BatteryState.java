/*
 * Image view whose background tracks the battery. A receiver for the battery-changed broadcast is
 * registered when the view attaches and removed when it detaches. Each broadcast is turned into a
 * 0 to 100 percentage, and the charging status chooses between a charging icon table and a plain
 * level table. Updates arrive only while the view is attached.
 */
package com.zalvafen.tyikty.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalvafen.tyikty.R;

public class BatteryState extends ImageView {
    /**
     * Kept so that registration and unregistration use the same context.
     */
    private Context context;

    public BatteryState(Context context) {
	super(context);
	this.context = context;
    }

    public BatteryState(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
    }

    private IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    private BroadcastReceiver receiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	    int iconLevel = -1;
	    int level = intent.getIntExtra("level", -1);
	    int scale = intent.getIntExtra("scale", -1);
	    int status = intent.getIntExtra("status", -1);
	    if (level >= 0 && scale > 0) {
		// Integer division floors the result: level 45 of scale 100 gives 45, and level 9 of scale
		// 10 gives 90. A missing level or a scale of 0 leaves -1, which both pickers map to the
		// fallback icon.
		iconLevel = (level * 100) / scale;
	    }
	    updateBatteryIcon(iconLevel, status);
	}
    };

    private int[] levelIcons = { R.drawable.battery_bg_0, R.drawable.battery_bg_10, R.drawable.battery_bg_20,
	    R.drawable.battery_bg_40, R.drawable.battery_bg_60, R.drawable.battery_bg_80, R.drawable.battery_bg_100 };

    /**
     * One entry fewer than levelIcons: any charging level from 80 to 100 shares battery_80, and
     * there is no separate icon for 0.
     */
    private int[] chargingIcons = { R.drawable.battery_0, R.drawable.battery_10, R.drawable.battery_20,
	    R.drawable.battery_40, R.drawable.battery_60, R.drawable.battery_80 };

    // Out-of-range levels fall back to battery_bg_charge
    private int pickChargingIcon(int level) {
	int res = R.drawable.battery_bg_charge;
	if (level >= 0 && level < 10) {
	    res = chargingIcons[0];
	} else if (level >= 10 && level < 20) {
	    res = chargingIcons[1];
	} else if (level >= 20 && level < 40) {
	    res = chargingIcons[2];
	} else if (level >= 40 && level < 60) {
	    res = chargingIcons[3];
	} else if (level >= 60 && level < 80) {
	    res = chargingIcons[4];
	} else if (level >= 80 && level <= 100) {
	    res = chargingIcons[5];
	}
	return res;
    }

    // Out-of-range levels fall back to battery_bg_charge
    private int pickLevelIcon(int level) {
	int res = R.drawable.battery_bg_charge;
	// Zero gets its own empty icon, so levels 1 to 9 use battery_bg_10.
	if (level == 0) {
	    res = levelIcons[0];
	} else if (level > 0 && level < 10) {
	    res = levelIcons[1];
	} else if (level >= 10 && level < 20) {
	    res = levelIcons[2];
	} else if (level >= 20 && level < 40) {
	    res = levelIcons[3];
	} else if (level >= 40 && level < 60) {
	    res = levelIcons[4];
	} else if (level >= 60 && level < 80) {
	    res = levelIcons[5];
	} else if (level >= 80 && level <= 100) {
	    res = levelIcons[6];
	}
	return res;
    }

    protected void updateBatteryIcon(int level, int status) {
	switch (status) {
	case BatteryManager.BATTERY_STATUS_CHARGING:
	    setBackgroundResource(pickChargingIcon(level));
	    break;
	case BatteryManager.BATTERY_STATUS_DISCHARGING:
	case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
	    setBackgroundResource(pickLevelIcon(level));
	    break;
	case BatteryManager.BATTERY_STATUS_UNKNOWN:
	    setBackgroundResource(R.drawable.battery_bg_charge);
	    break;
	case BatteryManager.BATTERY_STATUS_FULL:
	    setBackgroundResource(R.drawable.battery_bg_100);
	    break;
	}
	// Any other status leaves the background as it was, but the view is still redrawn.
	invalidate();

    }

    @Override
    protected void onAttachedToWindow() {
	super.onAttachedToWindow();
	// The battery broadcast is sticky, so registering delivers the current state at once instead
	// of waiting for the next change.
	context.registerReceiver(receiver, filter);

    }

    @Override
    protected void onDetachedFromWindow() {
	super.onDetachedFromWindow();
	context.unregisterReceiver(receiver);
    }
}
