package com.zalvafen.tyikty.utils;

import android.app.Activity;
import android.os.Bundle;

import java.util.Stack;

/**
 * The open non-tab screens (BaseActivity pushes each one in onCreate and removes it in onDestroy;
 * the tab screens are kept by TabActivityManager), plus the screen a notification or push is
 * about to open ("clsName" in the saved bundle).
 */
public class ActivityStack {

	private static Stack<Activity> activityStack = new Stack<Activity>();

	private static ActivityStack instance;

	private Bundle targetActivity;

	private ActivityStack() {
	}

	/**
	 * Created lazily without locking, like TabActivityManager.
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public static Stack<Activity> getActivityStack() {
		return activityStack;
	}

	public void pushActivity(Activity activity) {
		if (activity != null) {
			activityStack.push(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * Finishes every screen on the stack, newest first, and empties it.
	 */
	public void finishAll() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Remembers the screen about to be opened; the last one saved wins.
	 */
	public void saveTargetActivity(Bundle target) {
		this.targetActivity = target;
	}

	public void push(Bundle target) {
		saveTargetActivity(target);
	}
}
