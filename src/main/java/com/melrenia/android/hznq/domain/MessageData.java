package com.melrenia.android.hznq.domain;

import java.io.Serializable;

// A pushed message (message!list)
public class MessageData implements Serializable {
	private static final long serialVersionUID = 1L;

}
