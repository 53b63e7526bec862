/*
 * Consultation record made only of strings: title, question, the fields answer to answer3, twr,
 * hfr and the answer time. fastjson fills it from the list in requestConversation's reply, and
 * Serializable lets it be written with Java serialization.
 */
package com.melrenia.android.hznq.domain;

import java.io.Serializable;

// An expert consultation: question and up to four answers
public class ConversationDomain implements Serializable {
	/**
	 * A fixed version id so serialized copies still read back while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String question;
	/**
	 * answer through answer3 are separate fields, not a list, so an answer that was not given is
	 * simply null.
	 */
	private String answer;
	private String answer1;
	private String answer2;
	private String answer3;
	private String twr;
	private String hfr;
	private String answerTime;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getAnswer1() {
		return answer1;
	}
	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}
	public String getAnswer2() {
		return answer2;
	}
	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}
	public String getAnswer3() {
		return answer3;
	}
	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}
	public String getTwr() {
		return twr;
	}
	public void setTwr(String twr) {
		this.twr = twr;
	}
	public String getHfr() {
		return hfr;
	}
	public void setHfr(String hfr) {
		this.hfr = hfr;
	}
	public String getAnswerTime() {
		return answerTime;
	}
	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}
}
