package com.zalvafen.push.biz.message;

/**
 * Login reply. The server sends the login result as the bare content of the protocol message
 * ("0" for success), which MPClientBizHandler_1_0_Impl.handleLoginResp reads; it has no fields of
 * its own.
 */
public class MPLoginMessageResp extends MPBaseBizMessageResp {

}
