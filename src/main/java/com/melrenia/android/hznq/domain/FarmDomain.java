package com.melrenia.android.hznq.domain;

/**
 * 农业相关实体
 * 
 *
 */
public class FarmDomain {

}
