/*
 * Response subclass that adds nothing to MPBaseMessage beyond what it inherits.
 */
package com.zalvafen.push.biz.message;

public class MPBaseBizMessageResp extends MPBaseMessage {
    
}
