package com.jalbenia.android.common.bean;

import java.util.ArrayList;

/**
 * 手机联系人信息
 */
public class CommonMobileContactInfo extends CommonBaseBean {

	/** 联系人姓名 */
	public String contactName;
	/** 联系电话 */
	public String contactPhone;
	/** 联系方式类型 */
	public String contactPhoneType;
	/** 联系人名字索引拼音首字母 */
	public String nameFirstLetter;
	/** 联系人全拼 */
	public String namePinyinQ;
	/** 一对多联系电话 */
	public ArrayList<String> contactPhones;
	/** 一对多联系电话类型 */
	public ArrayList<String> contactPhoneTypes;
	
}
