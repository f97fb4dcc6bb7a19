package com.zalvafen.tyikty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import com.google.gson.JsonObject;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.broadcast.NotifyCallAlarm;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.service.TYSXService;
import com.zalvafen.tyikty.ui.activity.LoadingActivity;
import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.Util;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The user centre, accounts, the message centre, push and carrier SMS. */
public class AccountAndMessagesTest extends AppTestBase {
    private MainActivity main;

    /** Starts the app and taps "My TV" (the left menu's first row, msg 4). */
    private UserCenterNewActivity openUserCenter() throws Exception {
        main = (MainActivity) startApp();
        Activity menu = main.getLocalActivityManager().getActivity("main_menu");
        click((View) ReflectionHelpers.getField(menu, "firstItemLayout"));
        return (UserCenterNewActivity) main.getLocalActivityManager().getActivity("user_center");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The container goes behind another screen (it pauses) ... */
    private void leaveMain() {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
    }

    /** ... and comes back to the front when that screen has finished (its embedded screens resume). */
    private void backToMain() {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in from the user centre's login button (the login screen covers the container). */
    private LoginAndRegisterActivity logIn(UserCenterNewActivity center, String account, String password)
            throws Exception {
        click(center.findViewById(R.id.header_login));
        final LoginAndRegisterActivity login = (LoginAndRegisterActivity) follow(center);
        leaveMain();
        type(login, R.id.login_account_input, account);
        type(login, R.id.login_password_input, password);
        click(login.findViewById(R.id.login_submit_button));
        return login;
    }

    /** ... waits for the login and comes back to the user centre (result 100, the container resumes). */
    private void loggedIn(UserCenterNewActivity center, String account, String password) throws Exception {
        final LoginAndRegisterActivity login = logIn(center, account, password);
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() { return login.isFinishing(); }
        });
        center.onActivityResult(100, 100, null);
        backToMain();
    }

