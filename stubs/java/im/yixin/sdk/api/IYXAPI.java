/*
 * Stand-in for the Yixin open SDK (im.yixin.sdk.api), which no package registry serves.
 * Only what tyikty/utils/ShareUtil calls.
 */
package im.yixin.sdk.api;

public interface IYXAPI {

	/** registers the app id given to YXAPIFactory.createYXAPI; true when registered */
	boolean registerApp();

	/** hands the request's message on; true when it was handed on */
	boolean sendRequest(SendMessageToYX.Req req);
}
