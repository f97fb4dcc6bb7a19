/*
 * Names the XML elements and fields read from server responses as public static strings. The first
 * group covers help and about links, script execution and widget or notify content lists. The
 * second covers question lists, options, winners and answer results. None is final, so any class
 * can reassign them.
 */
package com.zalvafen.tyikty.params;

public class XMLPoint {
    public static String executeJsTag = "executeJs";
    public static String helpUrlTag = "HelpUrl";
    public static String aboutUrlTag = "AboutUrl";

    public static String widgetContentListRespTag = "widgetContentListResp";
    public static String notifyContentListRespTag = "notifyContentListResp";
    public static String periodTag = "period";
    public static String contentListTag = "contentList";
    public static String contentTag = "content";
    public static String nameTag = "name";
    public static String descTag = "desc";
    public static String urlTag = "url";
    /**
     * Values keep their exact case, such as "Type", "JSname" and "rID", so an equals comparison
     * with a parsed name must match that case.
     */
    public static String typeTag = "Type";
    public static String jsNameTag = "JSname";
    public static String parametersTag = "parameters";

    /**
     * The question and answer response tags start here.
     */
    public static String questionListRespTag ="questionListResp";
    public static String validTimeTag = "validTime";
    public static String refreshTimeTag = "refreshTime";
    public static String rIdTag = "rID";
    public static String winnerListTag = "winnerList";
    public static String winnerTag =  "winner";
    public static String questionListTag = "questionList";
    public static String questionTag = "question";
    public static String questionIdTag = "questionID";
    public static String questionContentTag = "questionContent";
    public static String optionListTag = "optionList";
    public static String optionTag = "option";
    public static String answerIdTag = "answerID";
    public static String answerContentTag =  "answerContent";
    public static String answerRespTag = "answerResp";
    /**
     * resultCode and resultDesc are paired in the answer response.
     */
    public static String resultCodeTag = "resultCode";
    public static String resultDescTag = "resultDesc";
}
