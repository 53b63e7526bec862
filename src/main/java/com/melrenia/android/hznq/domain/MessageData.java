package com.melrenia.android.hznq.domain;

import java.io.Serializable;

// A pushed message (message!list): a warning, shown through MessageDataAdapter
public class MessageData extends WarningSigns implements Serializable {
	private static final long serialVersionUID = 1L;

}
