/*
 * Declares the client's login and logout contract: build the outgoing request messages, and decide
 * whether each protocol response means success.
 */
package com.zalvafen.push.biz.handler.client;

import com.zalvafen.push.protocal.MPBaseProMessage;

public interface MPClientBizHandler_1_0 {
    public MPBaseProMessage getLoginMessage();
    public MPBaseProMessage getLogoutMessage();
    public boolean handleLoginResp(MPBaseProMessage resp);
    public boolean handleLogoutResp(MPBaseProMessage resp);
    
}
