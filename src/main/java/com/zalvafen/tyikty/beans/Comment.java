/*
 * Parcelable record of one comment. It holds the text and id, the author's id, IP, name and area,
 * a creation time, a reserve string and four int flags. writeToParcel writes the eight strings
 * first and then the four ints, and CREATOR reads them back into a new instance through the
 * setters in that same sequence. Every field is null or 0 until it is set.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {
    private String id;
    private String userID;
    private String userIP;
    private String userName;
    private String userArea;
    private String comment;
    private String createTime;
    private String reserve;
    private int checkState;
    private int commentType;
    private int isEditor;
    private int plat;

    @Override
    public int describeContents() {
        // Returns 0 because the written data holds no file descriptors.
        return 0;
    }

    /**
     * @return the checkState
     */
    public int getCheckState() {
        return checkState;
    }

    /**
     * @return 内容
     */
    public String getComment() {
        return comment;
    }

    /**
     * @return commentType
     */
    public int getCommentType() {
        return commentType;
    }

    /**
     * @return createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * @return isEditor
     */
    public int getIsEditor() {
        return isEditor;
    }

    /**
     * @return plat
     */
    public int getPlat() {
        return plat;
    }

    /**
     * @return reserve
     */
    public String getReserve() {
        return reserve;
    }

    /**
     * @return userArea
     */
    public String getUserArea() {
        return userArea;
    }

    /**
     * @return userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * @return userIP
     */
    public String getUserIP() {
        return userIP;
    }

    /**
     * @return userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param checkState the checkState to set
     */
    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    /**
     * @param comment the comment to set
     */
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

    public void setPlat(int plat) {
        this.plat = plat;
    }

    /**
     * @param reserve the reserve to set
     */
    public void setReserve(String reserve) {
        this.reserve = reserve;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order is: id, userID, userIP, userName, userArea, comment, createTime, reserve,
        // then checkState, commentType, isEditor, plat. createFromParcel depends on this exact
        // sequence. The strings are read by position, so swapping two writes here would swap those
        // values on the reading side without any error.
        dest.writeString(id);
        dest.writeString(userID);
        dest.writeString(userIP);
        dest.writeString(userName);
        dest.writeString(userArea);
        dest.writeString(comment);
        dest.writeString(createTime);
        dest.writeString(reserve);
        dest.writeInt(checkState);
        dest.writeInt(commentType);
        dest.writeInt(isEditor);
        dest.writeInt(plat);
    }

    /**
     * This is the static field Parcel looks up by name to rebuild Comment objects and to create
     * typed arrays.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {

        @Override
        public Comment[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new Comment[size];
        }

        @Override
        public Comment createFromParcel(Parcel source) {
            // The local variable named comment is the new object; the text field with the same
            // name is filled later by setComment.
            Comment comment = new Comment();
            comment.setId(source.readString());
            comment.setUserID(source.readString());
            comment.setUserIP(source.readString());
            comment.setUserName(source.readString());
            comment.setUserArea(source.readString());
            comment.setComment(source.readString());
            comment.setCreateTime(source.readString());
            comment.setReserve(source.readString());
            // The four ints come after all eight strings, as they do in writeToParcel.
            comment.setCheckState(source.readInt());
            comment.setCommentType(source.readInt());
            comment.setIsEditor(source.readInt());
            comment.setPlat(source.readInt());
            return comment;
        }
    };
}
