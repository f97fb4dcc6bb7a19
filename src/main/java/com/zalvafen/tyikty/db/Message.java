package com.zalvafen.tyikty.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zalvafen.tyikty.BaseApplication;
import com.zalvafen.tyikty.beans.ActionReport;
import com.zalvafen.tyikty.beans.MessageBean;
import com.zalvafen.tyikty.utils.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息表的字段属性值
 * @ClassName Message
 *
 */
public class Message implements BaseColumns{
    /**日志打印tag*/
    public static final String TAG = Message.class.getSimpleName();
    /**消息表的地址路径*/
    public static final Uri CONTENT_URI = Uri.parse("content://com.zalvafen.tyikty.provider.RichMediaProvider/message");

    /**返回type为2的最新一条消息的_id，没有时返回0*/
    public static int getLatestMessageId(Context context) {
        int num = 0;
        ULog.debug("getMessagesByType()  ---->  type = " + 2);
        List<MessageBean> messageList = new ArrayList<MessageBean>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CONTENT_URI, null, "type=?", new String[]{String.valueOf(2)}, "id DESC");
            if (c != null && c.moveToFirst()) {
                num = c.getInt(c.getColumnIndex("_id"));
                ULog.info("num-->" + num);
            }
        } catch (Exception e) {
            ULog.error(e.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return num;
    }

    private static ContentValues toContentValues(MessageBean message) {
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("type", message.getType());
        values.put("title", message.getTitle());
        values.put("description", message.getDescription());
        values.put("time", message.getTime());
        values.put("pushId", message.getPushId());
        values.put("clickParam", message.getClickParam());
        values.put("clickType", message.getClickType());
        values.put("live_title", message.getLive_title());
        values.put("contentId", message.getContentId());
        values.put("productId", message.getProductId());
        values.put("statu", message.isRead() ? 1 : 0);
        values.put("startTime", message.getStartTime());
        values.put("endTime", message.getEndTime());
        return values;
    }

    /**
     * 按类型查询消息，按_id倒序
     * @param type 消息类型
     */
    public static List<MessageBean> getMessagesByType2(Context context, String type) {
        ULog.debug("getMessagesByType()  ---->  type = " + type);
        List<MessageBean> messageList = new ArrayList<MessageBean>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CONTENT_URI, null, "type=?", new String[]{type}, "_id DESC");
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    MessageBean message = new MessageBean();
                    // the message's own id: marking read, deleting and the reminder alarms go by "id"
                    message.setId(c.getInt(c.getColumnIndex("id")));
                    message.setType(c.getInt(c.getColumnIndex("type")));
                    message.setTitle(c.getString(c.getColumnIndex("title")));
                    message.setDescription(c.getString(c.getColumnIndex("description")));
                    message.setTime(c.getString(c.getColumnIndex("time")));
                    message.setPushId(c.getString(c.getColumnIndex("pushId")));
                    message.setClickType(c.getInt(c.getColumnIndex("clickType")));
                    message.setClickParam(c.getString(c.getColumnIndex("clickParam")));

                    message.setContentId(c.getString(c.getColumnIndex("contentId")));
                    message.setProductId(c.getString(c.getColumnIndex("productId")));
                    message.setLive_title(c.getString(c.getColumnIndex("live_title")));
                    message.setStartTime(c.getString(c.getColumnIndex("startTime")));
                    message.setEndTime(c.getString(c.getColumnIndex("endTime")));
                    int statu = c.getInt(c.getColumnIndex("statu"));
                    message.setRead((statu == 0) ? false : true);
                    messageList.add(message);
                }
            }
        } catch (Exception e) {
            ULog.error(e.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return messageList;
    }

    /**
     * 添加消息
     * @param bean 消息内容实体
     */
    public static void addMessage2(Context context, MessageBean bean) {
        ULog.debug("addMessage() ： " + bean.toString());
        if (bean.getPushId() == null) {
            ActionReport report = new ActionReport(14, bean.getContentId());
            BaseApplication.getInstance().getActionReports().add(report);
        }
        context.getContentResolver().insert(CONTENT_URI, toContentValues(bean));
    }

    /**
     * 判断是否已经添加过此消息
     */
    public static boolean existsMessage(Context context, String description, String contentId) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CONTENT_URI, new String[] { "description", "contentId" }, "description=? AND contentId=?", new String[] { description, contentId }, null);
            if ((c != null) && (c.getCount() > 0)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (c != null)
                c.close();
        }
        return false;
    }

    public static int deleteMessageById(Context context, String id) {
        ULog.debug("delMessageById()  ---->  id = " + id);
        String where = "id IN(" + id + ")";
        return context.getContentResolver().delete(CONTENT_URI, where, null);
    }

    /**
     * 查找唯一的消息id
     * @param description 消息描述
     * @param contentId 内容id
     * @return 匹配消息的id，找不到时为null
     */
    public static String findMessageId(Context context, String description, String contentId){
    	Cursor c = null;
    	try {
			c =  context.getContentResolver().query(CONTENT_URI, new String[] { "description", "contentId", "id"}, null, null, null);
			if(c != null && c.getCount() > 0){
				while(c.moveToNext()){
					String description1 = c.getString(c.getColumnIndex("description"));
					String contentId1 = c.getString(c.getColumnIndex("contentId"));
					if(description.equalsIgnoreCase(description1) && contentId.equalsIgnoreCase(contentId1)){
						return c.getString(c.getColumnIndex("id"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(c != null){
				c.close();
			}
		}
	return null;
    }
    
    public static Map<String, Integer> getUnreadCountsByType(Context context){
        Cursor c = null;
        Map<String, Integer> map = null;
        try{
        	map = new HashMap<String, Integer>();
	        c = context.getContentResolver().query(CONTENT_URI, new String[] { "type", "count(*) as count" }, "type=0 AND statu=0", null, null);
			if ((c != null) && (c.getCount() > 0)) {
				if (c.moveToNext()){ 
			    	map.put("0", c.getInt(c.getColumnIndex("count")));
			    	c.close();
			    	c = null;
			    }
			}else{
				map.put("0", 0);
			}
			
	        c = context.getContentResolver().query(CONTENT_URI, new String[] { "type", "count(*) as count" }, "type=1 AND statu=0", null, null);
			if ((c != null) && (c.getCount() > 0)) {
				if (c.moveToNext()){ 
			    	map.put("1", c.getInt(c.getColumnIndex("count")));
			    	c.close();
			    	c = null;
			    }
			}else{
				map.put("1", 0);
			}
			
	        c = context.getContentResolver().query(CONTENT_URI, new String[] { "type", "count(*) as count" }, "type=2 AND statu=0", null, null);
			if ((c != null) && (c.getCount() > 0)) {
				if (c.moveToNext()){ 
			    	map.put("2", c.getInt(c.getColumnIndex("count")));
			    	c.close();
			    	c = null;
			    }
			}else{
				map.put("2", 0);
			}
			
	        c = context.getContentResolver().query(CONTENT_URI, new String[] { "type", "count(*) as count" }, "type=3 AND statu=0", null, null);
			if ((c != null) && (c.getCount() > 0)) {
				if (c.moveToNext()){ 
			    	map.put("3", c.getInt(c.getColumnIndex("count")));
			    	c.close();
			    	c = null;
			    }
			}else{
				map.put("3", 0);
			}
			
	        c = context.getContentResolver().query(CONTENT_URI, new String[] { "type", "count(*) as count" }, "type=4 AND statu=0", null, null);
			if ((c != null) && (c.getCount() > 0)) {
				if (c.moveToNext()){ 
			    	map.put("4", c.getInt(c.getColumnIndex("count")));
			    	c.close();
			    	c = null;
			    }
			}else{
				map.put("4", 0);
			}
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	if (c != null)
				c.close();
        }
		return map;
    }

    public static void updateMessageStatus(Context ctx, MessageBean bean) {
        ULog.debug("updateMessageStatu()");
        int cnt = ctx.getContentResolver().update(CONTENT_URI, toContentValues(bean), "description=?", new String[] { bean.getDescription() });
        ULog.info("update count :" + cnt);
    }

    /**
     * 最后保存的一条消息的id（按_id取最新一行），没有消息时返回0。
     * 通知和直播提醒闹钟在消息保存之后用它作为消息id和请求码，取消提醒时findMessageId查到的也是这个id。
     */
    public static int getNextId(Context context) {
        int id = 0;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CONTENT_URI, new String[] { "id" }, null, null, "_id DESC");
            if (c != null && c.moveToFirst()) {
                id = c.getInt(c.getColumnIndex("id"));
            }
        } catch (Exception e) {
            ULog.error(e.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return id;
    }

    public static int deleteMessagesByType(Context context, String type) {
        ULog.debug("delMessagesByType()  ---->  type = " + type);
        String where = "type=?";
        return context.getContentResolver().delete(CONTENT_URI, where, new String[] { String.valueOf(type) });
    }

}
