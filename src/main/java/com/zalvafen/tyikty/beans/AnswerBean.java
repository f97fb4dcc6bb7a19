/*
 * Holds one question with its option type, a type code, a maximum record count and a list of
 * Answer entries. Each Answer records an id, content text, the id of its question, answer text, a
 * picture reference and a selection count. Fields are only stored and returned, with no checks.
 */
package com.zalvafen.tyikty.beans;

import java.util.List;

public class AnswerBean {

    private int maxRecord;
    private String question;
    private int optionType;
    private int type;
    private List<Answer> anwserList;

    public List<Answer> getAnwserList() {
        return anwserList;
    }

    public int getMaxRecord() {
        return maxRecord;
    }

    public int getOptionType() {
        return optionType;
    }

    public String getQuestion() {
        return question;
    }

    public int getType() {
        return type;
    }

    public void setAnwserList(List<Answer> anwserList) {
        this.anwserList = anwserList;
    }

    public void setMaxRecord(int maxRecord) {
        this.maxRecord = maxRecord;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A non-static inner class, so code outside AnswerBean can only create an Answer through an
     * existing AnswerBean instance (outer.new Answer()).
     */
    public class Answer {

        private int id;
        private String content;
        private int questionID;
        private String answer;
        private String answerPic;
        /**
         * Count of selections for this answer, as stored; nothing here updates it.
         */
        private int selectCount;

        public String getAnswer() {
            return answer;
        }

        public String getAnswerPic() {
            return answerPic;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public int getQuestionID() {
            return questionID;
        }

        public int getSelectCount() {
            return selectCount;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setAnswerPic(String answerPic) {
            this.answerPic = answerPic;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setQuestionID(int questionID) {
            this.questionID = questionID;
        }

        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }

    }
}
