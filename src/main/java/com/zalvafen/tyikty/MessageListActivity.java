/*
 * Lists the stored messages of one type, named by the string extra "message". Opening the list
 * marks each unread message as read, and the user can open, select-and-delete or clear the
 * messages. onCreate runs initViews, initData, loadMessages and updateEmptyState in that order,
 * because each step uses what the one before it set. The messages list is shared by the adapter,
 * the item click handler and both delete paths. Edit mode is tracked together by editMode, the
 * edit bar's visibility and the adapter status: 1 while editing, 0 otherwise. Item taps send the
 * same push report and type routing as MessageDetailActivity, and type 1 opens that activity.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.MessageListAdapter;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.db.Message;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.notify.NotifyHandlerProvider;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.List;
import android.widget.Toast;

public class MessageListActivity extends BaseActivity implements
        View.OnClickListener {

    public static final String TAG = MessageListActivity.class
    .getSimpleName();

    private ListView listView;

    private FrameLayout contentLayout;

    private String typeTitle;

    private TextView titleView, emptyView;

    private TextView backView;

    private String emptyText = "";

    /**
     * Set at field initialisation to this activity. The anonymous listeners below use it for
     * routing and for cancelling reminders.
     */
    Context context = this;

    /**
     * Looks up all views, hides the edit bar so the screen starts outside edit mode, and makes
     * this activity the click handler for the header and edit-bar buttons.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.ml_title);
        backView = (TextView) findViewById(R.id.ml_back);
        editButton = (Button) findViewById(R.id.ml_edit);
        listView = (ListView) findViewById(R.id.ml_list);
        editBar = (LinearLayout) findViewById(R.id.ml_edit_bar);
        deleteButton = (Button) findViewById(R.id.ml_delete);
        clearAllButton = (Button) findViewById(R.id.ml_clear_all);
        emptyView = (TextView) findViewById(R.id.ml_empty);
        cancelButton = (Button) findViewById(R.id.ml_cancel);
        contentLayout = (FrameLayout) findViewById(R.id.ml_content);

        editBar.setVisibility(View.GONE);

        backView.setOnClickListener(this);

        editButton.setOnClickListener(this);

        deleteButton.setOnClickListener(this);

        clearAllButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The tapped row is read from messages by position, which assumes the adapter
                // shows that list in the same order.
                final MessageBean msg = messages.get(position);
                ULog.error("msg.getPushID()=" + msg.getPushId());
                if(msg!=null&&msg.getPushId()!=null){
                    // The push report runs on a background thread and only logs its result or
                    // TVException. Routing continues at once.
                    new Thread(new Runnable() {                 
                        @Override
                        public void run() {
                            try{
                                ULog.info("msg.getPushID()=" + msg.getPushId());
                                ULog.info("pushReport--json="+new HttpActions(MessageListActivity.this).logForPush(MessageListActivity.this, msg.getPushId()));
                            }catch(TVException e){
                                ULog.error("pushReport erroe="+e.getMessage());
                            }
                        }
                    }).start();
                } 
                // Type 0 forwards the message's own click type and parameter, copies contentId
                // into liveId too, and adds productId only when it is non-empty. liveType is fixed
                // at 2.
                if ("0".equals(String.valueOf(msg.getType()))) {// 订阅消息
                    Bundle b=new Bundle();
                    b.putInt("clickType", msg.getClickType());
                    b.putString("clickParam", msg.getClickParam());
                    b.putString("contentId", msg.getContentId());
                    b.putString("liveId", msg.getContentId());
                    if(!TextUtils.isEmpty(msg.getProductId()))b.putString("productId", msg.getProductId());
                    b.putString("title", msg.getTitle());
                    b.putString("liveName", msg.getLive_title());
                    b.putInt("liveType", 2);
                    b.putString("startTime", msg.getStartTime());
                    b.putString("endTime", msg.getEndTime());
                    AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, b);
                } else if ("2".equals(String.valueOf(msg.getType()))) {// 直播提醒
                    // Type 2 always sends clickType 0 with clickParam "1". Its liveType comes from
                    // Util.getLiveType over the message's start and end times.
                    int liveType=Util.getLiveType(msg.getStartTime(), msg.getEndTime());
                    Bundle b=new Bundle();
                    b.putInt("clickType", 0);
                    b.putString("clickParam", "1");
                    b.putString("contentId", msg.getContentId());
                    b.putString("productId", msg.getProductId());
                    b.putString("liveId", msg.getContentId());
                    b.putString("title", msg.getTitle());
                    b.putString("liveName", msg.getLive_title());
                    b.putString("startTime", msg.getStartTime());
                    b.putString("endTime", msg.getEndTime());
                    b.putInt("liveType", liveType);
                    AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, b);
                } else if ("1".equals(String.valueOf(msg.getType()))) {// 系统公告
                    Intent intent = new Intent(MessageListActivity.this,
                            MessageDetailActivity.class);
                    // The bean is parcelled under "message", the extra MessageDetailActivity
                    // reads.
                    intent.putExtra("message", msg);
                    startActivity(intent);
                } else if ("3".equals(String.valueOf(msg.getType()))) {// 活动
                    // Type 3 opens InteractiveDetailActivity with the click parameter as "url"
                    // when clickType is 2. It opens InteractiveActivity when clickType is 0, and
                    // does nothing for any other click type.
                    if(2 == msg.getClickType()){
                        ULog.debug("Skip to InteractiveDetailActivity");
                        Intent i = new Intent(MessageListActivity.this, InteractiveDetailActivity.class);
                        i.putExtra("url", msg.getClickParam());
                        i.putExtra("clickType", ""+msg.getClickType());
                        startActivity(i);
                    }else if(msg.getClickType() == 0){
                        //跳转至互动列表
                        ULog.debug("Skip to InteractiveListActivity");
                        Intent inte = new Intent(MessageListActivity.this, InteractiveActivity.class);
                        startActivity(inte);
                    }
                }
            }
        });
    }

    Button editButton;

    LinearLayout editBar;

    private Button deleteButton, clearAllButton, cancelButton;

    /**
     * Maps the type code to a header title and an empty-list text. Type "4" sets no empty text, so
     * emptyText stays "". An unlisted code leaves typeTitle null. Type "2" also relabels the
     * delete button.
     */
    private void initData() {

        messageType = getIntent().getStringExtra("message");
        if ("3".equals(messageType)) {
            typeTitle = "活动消息";
            emptyText = getString(R.string.ml_empty_text2);
        } else if ("2".equals(messageType)) {
            typeTitle = "直播提醒";
            deleteButton.setText(R.string.ml_delete_reminder);
            emptyText = getString(R.string.ml_empty_text1);
        } else if ("4".equals(messageType)) {
            typeTitle = "积分消息";
        } else if ("0".equals(messageType)) {
            typeTitle = "订阅消息";
            emptyText = getString(R.string.ml_empty_text);
        } else if ("1".equals(messageType)) {
            typeTitle = "系统公告";
            emptyText = getString(R.string.ml_empty_text_system);
        }

        // The inherited pageLabel takes the raw type code, for example "2", not the title.
        pageLabel = messageType;

        titleView.setText(typeTitle);
    }

    List<MessageBean> messages;

    String messageType;

    MessageListAdapter adapter;

    /**
     * Loads the messages of messageType and writes each unread one back as read, one update per
     * message. For example, with three messages of which two are unread, two updates are written.
     * The adapter is created only on the first call and then reused, receiving the new list each
     * time.
     */
    private void loadMessages() {
        messages = Message.getMessagesByType2(this, messageType);
        for (int i = 0; i < messages.size(); i++) {
            if (!messages.get(i).isRead()) {
                messages.get(i).setRead(true);
                Message.updateMessageStatus(this, messages.get(i));
            }
        }
        ULog.debug(messages.toString());
        if (adapter == null) {
            adapter = new MessageListAdapter(this);
            listView.setAdapter(adapter);
        }
        adapter.setMessages(messages);
        listView.invalidate();
    }

    boolean editMode = false;

    /**
     * Switches between the empty text and the list content, and disables the edit button when the
     * list is empty. It must run after every change to messages so that the view matches the list.
     */
    final void updateEmptyState() {
        if (messages.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(emptyText);
            contentLayout.setVisibility(View.GONE);
            editButton.setEnabled(false);
        } else {
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            editButton.setEnabled(true);
        }
    }

    @Override
    protected void initView2() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ml_back:
                finish();
                break;
            case R.id.ml_edit:
                // With no messages, entering edit mode is refused. Once the edit bar is visible,
                // further taps do nothing.
                if (messages.size() == 0)
                    break;
                if (editBar.getVisibility() != View.VISIBLE) {
                    editMode = true;
                    editButton.setVisibility(View.GONE);
                    editBar.setVisibility(View.VISIBLE);
                    adapter.setStatus(1);
                }
                break;
            case R.id.ml_delete:

                // Collects the ids of the selected messages into one comma-separated string while
                // removing those messages from the list.
                String deleteIds = "";

                // The loop walks backwards so that removing index i leaves the unvisited lower
                // indices in place. Example: with rows 0 and 2 of three selected, row 2 goes
                // first, giving "id2", then row 0, giving "id2,id0".
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).isSelected) {
                        if (TextUtils.isEmpty(deleteIds))
                            deleteIds += messages.get(i).getId();
                        else
                            deleteIds += ("," + messages.get(i).getId());

                        // Before removal, a type-2 message also has its live reminder cancelled
                        // through NotifyHandlerProvider.
                        if (messages.get(i).getType() == 2) {
                            new NotifyHandlerProvider(context)
                            .cancelLiveRemind(messages.get(i),
                                    true);
                        }

                        messages.remove(i);
                    }
                }

                // If nothing was selected, a toast is shown and the screen stays in edit mode.
                if (TextUtils.isEmpty(deleteIds)) {
                    new DialogFactory(this).showToast(
                            getString(R.string.ml_nothing_need_to_delete), Toast.LENGTH_SHORT);
                    break;
                }

                // One storage call deletes all collected ids, and its result is only logged.
                ULog.info("msguser-->" + Message.deleteMessageById(this, deleteIds));

                // Leaves edit mode: adapter status 0, edit bar hidden, edit button shown, then the
                // empty state is refreshed for the shortened list.
                adapter.setStatus(0);
                editBar.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                new DialogFactory(this).showToast(
                        getString(R.string.ml_toast_delete), 2000);

                updateEmptyState();
                editMode = false;
                break;
            case R.id.ml_clear_all:
                // Asks for confirmation first. Only the left-button callback acts; the right,
                // neutral and close callbacks do nothing.
                new DialogFactory(this).showMessageDialogCancelable("信息提示",
                        "确认清空" + typeTitle + "的所有信息吗？", "确认",
                        new DialogFactory.onBtnClickListener() {

                    @Override
                    public void btnRightClickListener(View v) {
                    }

                    @Override
                    public void btnNeutralClickListener(View v) {
                    }

                    @Override
                    public void btnLeftClickListener(View v) {
                        // Cancels reminders only for type-2 messages whose Util.getLiveType result
                        // is 2. The loop stops at the first message that is not type 2, so later
                        // messages are not checked.
                        for(int i = 0;i < messages.size(); i++){
                            if(messages.get(i).getType() == 2){
                                if( 2 == Util.getLiveType(messages.get(i).startTime,messages.get(i).endTime)){
                                    new NotifyHandlerProvider(context).cancelLiveRemind(messages.get(i), true);
                                }
                            }else{
                                break;
                            }
                        }

                        // The in-memory list is emptied before updateEmptyState, so the empty text
                        // shows. Storage is then cleared by type, and the adapter is told its data
                        // changed.
                        messages.clear();
                        editBar.setVisibility(View.GONE);
                        editButton.setBackgroundResource(R.drawable.ic_edit);
                        updateEmptyState();
                        Message.deleteMessagesByType(
                                MessageListActivity.this, messageType);
                        editMode = false;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void btnCloseClickListener(View v) {
                    }
                }, true);
                break;
            case R.id.ml_cancel:
                // Cancel leaves edit mode without deleting anything.
                editMode = false;
                editBar.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                adapter.setStatus(0);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.msglist);
        initViews();
        initData();
        loadMessages();
        updateEmptyState();

    }

    @Override
    protected void onResume() {
        super.onResume();
        ULog.debug("--> onResume()");
        // The adapter is never null here, because onCreate's loadMessages creates it before the
        // first resume.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the edit button reads the ac_finish text, or while editMode is set, leaves
        // edit mode and consumes the key. Otherwise Back goes to the default handling, which
        // closes the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && editButton.getText().toString()
                .equals(getResources().getString(R.string.ac_finish))) {
            editButton.setVisibility(View.VISIBLE);
            editBar.setVisibility(View.GONE);
            adapter.setStatus(0);
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode && editMode) {
            editBar.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            adapter.setStatus(0);
            editMode = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
