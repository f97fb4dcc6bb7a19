/*
 * Base type for business messages: it carries a messageType and converts between JSON business
 * objects and MPBaseProMessage protocol envelopes. Incoming envelopes are decoded by their type
 * code into a concrete subclass. Outgoing login messages are serialized to JSON and wrapped with a
 * fresh sequence number from SequenceGenerator.
 */
package com.zalvafen.push.biz.message;

import com.zalvafen.push.json.JsonService;
import com.zalvafen.push.protocal.MPBaseProMessage;
import com.zalvafen.push.util.SequenceGenerator;

public class MPBaseMessage {
    private int messageType;
    

    public String toJsonString(){
        return JsonService.getJsonStringFromObject(this);
    }
    
    /**
     * 协议格式的消息转换成业务格式的消息。
     */
    public static MPBaseMessage getBizMsgFromProMsg(MPBaseProMessage proMsg){
        MPBaseMessage bizMsg = null;
        String jsonStr = proMsg.getContent();
        int messageType = proMsg.getMessageType();
        // The subclass is chosen by the envelope's type code, not by anything in the JSON body;
        // any code other than 3 or 6 leaves the result null, so callers must handle null.
        switch(messageType){
        case 3: // push message
            bizMsg = (MPPushMessage) JsonService.getObjectFromJsonString(jsonStr, MPPushMessage.class);
            break;
        case 6: // login response
            bizMsg = (MPLoginMessageResp) JsonService.getObjectFromJsonString(jsonStr, MPLoginMessageResp.class);
            break;
        }
        return bizMsg;
    }
    /**
     * 业务格式的消息转换成协议格式的消息。
     */
    public static MPBaseProMessage getProMsgFromBizMsg(MPBaseMessage bizMsg) throws Exception{
        MPBaseProMessage proMsg = null;
        
        String jsonStr;
        // A login message is wrapped here: its JSON becomes the envelope content, paired with the
        // next sequence number and the fixed values 1 and 5.
        if(bizMsg instanceof MPLoginMessage){
            jsonStr = bizMsg.toJsonString();
            proMsg = new MPBaseProMessage(jsonStr, SequenceGenerator.nextSequence(),
                    1, 5);
         }else if(bizMsg instanceof MPLogoutMessage){
             
         }else if(bizMsg instanceof MPPushMessage){
             
         }
        
        return proMsg;
    }

    
    public int getMessageType() {
        return messageType;
    }
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
    
    

}
