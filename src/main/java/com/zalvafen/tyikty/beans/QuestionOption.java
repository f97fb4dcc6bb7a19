package com.zalvafen.tyikty.beans;

/**
 * One option of a survey question: its number (A, B ...) and text.
 */
public class QuestionOption {
	private String optionNum;
	private String optionContent;

	public QuestionOption(String optionNum, String optionContent) {
		this.optionNum = optionNum;
		this.optionContent = optionContent;
	}
}