    /** The user centre's "register" button: the login screen on its register page. */
    private LoginAndRegisterActivity openRegister(UserCenterNewActivity center) throws Exception {
        click(center.findViewById(R.id.header_register));
        LoginAndRegisterActivity register = (LoginAndRegisterActivity) follow(center);
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_page).getVisibility());
        return register;
    }

    private static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView text = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tv_dialog_description);
        return text == null ? "" : text.getText().toString();
    }

    private static void confirmDialog() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_exit));
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    /** Waits until the app starts a screen of class cls (other starts on the way are skipped). */
    private static Intent started(final Class<?> cls) throws Exception {
        return started(cls, false);
    }

    /** ... or a service of class cls. */
    private static Intent started(final Class<?> cls, final boolean service) throws Exception {
        final Intent[] got = new Intent[1];
        waitFor(cls.getSimpleName() + " to start", new Callable<Boolean>() {
            public Boolean call() {
                ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
                for (Intent i; got[0] == null
                        && (i = service ? app.getNextStartedService() : app.getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) got[0] = i;
                }
                return got[0] != null;
            }
        });
        return got[0];
    }

    private String startedClass(Activity from) throws Exception {
        return nextStarted(from).getComponent().getClassName();
    }

    private static MessageBean message(int type, String title, int clickType, String clickParam, String contentId) {
        MessageBean m = new MessageBean();
        m.setId(System.nanoTime() % 100000);
        m.setType(type);
        m.setTitle(title);
        m.setDescription(title + "的内容");
        m.setTime("2026-12-16 12:00:00");
        m.setPushId("P" + title.hashCode());
        m.setClickType(clickType);
        m.setClickParam(clickParam);
        m.setContentId(contentId);
        return m;
    }

    /** A live reminder, stored and armed the way the live schedule's remind button does it. */
    private void remindMeOfALiveShow() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long start = System.currentTimeMillis() + 24 * 3600 * 1000L;
        JSONObject json = new JSONObject();
        json.put("type", "2");
        json.put("title", "直播提醒：天翼体育频道 - 亚洲杯决赛");
        json.put("time", System.currentTimeMillis());
        json.put("contentId", "30000002");
        json.put("description", f.format(new Date(start)) + "直播：亚洲杯决赛");
        json.put("live_title", "天翼体育频道");
        json.put("startTime", f.format(new Date(start)));
        json.put("endTime", f.format(new Date(start + 7200000)));
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 3;
        msg.obj = json.toString();
        new NotifyHandlerProvider(context, start - 180000).sendMessageDelayed(msg, 0);
        MessageBean bean = JsonAnalytic.getInstance().parseObject(json.toString(), MessageBean.class);
        bean.setId(Message.getLatestMessageId(context) + 1);
        Message.addMessage2(context, bean);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int reminderAlarms() {
        int n = 0;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && NotifyCallAlarm.class.getName().equals(
                    shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) n++;
        }
        return n;
    }

    private MessageListActivity openMessages(MessageActivity centre, int row) throws Exception {
        click(centre.findViewById(row));
        return (MessageListActivity) follow(centre);
    }

    private static View rowOf(MessageListActivity list, int position) {
        ListView lv = (ListView) list.findViewById(R.id.ml_list);
        return lv.getAdapter().getView(position, null, lv);
    }

    /** A GSM SMS-DELIVER PDU (UCS-2 text) from sender, as the radio hands it over. */
    private static byte[] pdu(String sender, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {0x00, 0x04, (byte) sender.length(), (byte) 0x81});
        String digits = sender.length() % 2 == 1 ? sender + "F" : sender;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(new byte[] {0x00, 0x08, 0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x23});
        byte[] ud = text.getBytes("UTF-16BE");
        out.write(ud.length);
        out.write(ud);
        return out.toByteArray();
    }

    /** Delivers an SMS as the system does (ordered, the app's receiver first); true if it reached the SMS app. */
    private boolean smsArrives(String sender, String text) throws Exception {
        final boolean[] reachedSmsApp = {false};
        BroadcastReceiver smsApp = new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { reachedSmsApp[0] = true; }
        };
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(0);
        context.registerReceiver(smsApp, filter);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu(sender, text)});
        sms.putExtra("format", "3gpp");
        context.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
        context.unregisterReceiver(smsApp);
        return reachedSmsApp[0];
    }

    @Test
    public void seeAndManageMyOrders() throws Exception {
        server.addUser("13900000036", "123456", "订购者");
        server.setPaid("13900000036", true); // billing: only this test's own call makes orders paid
        final UserCenterNewActivity center = openUserCenter();
        loggedIn(center, "13900000036", "123456");
        // an earlier purchase of the monthly VIP package
        new HttpActions(context).subscribeProduct(context, "1000000095", "", "0");
        leaveMain();
        backToMain();
        final ListView orders = (ListView) center.findViewById(R.id.lv_order_list);
        waitFor("the order list", new Callable<Boolean>() {
            public Boolean call() { return orders.getAdapter().getCount() == 1; }
        });
        View row = orders.getAdapter().getView(0, null, orders);
        assertTrue(((TextView) row.findViewById(2131231852)).getText().toString().contains("视讯VIP包月"));
        Button action = (Button) row.findViewById(2131231856);
        assertEquals(context.getString(2131558661), action.getText().toString());

        // unsubscribe: two confirmations, then instantUnSubscribe
        click(action);
        confirmDialog();
        confirmDialog();
        waitForToast("您已经退订成功！");
        waitFor("the reloaded order list", new Callable<Boolean>() {
            public Boolean call() { return orders.getAdapter().getCount() == 1; }
        });
        row = orders.getAdapter().getView(0, null, orders);
        action = (Button) row.findViewById(2131231856);
        assertEquals(context.getString(2131558664), action.getText().toString());

        // re-order at once with subscribeProduct: billing refuses it while unpaid
        server.setPaid("13900000036", false);
        click(action);
        waitForToast("续订失败：709997");
        server.setPaid("13900000036", true);
        click(action);
        waitForToast("您已续订成功！");
        assertTrue(server.getRequestLog().contains("POST /service/order/unsubscribe"));
        String list = new HttpActions(context).getUserSubscription(context);
        assertTrue(list, list.contains("\"unsubscribed\":0"));
    }

    @Test
    public void seeMyAccountPage() throws Exception {
        Message.addMessage2(context, message(0, "系统消息", 0, "0", "20000001"));
        Message.addMessage2(context, message(1, "公告", 0, "0", "20000002"));
        final UserCenterNewActivity center = openUserCenter();
        View page = center.getWindow().getDecorView();
        for (int tab : new int[] {R.string.label_history, R.string.label_order, R.string.label_favorite}) {
            assertTrue(findText(page, context.getString(tab)) != null);
        }
        // logged out: the login hint, no badge, messages ask for a login first
        assertEquals(context.getString(R.string.un_login), center.nicknameView.getText().toString());
        assertFalse(center.findViewById(R.id.header_head).isEnabled());
        assertEquals(View.INVISIBLE, center.findViewById(R.id.header_message_count).getVisibility());
        click(center.findViewById(R.id.header_messages));
        assertEquals(LoginAndRegisterActivity.class.getName(), startedClass(center));

        loggedIn(center, "13800000000", "123456");
        assertEquals("小天", center.nicknameView.getText().toString());
        assertTrue(center.findViewById(R.id.header_head).isEnabled());
        TextView count = (TextView) center.findViewById(R.id.header_message_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());

        // the header's buttons open their screens
        int[] buttons = {R.id.header_settings, R.id.header_messages, R.id.header_modify_password, R.id.title_search};
        Class<?>[] screens = {SystemSettingActivity.class, MessageActivity.class, ModifyPasswordActivity.class,
                SearchActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(center.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), startedClass(center));
        }
        // another screen changes the nickname and broadcasts the refresh
        Util.saveNickname(context, "新名字");
        context.sendBroadcast(new Intent("com.user.refresh.user.center"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新名字", center.nicknameView.getText().toString());
    }

    @Test
    public void logInWithAStoredAccount() throws Exception {
        final UserCenterNewActivity center = openUserCenter();
        assertEquals(context.getString(R.string.un_login), center.nicknameView.getText().toString());
        final LoginAndRegisterActivity login = logIn(center, "13800000000", "123456");
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() { return login.isFinishing(); }
        });
        assertTrue(Util.isLoggedIn(context));
        assertFalse(Util.getUserId(context).isEmpty());
        assertEquals("123456", Util.getPassword(context));
        assertEquals(View.VISIBLE, center.findViewById(R.id.header_logged_in).getVisibility());
        assertEquals("小天", center.nicknameView.getText().toString());
        assertEquals("1", context.getSharedPreferences("user_info", 0).getString("bind", ""));
        // the next start signs in again and keeps the nickname
        startApp();
        assertTrue(Util.isLoggedIn(context));
        assertEquals("小天", Util.getNickname(context));
    }

    @Test
    public void aPlayThatAskedForALoginResumesAfterIt() throws Exception {
        main = (MainActivity) startApp();
        final View home = main.getLocalActivityManager().getActivity("main_page").getWindow().getDecorView();
        waitFor("the home page", new Callable<Boolean>() {
            public Boolean call() { return findText(home, "深海探险") != null; }
        });
        View cell = (View) findText(home, "深海探险").getParent();
        click(cell.findViewById(R.id.item_image));
        Intent asked = started(LoginAndRegisterActivity.class);
        assertFalse(asked.hasExtra("fromUserCenter"));
        final LoginAndRegisterActivity login = launch(LoginAndRegisterActivity.class, asked);

        type(login, R.id.login_account_input, "13800000000");
        type(login, R.id.login_password_input, "654321");
        click(login.findViewById(R.id.login_submit_button));
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() { return latestDialogText().contains("1003"); }
        });
        assertFalse(Util.isLoggedIn(context));

        confirmDialog();
        type(login, R.id.login_password_input, "123456");
        ((CheckBox) login.findViewById(R.id.login_remember_check)).setChecked(false);
        click(login.findViewById(R.id.login_submit_button));
        Intent play = started(VideoDetailNewActivity.class);
        assertEquals("20000002", play.getStringExtra("contentId"));
        assertTrue(Util.isLoggedIn(context));
        assertEquals("", Util.getPassword(context));
    }

    @Test
    public void registerByEmail() throws Exception {
        UserCenterNewActivity center = openUserCenter();
        LoginAndRegisterActivity register = openRegister(center);
        click(register.findViewById(R.id.register_by_email));
        final EmailRegisterActivity email = (EmailRegisterActivity) follow(register);
        email.onWindowFocusChanged(true); // the system gives the shown window focus; the screen sets up then
        // the address is completed from the email_domains list
        type(email, R.id.register_email_input, "fan39@16");
        ListView suggestions = ReflectionHelpers.getField(email, "suggestionList");
        assertEquals(1, suggestions.getAdapter().getCount());
        click(suggestions.getAdapter().getView(0, null, suggestions));
        assertEquals("fan39@163.com", ((EditText) email.findViewById(R.id.register_email_input)).getText().toString());
        type(email, R.id.register_password_input, "abc123");
        click(email.findViewById(R.id.login_now_button));
        // registered, logged in at once, then the success screen
        Activity done = launch(OneKeyRegisterSuccessByMailActivity.class, started(OneKeyRegisterSuccessByMailActivity.class));
        assertTrue(Util.isLoggedIn(context));
        assertTrue(findText(done.getWindow().getDecorView(), context.getString(R.string.register_success_title)) != null);

        // the same address again is refused as taken
        type(email, R.id.register_email_input, "fan39@163.com");
        click(email.findViewById(R.id.login_now_button));
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() { return latestDialogText().equals(context.getString(R.string.reg_isExist)); }
        });
    }

    @Test
    public void registerByPhoneWithAnSmsCode() throws Exception {
        UserCenterNewActivity center = openUserCenter();
        final LoginAndRegisterActivity register = openRegister(center);
        type(register, R.id.register_phone_input, "13900000039");
        click(register.findViewById(R.id.register_code_button));
        waitForToast(context.getString(R.string.str_verifycode_sended));
        assertFalse(register.findViewById(R.id.register_code_button).isEnabled()); // the 60 s countdown
        type(register, R.id.register_phone_password_input, "abc123");
        // a wrong code is refused
        type(register, R.id.register_code_input, "000000");
        click(register.findViewById(R.id.register_submit_button));
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() { return latestDialogText().startsWith("1005"); }
        });
        confirmDialog();
        type(register, R.id.register_code_input, server.getSentCode("13900000039"));
        click(register.findViewById(R.id.register_submit_button));
        waitFor("registered and logged in", new Callable<Boolean>() {
            public Boolean call() { return register.isFinishing(); }
        });
        assertTrue(Util.isLoggedIn(context));
        center.onActivityResult(100, 100, null);
        assertEquals(View.VISIBLE, center.findViewById(R.id.header_logged_in).getVisibility());
    }

    @Test
    public void registerWithOneKeyBySms() throws Exception {
        UserCenterNewActivity center = openUserCenter();
        LoginAndRegisterActivity register = openRegister(center);
        click(register.findViewById(R.id.register_one_key));
        AKeyRegisterActivity oneKey = (AKeyRegisterActivity) follow(register);
        // in airplane mode no SMS can go out
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        click(oneKey.findViewById(R.id.send));
        assertEquals(context.getString(R.string.sms_airplane_mode), ShadowToast.getTextOfLatestToast());
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);

        click(oneKey.findViewById(R.id.send));
        final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        waitFor("the registration SMS", new Callable<Boolean>() {
            public Boolean call() { return sms.getLastSentTextMessageParams() != null; }
        });
        assertEquals("106598188", sms.getLastSentTextMessageParams().getDestinationAddress());
        String[] body = sms.getLastSentTextMessageParams().getText().split(",");
        assertEquals("ZC", body[0]);
        // the carrier registers the phone that sent it for this device; the polling login then succeeds
        server.smsRegistered(body[3], "13900000040");
        Intent done = started(OneKeyRegisterSuccessByPhoneNumberActivity.class);
        assertEquals("13900000040", done.getStringExtra("mobile"));
        assertTrue(Util.isLoggedIn(context));
        assertTrue(server.getRequestLog().contains("POST /service/user/clientLoginByToken"));

        // the new account gets a password with an SMS code
        final OneKeyRegisterSuccessByPhoneNumberActivity success = launch(OneKeyRegisterSuccessByPhoneNumberActivity.class, done);
        click(success.findViewById(R.id.register_success_code_button));
        waitForToast(context.getString(R.string.str_verifycode_sended));
        type(success, R.id.register_success_code_input, server.getSentCode("13900000040"));
        type(success, R.id.register_success_password_input, "pass40");
        click(success.findViewById(R.id.register_success_password_submit));
        waitFor("the password", new Callable<Boolean>() {
            public Boolean call() { return success.isFinishing(); }
        });
        assertTrue(new HttpActions(context).userLogin(context, "13900000040", "pass40").contains("\"code\":0"));
    }

    @Test
    public void resetAForgottenPasswordByPhone() throws Exception {
        server.addUser("13900000041", "old041", "健忘");
        UserCenterNewActivity center = openUserCenter();
        click(center.findViewById(R.id.header_login));
        Activity login = follow(center);
        click(login.findViewById(R.id.login_forget_password));
        Activity reset = follow(login);
        type(reset, R.id.find_user_pwd_user_phone_number_input, "13900000041");
        click(reset.findViewById(R.id.find_user_pwd_code_button));
        waitForToast(context.getString(R.string.str_verifycode_sended));
        type(reset, R.id.find_user_pwd_code_input, server.getSentCode("13900000041"));
        type(reset, R.id.find_user_pwd_password_input, "new041");
        click(reset.findViewById(R.id.find_user_pwd_submit_button));
        // reset, then logged in with the new password
        waitFor("the login after the reset", new Callable<Boolean>() {
            public Boolean call() { return Util.isLoggedIn(context); }
        });
        assertTrue(new HttpActions(context).userLogin(context, "13900000041", "new041").contains("\"code\":0"));
    }

    @Test
    public void resetAForgottenPasswordByEmail() throws Exception {
        UserCenterNewActivity center = openUserCenter();
        loggedIn(center, "demo@example.com", "123456");
        click(center.findViewById(R.id.header_modify_password));
        Activity modify = follow(center);
        click(modify.findViewById(R.id.tv_modifypwd_category));
        ViewGroup ways = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(ways.getChildAt(1)); // by email
        final Activity reset = follow(modify);
        type(reset, R.id.et_email_find_password, "demo@example");
        click(reset.findViewById(R.id.btn_get_pwd_again));
        assertEquals(context.getString(R.string.email_input_error_type), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_email_find_password, "demo@example.com");
        click(reset.findViewById(R.id.btn_get_pwd_again));
        // the mail is sent; sending again waits for the countdown
        waitFor("the sent hint", new Callable<Boolean>() {
            public Boolean call() { return reset.findViewById(R.id.rl_code_hint).getVisibility() == View.VISIBLE; }
        });
        assertFalse(reset.findViewById(R.id.btn_get_pwd_again).isClickable());
        assertTrue(server.getRequestLog().contains("POST /service/user/resetPassword"));
    }

    @Test
    public void editMyProfile() throws Exception {
        server.addUser("13900000042", "old042", "旧昵称");
        final UserCenterNewActivity center = openUserCenter();
        loggedIn(center, "13900000042", "old042");

        // password: a wrong old one is refused, then changed
        click(center.findViewById(R.id.header_modify_password));
        final Activity password = follow(center);
        type(password, R.id.et_old_password, "wrong1");
        type(password, R.id.et_new_password, "new042");
        click(password.findViewById(2131231891));
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() { return latestDialogText().equals("旧密码输入错误，请重新输入！"); }
        });
        confirmDialog();
        type(password, R.id.et_old_password, "old042");
        click(password.findViewById(2131231891));
        waitFor("the change", new Callable<Boolean>() {
            public Boolean call() { return password.isFinishing(); }
        });
        assertEquals("new042", Util.getPassword(context));
        assertTrue(new HttpActions(context).userLogin(context, "13900000042", "new042").contains("\"code\":0"));

        // nickname: at most 9 wide characters, at least 4 ASCII ones
        click(center.findViewById(R.id.header_modify_nickname));
        final Activity nickname = follow(center);
        EditText input = (EditText) nickname.findViewById(R.id.et_first_password);
        input.setText("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九", input.getText().toString());
        input.setText("abc");
        click(nickname.findViewById(R.id.btn_ensure));
        assertEquals("错误提示：昵称长度不够！", ShadowToast.getTextOfLatestToast());
        input.setText("天翼小影迷");
        click(nickname.findViewById(R.id.btn_ensure));
        waitFor("the new nickname", new Callable<Boolean>() {
            public Boolean call() { return "天翼小影迷".equals(center.nicknameView.getText().toString()); }
        });
        assertEquals("天翼小影迷", Util.getNickname(context));
        assertTrue(new HttpActions(context).getNickname(context).contains("天翼小影迷"));

        // avatar: one of the six built-in images, kept only on the phone
        click(center.findViewById(R.id.header_head));
        Activity avatar = follow(center);
        click(avatar.findViewById(R.id.mhi_avatar3));
        assertTrue(avatar.isFinishing());
        assertEquals(3, Util.getAvatarIndex(context));
        assertEquals(R.drawable.avatar_3, Util.getHeadImageResId(context));
        center.onActivityResult(200, 100, null);
    }

    @Test
    public void logOut() throws Exception {
        final UserCenterNewActivity center = openUserCenter();
        loggedIn(center, "13800000000", "123456");
        click(center.findViewById(R.id.header_logout));
        assertEquals(LoginAndRegisterActivity.class.getName(), startedClass(center));
        waitForToast("注销成功！");
        assertFalse(Util.isLoggedIn(context));
        assertEquals(context.getString(R.string.un_login), center.nicknameView.getText().toString());
        assertEquals(View.VISIBLE, center.findViewById(R.id.header_logged_out).getVisibility());
        assertFalse(PgwPath.customHostEnabled);
        // the server has ended the session too (the test points the app at the stand-in again)
        PgwPath.setCustomHostEnabled(true);
        String nickname;
        try {
            nickname = new HttpActions(context).getNickname(context);
        } catch (TVException e) {
            nickname = String.valueOf(e.getCode());
        }
        assertTrue(nickname, nickname.contains("917"));
    }

    @Test
    public void readTheMessageCentre() throws Exception {
        MessageBean subscribed = message(0, "深海探险上线", 0, "0", "20000002");
        subscribed.setProductId("1000000095");
        Message.addMessage2(context, subscribed);
        Message.addMessage2(context, message(1, "系统维护通知", 0, "", ""));
        remindMeOfALiveShow();
        assertEquals(1, reminderAlarms());

        Util.setPushEnabled(context, false); // only the three messages above: no push poll adds one
        UserCenterNewActivity center = openUserCenter();
        loggedIn(center, "13800000000", "123456");
        assertEquals("3", ((TextView) center.findViewById(R.id.header_message_count)).getText().toString());
        click(center.findViewById(R.id.header_messages));
        MessageActivity centre = (MessageActivity) follow(center);
        for (int id : new int[] {R.id.msg_count0, R.id.msg_count1, R.id.msg_count2}) {
            assertEquals("(1)", ((TextView) centre.findViewById(id)).getText().toString());
        }

        // a subscription message: opening the list marks it read; its button opens the video and reports it
        MessageListActivity list = openMessages(centre, R.id.system_layout);
        assertEquals(0, (int) Message.getUnreadCountsByType(context).get("0"));
        click(rowOf(list, 0).findViewById(2131231742));
        assertEquals("20000002", started(VideoDetailNewActivity.class).getStringExtra("contentId"));
        waitFor("the push report", new Callable<Boolean>() {
            public Boolean call() { return server.getRequestLog().contains("POST /pushService/push/report.msp"); }
        });

        // a system notice opens its detail page; clearing the type empties it
        list = openMessages(centre, R.id.noticecenter_layout);
        ListView lv = (ListView) list.findViewById(R.id.ml_list);
        lv.performItemClick(rowOf(list, 0), 0, 0);
        Activity detail = launch(MessageDetailActivity.class, started(MessageDetailActivity.class));
        assertEquals("系统维护通知", ((TextView) detail.findViewById(R.id.md_title)).getText().toString());
        click(list.findViewById(R.id.ml_clear_all));
        confirmDialog();
        assertEquals(0, Message.getMessagesByType2(context, "1").size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ml_empty).getVisibility());

        // deleting a live reminder removes its alarm too
        list = openMessages(centre, R.id.orderrecord_layout);
        click(list.findViewById(R.id.ml_edit));
        ((CheckBox) rowOf(list, 0).findViewById(2131231735)).performClick();
        click(list.findViewById(R.id.ml_delete));
        assertEquals(0, Message.getMessagesByType2(context, "2").size());
        assertEquals(0, reminderAlarms());
    }

    @Test
    public void receiveAPushMessageAndOpenIt() throws Exception {
        // a reminder push (click type 12) besides the stand-in's "今晚亚洲杯" message
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long start = System.currentTimeMillis() + 3600 * 1000L;
        JsonObject remind = new JsonObject();
        remind.addProperty("id", 4502);
        remind.addProperty("type", 0);
        remind.addProperty("clickType", 12);
        remind.addProperty("title", "决赛提醒");
        remind.addProperty("description", "亚洲杯决赛一小时后开赛");
        remind.addProperty("contentId", "30000002");
        remind.addProperty("startTime", f.format(new Date(start)));
        remind.addProperty("endTime", f.format(new Date(start + 7200000)));
        remind.addProperty("time", f.format(new Date()));
        remind.addProperty("pushId", "P4502");
        server.queuePush(remind);

        // the launch starts the service, which polls while push is on
        main = (MainActivity) startApp();
        Robolectric.buildService(TYSXService.class, started(TYSXService.class, true)).create().startCommand(0, 1);
        final ShadowNotificationManager notes = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor("the notification", new Callable<Boolean>() {
            public Boolean call() { return notes.getNotification(0) != null && reminderAlarms() > 0; }
        });
        assertTrue(server.getRequestLog().contains("GET /pushService/push/clientreceive.msp"));
        assertTrue(Message.existsMessage(context, "韩国对澳大利亚正在直播，点击观看。", "20000001"));
        assertTrue(Message.existsMessage(context, "亚洲杯决赛一小时后开赛", "30000002"));

        // tap: NotificationActivity -> LoadingActivity -> SlideMenuWithActivityGroup -> the video
        launch(NotificationActivity.class, shadowOf(notes.getNotification(0).contentIntent).getSavedIntent());
        launch(LoadingActivity.class, started(LoadingActivity.class));
        Intent group = started(SlideMenuWithActivityGroup.class);
        assertEquals("ACTION_SHOW_DETAIL_FROM_NOTIFICATION", group.getAction());
        launch(SlideMenuWithActivityGroup.class, group);
        assertEquals("20000001", started(VideoDetailNewActivity.class).getStringExtra("contentId"));
        waitFor("the push report", new Callable<Boolean>() {
            public Boolean call() { return server.getRequestLog().contains("POST /pushService/push/report.msp"); }
        });
        TYSXService.running = false; // the polling thread ends with the test
    }

    @Test
    public void handleACarrierSmsNotification() throws Exception {
        ComParams.token = "";
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // not the template, or not a carrier number: left alone
        assertTrue(smsArrives("106598188", "您本月的流量已使用80%"));
        assertTrue(smsArrives("13912345678", "天翼视讯[节目提醒]亚洲杯决赛今晚直播[ab12]http://v.example/a"));
        assertEquals("", ComParams.token);
        assertEquals(0, shadowOf(nm).size());

        assertFalse(smsArrives("106598188", "天翼视讯[节目提醒]亚洲杯决赛今晚直播[ab12]http://v.example/a"));
        assertEquals("ab12", ComParams.token);
        Notification note = shadowOf(nm).getNotification(R.string.ruby);
        assertEquals("亚洲杯决赛今晚直播", shadowOf(note).getContentText().toString());
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
    }
}
