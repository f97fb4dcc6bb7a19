package com.zalvafen.mp.biz.message;

/**
 * Base of the messages that MsgClient sends and hands to MsgNotifier.receiveMessage.
 */
public class MPBaseMessage {

}
