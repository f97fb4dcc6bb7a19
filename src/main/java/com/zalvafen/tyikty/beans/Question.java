package com.zalvafen.tyikty.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A survey question with its options.
 */
public class Question {
	private String questionId;
	private String questionContent;
	private List<QuestionOption> options;

	/**
	 * The options are copied, because the parser clears and reuses its list for the next
	 * question.
	 */
	public Question(String questionId, String questionContent, List<QuestionOption> options) {
		this.questionId = questionId;
		this.questionContent = questionContent;
		this.options = new ArrayList<QuestionOption>(options);
	}
}
