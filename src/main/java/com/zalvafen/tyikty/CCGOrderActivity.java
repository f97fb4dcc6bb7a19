/*
 * Shows an order screen before a video is played or downloaded. The screen has two states that
 * share the tipShown flag: the initial order view and a tip view with an HTML notice. onClick and
 * onKeyDown read that flag to decide whether a press submits the order through SubCCGTask, returns
 * to the order view, or starts the video task and closes. The intent extras are captured in
 * onCreate after initViews, and each later task reads from them.
 */
package com.zalvafen.tyikty;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.asynctasks.GetDownloadInfoTask;
import com.zalvafen.tyikty.asynctasks.GetVideoInfoAsyncTask;
import com.zalvafen.tyikty.asynctasks.SubCCGTask;

public class CCGOrderActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout panelLayout;
	private ImageView stepIconView;
	private ImageView headerImage;
	private Button orderButton;
	private Button confirmButton;
	private Button returnButton;

	private TextView titleText;
	private TextView priceText;
	private TextView detailText;
	private TextView tipText;
	private RelativeLayout tipLayout;

	/**
	 * True while the order view is showing. showTipState sets it to false, and returning from the
	 * tip view sets it back to true, so the same buttons behave differently in each state.
	 */
	private Boolean tipShown = true;

	/**
	 * These are the intent extras from onCreate. They stay null if the intent carried none, yet
	 * startVideoTask and SubCCGTask read them either way.
	 */
	private Bundle extras;

	private int code;
	private String freePid;

	// Wraps text in an HTML font tag with the given color
	public static String wrapColor(String str, int color) {
		// The int is concatenated in signed decimal, so wrapColor("x", 0xFFFFFF00) produces "<font
		// color=-256>x</font>".
		String result = "<font color=" + color + ">" + str + "</font>";
		return result;
	}

	/**
	 * Every view is looked up here, so this must run after setContentView. It sets this activity
	 * as the listener for the three buttons and puts the screen in the order view, with the tip
	 * panel hidden and the confirm drawables shown.
	 */
	private void initViews() {

		returnButton = (Button) this.findViewById(R.id.detail_return);
		confirmButton = (Button) this.findViewById(R.id.order_return);
		orderButton = (Button) this.findViewById(R.id.order_confirm);
		stepIconView = (ImageView) this.findViewById(R.id.order_step_view);
		headerImage = (ImageView) this.findViewById(R.id.card_header);
		panelLayout = (LinearLayout) this.findViewById(R.id.card_panel);
		titleText = (TextView) this.findViewById(R.id.card_title_top);

		priceText = (TextView) this.findViewById(R.id.card_content_1);
		detailText = (TextView) this.findViewById(R.id.card_content_2);
		tipText = (TextView) this.findViewById(R.id.card_content_info);
		tipLayout = (RelativeLayout) this.findViewById(R.id.card_panel_trans);

		orderButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		tipLayout.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);

		orderButton.setBackgroundResource(R.drawable.selector_btn_order_confirm);
		stepIconView.setBackgroundResource(R.drawable.icon_order_confirm_quest);
		headerImage.setBackgroundResource(R.drawable.icon_order_confirm_ccg);
		panelLayout.setBackgroundResource(R.drawable.bg_bundle_lock);

	}

	@Override
	protected void initView2() {
		activityName = CCGOrderActivity.class.getSimpleName();
	}

	/**
	 * Switches to the tip view and clears tipShown. An argument of 0 fills the two content lines
	 * with the tip strings; any other value shows a single different string and empties the detail
	 * line.
	 */
	public void showTipState(int is0) {
		tipShown = false;
		tipLayout.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
		headerImage.setVisibility(View.GONE);
		titleText.setText(getString(R.string.ccg_enable_tip_title));
		if (is0 == 0) {
			priceText.setText(getString(R.string.ccg_enable_tip_0));
			detailText.setText(getString(R.string.ccg_enable_tip_0_detail));
		} else {
			priceText.setText(getString(R.string.cctestcheck));
			detailText.setText("");
		}

		orderButton.setBackgroundResource(R.drawable.selector_btn_order_watch);
		stepIconView.setBackgroundResource(R.drawable.icon_order_confirm_ok);
		headerImage.setBackgroundResource(R.drawable.sec_icon_profile_def_small);
		panelLayout.setBackgroundColor(getResources().getColor(R.color.red4));

		String tipDetailInfo = "友情提示:\n\n<br><br>"
				+ "1、1G流量为“爱看世界杯”浙江省内1G定向流量，领取成功后生效,"
				+  wrapColor("使用有效期为2014年6月13日至2014年7月14日", 0xFFFFFF00)
				+ "，仅用于在“爱看世界杯”客户端观看世界杯视频，每个用户限领取一次（时长版套餐用户除外，实际领取以收到的短信通知成功为准）;"
				+ "\n\n<br><br>2、成功领取定向流量包后，在“爱看世界杯”客户端观看世界杯视频产生流量在1G内"
				+ wrapColor("免流量费", 0xFFFFFF00)
				+ ";" + "\n\n<br><br>3、"
				+ wrapColor("请在WIFI功能关闭下使用本视频业务", 0xFFFFFF00)
				+ "，避免WIFI和1G/3G无线网络频繁切换而产生高额流量费；安装和使用任何流量监控、上网代理及VPN类软件和插件，可能会引起免流量策略失效而产生高额流量费用。";
		// Html.fromHtml renders the <br> breaks and the font tags produced by wrapColor.
		tipText.setText(Html.fromHtml(tipDetailInfo));

	}

	/**
	 * When auth_action is download_video, only contentId, ptype, optional and any indexid are
	 * copied into a new Bundle for GetDownloadInfoTask. Otherwise GetVideoInfoAsyncTask receives
	 * all extras. It also gets freeliveId and freePid when either is non-empty; if both are empty
	 * or null, the one-argument constructor is used.
	 */
	public void startVideoTask() {
		if ("download_video".equals(extras.getString("auth_action"))) {
			Bundle bundle = new Bundle();
			bundle.putString("contentId", extras.getString("contentId"));
			bundle.putString("ptype", extras.getString("ptype"));
			bundle.putString("optional", extras.getString("optional"));
			if (extras.containsKey("indexid")) {
				bundle.putString("indexid", extras.getString("indexid"));
			}
			new GetDownloadInfoTask(this).execute(bundle);
		} else {
			if (TextUtils.isEmpty(extras.getString("freeliveId"))
					&& TextUtils.isEmpty(this.freePid)) {
				(new GetVideoInfoAsyncTask(CCGOrderActivity.this))
						.execute(extras);
			} else {
				(new GetVideoInfoAsyncTask(this,
						extras.getString("freeliveId"), freePid))
						.execute(extras);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_return:
			if (this.tipShown) {
				startVideoTask();
				finish();
			} else {
				// back from the tip view to the initial order view
				tipLayout.setVisibility(View.GONE);
				tipText.setVisibility(View.GONE);
				headerImage.setVisibility(View.VISIBLE);
				orderButton
						.setBackgroundResource(R.drawable.selector_btn_order_confirm);
				stepIconView
						.setBackgroundResource(R.drawable.icon_order_confirm_quest);
				headerImage.setBackgroundResource(R.drawable.icon_order_confirm_ccg);
				panelLayout.setBackgroundResource(R.drawable.bg_bundle_lock);
				tipShown = true;
			}

			break;

		// This button always starts the video task and closes, whatever tipShown holds.
		case R.id.order_return:
			startVideoTask();
			finish();
			break;

		case R.id.order_confirm:
			// In the order view, confirm submits the order with all extras. In the tip view, the
			// same button starts the video task and closes.
			if (this.tipShown) {
				(new SubCCGTask(CCGOrderActivity.this)).execute(extras);
			} else {
				startVideoTask();
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order);
		initViews();
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			extras = this.getIntent().getExtras();
			this.code = extras.getInt("code");
			this.freePid = extras.getString("freePid");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In the tip view, back restores the order view and consumes the key. super.onKeyDown runs
		// for every other case afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In the order view, back starts the video task and finishes, then still reaches
			// super.onKeyDown.
			if (this.tipShown) {
				startVideoTask();
				finish();
			} else {
				tipLayout.setVisibility(View.GONE);
				tipText.setVisibility(View.GONE);
				headerImage.setVisibility(View.VISIBLE);
				orderButton
						.setBackgroundResource(R.drawable.selector_btn_order_confirm);
				stepIconView
						.setBackgroundResource(R.drawable.icon_order_confirm_quest);
				headerImage.setBackgroundResource(R.drawable.icon_order_confirm_ccg);
				panelLayout.setBackgroundResource(R.drawable.bg_bundle_lock);
				tipShown = true;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
