/*
 * Stand-in for the Yixin open SDK's YXWebPageMessageData (im.yixin.sdk.api), which no package
 * registry serves: a shared web page.
 */
package im.yixin.sdk.api;

public class YXWebPageMessageData {

	public String webPageUrl;
}
