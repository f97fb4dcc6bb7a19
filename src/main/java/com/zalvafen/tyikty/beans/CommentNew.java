/*
 * Parcelable record of a comment together with its reply data. It holds the comment text, its
 * author, and the reply text, time, replier, parent id and level. writeToParcel flattens every
 * field in a fixed sequence, and CREATOR.createFromParcel reads them back through the setters in
 * the same sequence, so the two lists together form the wire format and must change together.
 * CommentInfo uses this type as the element of its page list.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentNew implements Parcelable {
	private int checkState;// 回复的审核状态
	private String comment;// 评论
	private int commentType;
	private String createTime;// 发表评论时间
	private String id;// 评论内容的id
	private int isEditor;// 评论显示来源
	private int level;// 评论等级
	private String parentID;// 父id
	private int plat;// 平台编号
	private String rName;// 父回复姓名
	private String reply;// 回复的评论内容
	private String replyTime;// 回复的时间
	private String replyer;// 回复人姓名
	private String rid;// 回复的id
	private int sort;// 评论排序
	private String userArea;// 用户登陆区域
	private String userID;// 用户Id
	private String userIP;// 用户ip
	private String userName;// 用户名

	@Override
	public int describeContents() {
		// Returns 0 because only ints and strings are written, and no file descriptors.
		return 0;
	}

	public int getCheckState() {
		return checkState;
	}

	public String getComment() {
		return comment;
	}

	public int getCommentType() {
		return commentType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public int getIsEditor() {
		return isEditor;
	}

	public int getLevel() {
		return level;
	}

	public String getParentID() {
		return parentID;
	}

	public int getPlat() {
		return plat;
	}

	public String getRName() {
		return rName;
	}

	public String getReply() {
		return reply;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public String getReplyer() {
		return replyer;
	}

	public String getRid() {
		return rid;
	}

	public int getSort() {
		return sort;
	}

	public String getUserArea() {
		return userArea;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserIP() {
		return userIP;
	}

	public String getUserName() {
		return userName;
	}

	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsEditor(int isEditor) {
		this.isEditor = isEditor;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public void setPlat(int plat) {
		this.plat = plat;
	}

	/**
	 * The parameter is called name but is stored in rName. The accessors use a capital R
	 * (getRName, setRName), while the field starts in lower case.
	 */
	public void setRName(String name) {
		rName = name;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public void setReplyer(String replyer) {
		this.replyer = replyer;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setUserArea(String userArea) {
		this.userArea = userArea;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Writes nineteen values, with replyTime and replyer last. userName is written before userID,
	 * unlike the field order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(checkState);
		dest.writeString(comment);
		dest.writeInt(commentType);
		dest.writeString(createTime);
		dest.writeString(id);
		dest.writeInt(isEditor);
		dest.writeInt(plat);
		dest.writeString(userArea);
		dest.writeString(userName);
		dest.writeString(userID);
		dest.writeString(userIP);
		dest.writeString(rid);
		dest.writeInt(level);
		dest.writeString(reply);
		dest.writeString(parentID);
		dest.writeInt(sort);
		dest.writeString(rName);
		dest.writeString(replyTime);
		dest.writeString(replyer);
	}

	/**
	 * This is the static field the Android runtime looks up by name to rebuild CommentNew
	 * instances from a Parcel.
	 */
	public static final Parcelable.Creator<CommentNew> CREATOR = new Parcelable.Creator<CommentNew>() {

		@Override
		public CommentNew[] newArray(int size) {
			// Returns an array of the given size with every slot null; the caller fills it.
			return new CommentNew[size];
		}

		@Override
		public CommentNew createFromParcel(Parcel source) {
			// The local variable named comment is the new object; its text field with the same
			// name is set by setComment.
			CommentNew comment = new CommentNew();
			// Each read must match the type and position of its write: int, string, int, string,
			// string, int, int, five strings, int, two strings, int, three strings. One step out of line
			// shifts every later field.
			comment.setCheckState(source.readInt());
			comment.setComment(source.readString());
			comment.setCommentType(source.readInt());
			comment.setCreateTime(source.readString());
			comment.setId(source.readString());
			comment.setIsEditor(source.readInt());
			comment.setPlat(source.readInt());
			comment.setUserArea(source.readString());
			comment.setUserName(source.readString());
			comment.setUserID(source.readString());
			comment.setUserIP(source.readString());
			comment.setRid(source.readString());
			comment.setLevel(source.readInt());
			comment.setReply(source.readString());
			comment.setParentID(source.readString());
			comment.setSort(source.readInt());
			comment.setRName(source.readString());
			comment.setReplyTime(source.readString());
			comment.setReplyer(source.readString());
			// Each call returns a new object. The Parcel's read position is now past all nineteen
			// values, so a value written after this record can be read next.
			return comment;
		}

	};
}
