/*
 * Parses two kinds of local XML streams into static fields shared across the app. A question
 * document fills questions, titles, validTime, refreshTime and rId, and an answer document fills
 * resultCode and resultDesc. Both public parsers walk pull-parser events from the current event to
 * the end of the document. On a question-list or winner-list start tag, the question parser hands
 * the same parser to a private helper, which consumes events up to the matching end tag and then
 * returns so the outer loop resumes after that list. Any exception stops parsing and is only
 * logged, leaving whatever was already stored.
 */
package com.zalvafen.tyikty.analytic;

import android.text.TextUtils;
import android.util.Xml;

import com.zalvafen.tyikty.beans.Question;
import com.zalvafen.tyikty.beans.QuestionOption;
import com.zalvafen.tyikty.params.XMLPoint;
import com.zalvafen.tyikty.utils.ULog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 类说明：本地xml解析类
 */
public class ParseXML {

    private static final String TAG = ParseXML.class.getSimpleName();
    /** 答题器题目集合 **/
    public static List<Question> questions = new ArrayList<Question>();
    /** 标题集合 */
    public static List<String> titles = new ArrayList<String>();

    /** 答题题目有效期 */
    public static String validTime = "";
    /** 答题题目刷新频率 */
    public static Long refreshTime = null;
    /** 答题题目集标识 */
    public static String rId = "";

    /** 答案返回码 */
    public static String resultCode = "";
    /** 答案返回描述 */
    public static String resultDesc = "";

    /** 打印答题结果 */
    public static void logAnswerResult() {
        ULog.debug("answer_resultCode: " + ParseXML.resultCode);
        ULog.debug("answer_resultDesc: " + ParseXML.resultDesc);
    }

    /** 答题器题目数据解析 */
    public static void parseQuestionXml(InputStream inputStream) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            // 解析XML文件
            questions.clear();
            // Only the two lists are cleared here, so validTime, refreshTime and rId keep their
            // earlier values when a new document lacks those tags.
            titles.clear();
            ULog.debug("开始解析题目");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if (XMLPoint.validTimeTag.equals(parser.getName())) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() at the bottom of the loop moves past the whole
                            // element.
                            validTime = parser.nextText();
                        } else if (XMLPoint.refreshTimeTag.equals(parser.getName())) {
                            // A value that is not a whole number makes parseLong throw, which ends
                            // the whole parse in the catch below with the lists only partly
                            // filled.
                            refreshTime = Long.parseLong(parser.nextText());
                        } else if (XMLPoint.rIdTag.equals(parser.getName())) {
                            ParseXML.rId = parser.nextText();
                        } else if (XMLPoint.winnerListTag.equals(parser.getName())) {
                            // 提取标题集
                            parseTitles(parser);
                        } else if (XMLPoint.questionListTag.equals(parser.getName())) {
                            // 提取题目
                            parseQuestion(parser);
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }

            ULog.debug("validTime = " + validTime + "; refreshTime = " + refreshTime + "; rID = " + rId);
        } catch (Exception e) {
            ULog.debug("getQuestionXmlParser " + e.toString());
        }
    }

    private static void parseTitles(XmlPullParser parser) throws IOException, XmlPullParserException {
        String title;
        int type;
        // Starts one event after the winner-list start tag and returns on its matching end tag,
        // leaving the parser there for the caller's next().
        type = parser.next();
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    if (XMLPoint.winnerTag.equals(parser.getName())) {
                        title = parser.nextText();
                        // isEmpty treats null and "" alike, so blank winner entries are dropped.
                        if (!TextUtils.isEmpty(title)) {
                            titles.add(title);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (XMLPoint.winnerListTag.equals(parser.getName())) {
                        // 读完了所有title结束
                        return;
                    }
                    break;
                default:
                    break;
            }
            type = parser.next();
        }
    }

    /** 答题结果xml数据解析 */
    public static void parseAnswerXml(InputStream inputStream) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            // Reset first so that a reply missing either tag, or failing part way, does not leave
            // the previous answer's values in place.
            resultCode = "";
            resultDesc = "";
            int type = parser.getEventType();
            // 解析XML文件
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        // 获取节点名字
                        if (XMLPoint.resultCodeTag.equals(parser.getName())) {
                            resultCode = parser.nextText();
                        } else if (XMLPoint.resultDescTag.equals(parser.getName())) {
                            resultDesc = parser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            ULog.debug("getAnswerXmlParser " + e.toString());
        }
    }

    /**
     * 解析题目
     */
    private static void parseQuestion(XmlPullParser parser) throws IOException, XmlPullParserException {
        // These locals are declared once for the whole list, not per question, so a question or
        // option lacking an id, content or number tag takes the value read before it, starting
        // from "1", "" and "A".
        String question_id = "1";
        String question_content = "";
        List<QuestionOption> options = new ArrayList<QuestionOption>();

        int type;
        String optionNum = "A";
        String optionContent = "";
        type = parser.next();
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    if (XMLPoint.questionIdTag.equals(parser.getName())) {
                        question_id = parser.nextText();
                    } else if (XMLPoint.questionContentTag.equals(parser.getName())) {
                        // 获取节点内容
                        question_content = parser.nextText();
                    } else if (XMLPoint.answerIdTag.equals(parser.getName())) {
                        optionNum = parser.nextText();
                    } else if (XMLPoint.answerContentTag.equals(parser.getName())) {
                        optionContent = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (XMLPoint.questionTag.equals(parser.getName())) {
                        // 一道题目结束
                        if (options.size() > 0) {
                            questions.add(new Question(question_id, question_content, options));
                            options.clear();
                        }
                    } else if (XMLPoint.optionTag.equals(parser.getName())) {
                        // An option is stored at its end tag with the latest number and content
                        // read, unless no content has been read yet.
                        if (!optionContent.equals("")) {
                            options.add(new QuestionOption(optionNum, optionContent));
                        }
                    } else if (XMLPoint.questionListTag.equals(parser.getName())) {
                        // Returning on the list's end tag leaves the parser there, so the outer
                        // loop's next() continues after the list.
                        return;
                    }
                    break;
                default:
                    break;
            }
            type = parser.next();
        }
    }
}
