package com.zalvafen.push.biz.message;

/*
 * 注销消息没有更多的字段
 */
public class MPLogoutMessage extends MPBaseMessage {

}
