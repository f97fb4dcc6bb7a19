/*
 * Stand-in for the Yixin open SDK's SendMessageToYX (im.yixin.sdk.api), which no package
 * registry serves. Only the request fields that tyikty/utils/ShareUtil sets.
 */
package im.yixin.sdk.api;

public final class SendMessageToYX {

	private SendMessageToYX() {
	}

	public static class Req {
		/** unique id of the request */
		public String transaction;
		public YXMessage message;
		/** 0 a friend, 1 the friends' timeline (朋友圈) */
		public int scene;
	}
}
