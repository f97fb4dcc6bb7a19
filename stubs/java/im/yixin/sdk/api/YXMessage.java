/*
 * Stand-in for the Yixin open SDK's YXMessage (im.yixin.sdk.api), which no package registry
 * serves. Only the members that tyikty/utils/ShareUtil uses.
 */
package im.yixin.sdk.api;

public class YXMessage {

	public String title;
	public String description;
	/** JPEG thumbnail */
	public byte[] thumbData;
	public YXWebPageMessageData messageData;

	public YXMessage(YXWebPageMessageData messageData) {
		this.messageData = messageData;
	}
}
