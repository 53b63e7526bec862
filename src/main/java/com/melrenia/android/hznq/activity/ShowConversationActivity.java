/*
 * Shows one expert-conversation record passed as the "Conversation" extra: its title, question and
 * up to four replies. Each non-empty text is wrapped in double quotes and prefixed either with a
 * name or with a generic label. The question uses getTwr for its name, and every reply uses
 * getHfr. answer1 to answer3 are made visible only when they have text; empty fields leave their
 * views untouched.
 */
package com.melrenia.android.hznq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrenia.android.hznq.ParentActivity;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppMothod;
import com.melrenia.android.hznq.domain.ConversationDomain;

/**
 * 显示专家联盟历史记录
 */
public class ShowConversationActivity extends ParentActivity {
	private TextView title, question, answer,answer1,answer2,answer3;
	private ConversationDomain conversationDomain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_layout);
		this.bindTitle();
		this.setTitle("专家联盟");
		initView();
		initData();
	}

	private void initView() {

		title = (TextView) findViewById(R.id.title);
		question = (TextView) findViewById(R.id.question_tv);
		answer = (TextView) findViewById(R.id.answer);
		answer1 = (TextView) findViewById(R.id.answer1);
		answer2 = (TextView) findViewById(R.id.answer2);
		answer3 = (TextView) findViewById(R.id.answer3);
	}

	private void initData() {
		// The intent must carry extras with a ConversationDomain under "Conversation", because the
		// cast and every getter below rely on it.
		conversationDomain=(ConversationDomain) getIntent().getExtras().get("Conversation");
		if(conversationDomain.getTitle()!=null&&!AppMothod.isEmpty(conversationDomain.getTitle())){
			title.setText(conversationDomain.getTitle());
		} 
		StringBuffer sBuffer;  
		if(conversationDomain.getQuestion()!=null&&!AppMothod.isEmpty(conversationDomain.getQuestion())){
			sBuffer=new StringBuffer();
			// Two quote marks are appended and the text is inserted at index 1, between them.
			// Example: twr "T" with question "abc" displays T问："abc", and without twr it displays
			// 问题："abc".
			if(conversationDomain.getTwr()!=null&&!AppMothod.isEmpty(conversationDomain.getTwr())){
				sBuffer.append("\"\"");
				sBuffer.insert(1, conversationDomain.getQuestion());
				question.setText(conversationDomain.getTwr()+"问："+sBuffer.toString());
			}else{
				sBuffer.append("\"\"");
				sBuffer.insert(1, conversationDomain.getQuestion());
				question.setText("问题："+sBuffer.toString());
			}
		} 
		// The first reply uses the same quoting, prefixed with the hfr name plus 回复 or with 回复
		// alone.
		if(conversationDomain.getAnswer()!=null&&!AppMothod.isEmpty(conversationDomain.getAnswer())){
			sBuffer=new StringBuffer();
			if(conversationDomain.getHfr()!=null&&!AppMothod.isEmpty(conversationDomain.getHfr())){
				sBuffer.append("\"\"");
				sBuffer.insert(1, conversationDomain.getAnswer());
				answer.setText(conversationDomain.getHfr()+"回复："+sBuffer.toString());
			}else{
				sBuffer.append("\"\"");
				sBuffer.insert(1, conversationDomain.getAnswer());
				answer.setText("回复："+sBuffer.toString());
			}
		} 
		// Each extra reply is shown only when it has text, and it reuses the same hfr name and
		// quoting as the first reply.
		if(conversationDomain.getAnswer1()!=null&&!AppMothod.isEmpty(conversationDomain.getAnswer1())){
			answer1.setVisibility(View.VISIBLE);
			sBuffer=new StringBuffer();
			if(conversationDomain.getHfr()!=null&&!AppMothod.isEmpty(conversationDomain.getHfr())){
				sBuffer.append("\"\"");
				sBuffer.insert(1, conversationDomain.getAnswer1());
				answer1.setText(conversationDomain.getHfr()+"回复："+sBuffer.toString());
			}else{
				sBuffer.append("\"\"");
				sBuffer.insert(1, conversationDomain.getAnswer1());
				answer1.setText("回复："+sBuffer.toString());
			}
		}
		// Same rule for the third reply.
		if(conversationDomain.getAnswer2()!=null&&!AppMothod.isEmpty(conversationDomain.getAnswer2())){
			answer2.setVisibility(View.VISIBLE);
			sBuffer=new StringBuffer();
			if(conversationDomain.getHfr()!=null&&!AppMothod.isEmpty(conversationDomain.getHfr())){
				sBuffer.append("\"\"");
				sBuffer.insert(1, conversationDomain.getAnswer2());
				answer2.setText(conversationDomain.getHfr()+"回复："+sBuffer.toString());
			}else{
				sBuffer.append("\"\"");
				sBuffer.insert(1, conversationDomain.getAnswer2());
				answer2.setText("回复："+sBuffer.toString());
			}
		}
		// Same rule for the fourth reply; if it is empty, the view stays as the layout defines it.
		if(conversationDomain.getAnswer3()!=null&&!AppMothod.isEmpty(conversationDomain.getAnswer3())){
			answer3.setVisibility(View.VISIBLE);
			sBuffer=new StringBuffer();
			if(conversationDomain.getHfr()!=null&&!AppMothod.isEmpty(conversationDomain.getHfr())){
				sBuffer.append("\"\"");
				sBuffer.insert(1, conversationDomain.getAnswer3());
				answer3.setText(conversationDomain.getHfr()+"回复："+sBuffer.toString());
			}else{
				sBuffer.append("\"\"");
				sBuffer.insert(1, conversationDomain.getAnswer3());
				answer3.setText("回复："+sBuffer.toString());
			}
		}
	}

}
