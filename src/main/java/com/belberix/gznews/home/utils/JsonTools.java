/*
 * Converts JSON text into the app's news, comment, user, donation and setting beans, one static
 * method per payload shape. Each method parses its own string with org.json and shares no state
 * with the others, so calls can come in any order. Fields read with getString, getInt or
 * getJSONArray are required: a missing or mistyped one throws JSONException, which every method
 * catches, prints and swallows. The caller then gets whatever was built before the failure. Lists
 * hold only the rows parsed before the bad one, single beans come back partly filled, and a few
 * methods return null instead. Fields read with opt* calls fall back to a default and never fail.
 */
package com.belberix.gznews.home.utils;

import com.belberix.gznews.home.bean.AppDownload;
import com.belberix.gznews.home.bean.AppSetting;
import com.belberix.gznews.home.bean.CategoryLlist;
import com.belberix.gznews.home.bean.Comment;
import com.belberix.gznews.home.bean.FaComment;
import com.belberix.gznews.home.bean.Image;
import com.belberix.gznews.home.bean.MyDonate;
import com.belberix.gznews.home.bean.Navigator;
import com.belberix.gznews.home.bean.NewsContent;
import com.belberix.gznews.home.bean.NewsTitle;
import com.belberix.gznews.home.bean.Notice;
import com.belberix.gznews.home.bean.PoProjectBean;
import com.belberix.gznews.home.bean.SubCommet;
import com.belberix.gznews.self.bean.MyLike;
import com.belberix.gznews.self.bean.MyTalk;
import com.belberix.gznews.self.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析工具
 */
public class JsonTools {

	/**
	 * 解析新闻标题
	 * 
	 * @param key
	 * @param jsonString
	 * @return
	 */
	public static List<NewsTitle> convert2ListNewsTitle(String key,
			String jsonString) {
		// The list exists before parsing starts, so any failure still returns a non-null list,
		// empty or holding only the rows before the failing one.
		List<NewsTitle> list = new ArrayList<NewsTitle>();
		try {
			JSONObject json = new JSONObject(jsonString);
			// Rows always come from the fixed "Rows" array; input without it yields an empty list.
			JSONArray array = json.getJSONArray("Rows");
			for (int i = 0; i < array.length(); i++) {
				JSONObject nowjson = array.getJSONObject(i);
				NewsTitle newsTitle = new NewsTitle();
				// Each getString here is required. A row missing, say, originalLink throws, which
				// ends the loop, so that row and every later row are dropped.
				newsTitle.setNewsID(nowjson.getString("id"));
				newsTitle.setNewsTitle(nowjson.getString("title"));
				newsTitle.setResume(nowjson.getString("resume"));
				newsTitle.setAuthor(nowjson.getString("author"));
				newsTitle.setBasePath(nowjson.getString("basePath"));
				newsTitle.setMainPic(nowjson.getString("mainPic"));
				newsTitle.setThumbnail(nowjson.getString("thumbnail"));
				newsTitle.setOriginalLink(nowjson.getString("originalLink"));
				
				// The counts are optional and default to 0, so a row without commentNum or
				// visitNum still parses.
				newsTitle.setCommentNum(nowjson.optLong("commentNum", 0));
				newsTitle.setVisitNum(nowjson.optLong("visitNum", 0));
				
				newsTitle.setState(nowjson.getString("state"));
				// isFocus and isUserOperate must be present as integers; these are among the
				// fields convert3ListNewsTitle does not read.
				newsTitle.setIsFocus(nowjson.getInt("isFocus"));
				newsTitle.setIsUserOperate(nowjson.getInt("isUserOperate"));

				// imagelist must be present, even if empty; a row lacking it throws and stops
				// parsing.
				JSONArray arr = nowjson.getJSONArray("imagelist");

				List<Image> imagelist = new ArrayList<Image>();
				for (int m = 0; m < arr.length(); m++) {
					JSONObject obj = arr.getJSONObject(m);
					Image image = new Image();
					image.setImageID(obj.getString("id"));
					image.setNewsID(obj.getString("newsid"));
					image.setImageName(obj.getString("newsimage"));
					imagelist.add(image);
				}
				newsTitle.setImagelist(imagelist);
				// imageNum is read on its own and defaults to 0, independent of how many entries
				// the parsed imagelist holds.
				newsTitle.setImageNum(nowjson.optInt("imageNum", 0));
				newsTitle.setContent(nowjson.getString("content"));
				newsTitle.setCreatedtime(nowjson.getString("createdtime"));

				// A row is added only after all its fields parsed, so the list never holds a
				// half-filled NewsTitle.
				list.add(newsTitle);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e);
		}

		return list;
	}
	
	/**
	 * Same parsing as convert2ListNewsTitle but without isFocus, isUserOperate and imageNum, so
	 * rows lacking those fields still parse and those properties are left as NewsTitle initialises
	 * them.
	 */
	public static List<NewsTitle> convert3ListNewsTitle(String key,
			String jsonString) {
		List<NewsTitle> list = new ArrayList<NewsTitle>();
		try {
			JSONObject json = new JSONObject(jsonString);
			JSONArray array = json.getJSONArray("Rows");
			for (int i = 0; i < array.length(); i++) {
				JSONObject nowjson = array.getJSONObject(i);
				
				NewsTitle newsTitle = new NewsTitle();
				newsTitle.setNewsID(nowjson.getString("id"));
				newsTitle.setNewsTitle(nowjson.getString("title"));
				newsTitle.setResume(nowjson.getString("resume"));
				newsTitle.setAuthor(nowjson.getString("author"));
				newsTitle.setBasePath(nowjson.getString("basePath"));
				newsTitle.setMainPic(nowjson.getString("mainPic"));
				newsTitle.setThumbnail(nowjson.getString("thumbnail"));
				newsTitle.setOriginalLink(nowjson.getString("originalLink"));
				newsTitle.setState(nowjson.getString("state"));
				newsTitle.setCommentNum(nowjson.optLong("commentNum", 0));
				newsTitle.setVisitNum(nowjson.optLong("visitNum", 0));
				
				JSONArray arr = nowjson.getJSONArray("imagelist");

				List<Image> imagelist = new ArrayList<Image>();
				for (int m = 0; m < arr.length(); m++) {
					JSONObject obj = arr.getJSONObject(m);
					Image image = new Image();
					image.setImageID(obj.getString("id"));
					image.setNewsID(obj.getString("newsid"));
					image.setImageName(obj.getString("newsimage"));
					imagelist.add(image);
				}
				newsTitle.setImagelist(imagelist);
				newsTitle.setContent(nowjson.getString("content"));
				newsTitle.setCreatedtime(nowjson.getString("createdtime"));

				list.add(newsTitle);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e);
		}

		return list;
	}

	/**
	 * 解析新闻分类
	 * 
	 * @param key
	 * @param jsonString
	 * @return
	 */
	public static List<CategoryLlist> convert2ListCategoryList(String key,
			String jsonString) {

		List<CategoryLlist> list = new ArrayList<CategoryLlist>();

		try {
			JSONObject json = new JSONObject(jsonString);
			// Unlike the news-title parsers, the array name comes from the key argument.
			JSONArray array = json.getJSONArray(key);

			for (int i = 0; i < array.length(); i++) {
				JSONObject nowjson = array.getJSONObject(i);
				CategoryLlist categoryLlist = new CategoryLlist();
				categoryLlist.setId(nowjson.getString("id"));
				categoryLlist.setName(nowjson.getString("name"));
				categoryLlist.setStyle(nowjson.getString("style"));
				categoryLlist.setPicture(nowjson.getString("picture"));
				categoryLlist.setState(nowjson.getString("state"));
				// The field is read as capitalised "Weight"; a row carrying only lowercase
				// "weight" throws and ends parsing.
				categoryLlist.setWeight(nowjson.getString("Weight"));

				list.add(categoryLlist);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e);
		}

		return list;
	}

	/**
	 * 解析新闻导航
	 * 
	 * @param key
	 * @param jsonString
	 * @return
	 */
	public static List<Navigator> convert2ListNavigatorList(String key,
			String jsonString) {
		List<Navigator> list = new ArrayList<Navigator>();

		try {
			JSONObject json = new JSONObject(jsonString);
			JSONArray array = json.getJSONArray(key);

			for (int i = 0; i < array.length(); i++) {
				JSONObject nowjson = array.getJSONObject(i);
				Navigator navigator = new Navigator();
				// Every field uses optString, so a missing field becomes an empty string. Only a
				// missing key array or a non-object element can stop the loop.
				navigator.setId(nowjson.optString("id"));
				navigator.setName(nowjson.optString("name"));
				navigator.setStyle(nowjson.optString("style"));
				navigator.setPicture(nowjson.optString("picture"));
				navigator.setNtype(nowjson.optString("ntype"));
				navigator.setContent(nowjson.optString("content"));
				// Capitalised "Weight" here, while convertlinkListNavigatorList reads lowercase
				// "weight".
				navigator.setWeight(nowjson.optString("Weight"));
				list.add(navigator);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e);
		}

		return list;
	}

	/**
	 * 新闻内容
	 * 
	 * @param key
	 * @param jsonString
	 * @return
	 */
	public static NewsContent convert2NewsContent(String key, String jsonString) {

		// On failure this partly filled NewsContent is still returned, with the fields after the
		// failing one left unset.
		NewsContent newsContent = new NewsContent();

		try {
			// Fields are read from the top-level object itself, not from a nested object.
			JSONObject json = new JSONObject(jsonString);
			newsContent.setNewsID(json.getString("id"));
			newsContent.setNewsTitle(json.getString("title"));
			newsContent.setResume(json.getString("resume"));
			newsContent.setAuthor(json.getString("author"));
			newsContent.setContent(json.getString("content"));
			newsContent.setBasePath(json.getString("basePath"));
			newsContent.setMainPic(json.getString("mainPic"));
			newsContent.setThumbnail(json.getString("thumbnail"));
			newsContent.setOriginalLink(json.getString("originalLink"));
			newsContent.setState(json.getString("state"));
			newsContent.setIsCollection(json.getString("isCollection"));
			// The createdtime field becomes the news time.
			newsContent.setNewsTime(json.getString("createdtime"));
			// Both counts are required integers; getInt also accepts a numeric string, so "12"
			// gives 12.
			newsContent.setCommentNum(json.getInt("commentNum"));
			newsContent.setCollectionNum(json.getInt("collectionNum"));

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e);
		}

		return newsContent;
	}

	/**
	 * 应用程序设置
	 * 
	 * @param jsonString
	 * @return
	 */
	public static AppSetting convert2AppSetting(String jsonString) {

		AppSetting appSetting = new AppSetting();

		try {
			JSONObject json = new JSONObject(jsonString);
			appSetting.setName(json.getString("name"));
			appSetting.setAbout(json.getString("about"));
			appSetting.setBigIcon(json.getString("bigIcon"));
			appSetting.setSmallIcon(json.getString("smallIcon"));
			appSetting.setFirstImage(json.getString("firstImage"));
			appSetting.setBackgroundImage(json.getString("backgroundImage"));
			appSetting
					.setNavigationTemplate(json.getString("navigationTemplate"));
			appSetting.setCategoryTemplate(json.getString("categoryTemplate"));
			appSetting.setSkin(json.getString("skin"));
			appSetting.setMapAddress(json.getString("mapAddress"));
			// All eleven fields are required, so a missing version leaves every earlier field set
			// but version unset.
			appSetting.setVersion(json.getString("version"));

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e);
		}

		return appSetting;
	}
	
	/**
	 * 获取的当前用户信息
	 * @param key
	 * @param jsonString
	 * @return 
	 */
	public static User convert2user(String key, String jsonString) {
		User user = new User();
		try {
			System.out.println(key);
			JSONObject json = new JSONObject(jsonString);
			// The user sits in an object nested under key. With key "data" the input must look
			// like {"data":{"id":..,"name":..,"phonenum":..,"headerImg":..}}.
			JSONObject nowjson = json.getJSONObject(key);
			user.setUserID(nowjson.getString("id"));
			user.setUserName(nowjson.getString("name"));
			// The phonenum field is stored as the user's telephone.
			user.setUserTel(nowjson.getString("phonenum"));
			user.setUserImg(nowjson.getString("headerImg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
	/**
	 * 解析通知列表
	 * @param key
	 * @param jsonString
	 * @return
	 */
	public static List<Notice> convert2noticeList(String key,
			String jsonString) {
		List<Notice> list = new ArrayList<Notice>();
		try {
			JSONObject json = new JSONObject(jsonString);
			JSONArray array = json.getJSONArray(key);

			for (int i = 0; i < array.length(); i++) {
				JSONObject nowjson = array.getJSONObject(i);
				Notice notice = new Notice();
				notice.setId(nowjson.getString("id"));
				notice.setTitle(nowjson.getString("title"));
				notice.setNewsId(nowjson.getString("newsid"));
				notice.setContent(nowjson.getString("content"));
				notice.setPushTime(nowjson.getString("pushTime"));
				list.add(notice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 解析评论
	 * @param key
	 * @param jsonString
	 * @return
	 */
	public static List<Comment> convert2Comment(String key, String jsonString) {
		List<Comment> list = new ArrayList<Comment>();
		try {
			JSONObject json = new JSONObject(jsonString);
			JSONArray array = json.getJSONArray(key);

			for (int i = 0; i < array.length(); i++) {
				JSONObject nowjson = array.getJSONObject(i);
				Comment comment = new Comment();
				comment.setCommentID(nowjson.getString("id"));
				comment.setNewsId(nowjson.getString("newsid"));
				comment.setUserName(nowjson.getString("name"));
				comment.setUserId(nowjson.getString("userid"));
				comment.setHeaderImg(nowjson.getString("headerImg"));
				comment.setCommentContent(nowjson.getString("content"));
				comment.setCommentTime(nowjson.getString("createdtime"));
				comment.setNewsTitle(nowjson.getString("title"));
				// subname defaults to null when absent, while the count fields below default to
				// the string "0".
				comment.setSubname(nowjson.optString("subname", null));
				comment.setVisitNum(nowjson.optString("visitNum", "0"));
				// This key is capitalised "PraiseNum", unlike the other counts.
				comment.setPraiseNum(nowjson.optString("PraiseNum", "0"));
				comment.setCommentNum(nowjson.optString("commentNum", "0"));
				comment.setIspraise(nowjson.optString("isPraise", "0"));
				list.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 解析我的收藏
	 * @param key
	 * @param jsonString
	 * @return
	 */
	public static List<MyLike> convert2MyLike(String key, String jsonString) {
		List<MyLike> list = new ArrayList<MyLike>();
		try {
			JSONObject json = new JSONObject(jsonString);
			JSONArray array = json.getJSONArray(key);

			for (int i = 0; i < array.length(); i++) {
				JSONObject nowjson = array.getJSONObject(i);
				MyLike like = new MyLike();
				like.setNewsId(nowjson.getString("id"));
				like.setNewsTitle(nowjson.getString("title"));
				like.setCreatedtime(nowjson.getString("createdtime"));
				// collectionNum is a required integer, while the comment and visit counts are
				// optional strings defaulting to "0".
				like.setCollectionNum(nowjson.getInt("collectionNum"));
				like.setCommentnumber(nowjson.optString("commentNum", "0"));
				like.setVisitnumber(nowjson.optString("visitNum", "0"));
				list.add(like);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}
	/**
	 * 解析我的说说
	 * @param key
	 * @param jsonString
	 * @return
	 */
	public static List<MyTalk> convert2MyTalk(String key, String jsonString) {
		List<MyTalk> list = new ArrayList<MyTalk>();
		try {
			JSONObject json = new JSONObject(jsonString);
			JSONArray array = json.getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				JSONObject nowjson = array.getJSONObject(i);
				MyTalk talk = new MyTalk();
				talk.setNewsId(nowjson.getString("id"));
				talk.setNewsTitle(nowjson.getString("title"));
				talk.setCreatedtime(nowjson.getString("createdtime"));
				talk.setContent(nowjson.getString("content"));
				talk.setNewsId(nowjson.getString("newsid"));
				list.add(talk);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 解析提示信息
	 * @param key
	 * @param jsonString
	 * @return
	 */
	public static String convert2Message(String key, String jsonString){
		// Stays null if the string is not valid JSON or the key is absent.
		String backString = null; 
		try {
			JSONObject json = new JSONObject(jsonString);
			backString = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return backString;
	}
	/**
	 * 我的说说的具体内容解析
	 * @param key
	 * @param newsresult
	 * @return
	 */
	public static NewsContent convert2mynews(String key, String newsresult){
		NewsContent newc = new NewsContent();
		try {
			System.out.println(key);
			JSONObject json = new JSONObject(newsresult);
			// As in convert2user, the news fields sit in an object nested under key.
			JSONObject nowjson = json.getJSONObject(key);
			newc.setNewsID(nowjson.getString("id"));
			newc.setNewsTitle(nowjson.getString("title"));
			newc.setAuthor(nowjson.getString("author"));
			newc.setBasePath(nowjson.getString("basePath"));
			newc.setContent(nowjson.getString("content"));
			newc.setNewsTime(nowjson.getString("createdtime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newc;
	}

	/**
	 * 应用程序下载记录
	 * 
	 * @param jsonString
	 * @return
	 */
	public static AppDownload convert2Appdownloads(String jsonString) {

		AppDownload appDownload = new AppDownload();

		try {
			JSONObject json = new JSONObject(jsonString);
			// code is a required integer, and msg becomes the response message.
			appDownload.setCode(json.getInt("code"));
			appDownload.setResponmessage(json.getString("msg"));

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e);
		}
		return appDownload;
	}

	/**
	 * 解析新闻导航
	 * 
	 * @param jsonString
	 * @return
	 */
	public static Navigator convertlinkListNavigatorList(String jsonString) {
		// The Navigator is created only after the string parses, so malformed JSON returns null.
		// Since optString never throws, any parsed object returns a Navigator with empty strings
		// for missing fields.
		Navigator navigator = null;
		try {
			JSONObject nowjson = new JSONObject(jsonString);
			navigator = new Navigator();
			navigator.setId(nowjson.optString("id"));
			navigator.setName(nowjson.optString("name"));
			navigator.setStyle(nowjson.optString("style"));
			navigator.setPicture(nowjson.optString("picture"));
			navigator.setNtype(nowjson.optString("ntype"));
			navigator.setContent(nowjson.optString("content"));
			// Lowercase "weight" here, unlike the capitalised key in the list parser.
			navigator.setWeight(nowjson.optString("weight"));

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e);
		}
		return navigator;
	}
	
	/**
	 * 最新点赞今日评论
	 * 
	 * @param jsonString
	 * @return
	 */
	public static List<Object> convert2ReplyList(String jsonString) {
		// The result mixes two types. Each SubCommet is followed directly by the FaComment entries
		// from its reply array, so callers must check each element's type. Rows A with two replies
		// and B with none give [A, A reply 1, A reply 2, B].
		List<Object> commentlist = new ArrayList<Object>();
		try {
			JSONObject json = new JSONObject(jsonString);
			JSONArray array = json.getJSONArray("Rows");
			for (int i = 0; i < array.length(); i++) {
				 SubCommet    commet = new SubCommet();
				 JSONObject object=array.getJSONObject(i);
				 commet.setId(object.optString("id"));
				 commet.setUserid(object.optString("userid"));
				 commet.setContent(object.optString("content"));
				 commet.setNewsid(object.optString("newsid"));
				 commet.setName(object.optString("name"));
				 commet.setHeaderImg( object.optString("headerImg"));
				 commet.setCreatedtimed(object.optString("createdtime"));
				 // The parent goes in before its replies so that each group stays contiguous and
				 // in order.
				 commentlist.add(commet);
				 // optJSONArray gives null when reply is missing or not an array, so such a row
				 // contributes no replies.
				 JSONArray jsonArray=object.optJSONArray("reply");
				 if(jsonArray!=null&&jsonArray.length()>0){
					 for(int j=0;j<jsonArray.length();j++){
						 FaComment      faComment= new FaComment();
						 JSONObject suobject=jsonArray.getJSONObject(j);
						 faComment.setId(suobject.optString("id"));
						 faComment.setRname(suobject.optString("rname"));
						 faComment.setContent(suobject.optString("content"));
						 faComment.setCid(suobject.optString("cid"));
						 faComment.setName(suobject.optString("name"));
						 faComment.setHeaderImg(suobject.optString("headerImg"));
						 faComment.setCreatedtimed(suobject.optString("createdtime"));
						 commentlist.add(faComment);
					 }
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentlist;
	}
	
	
	/**
	 * 查询所有筹款信息
	 * @param jsonString
	 * @return
	 */
	public  static  List<PoProjectBean> convertPoProjectBeans(String jsonString) {
		List<PoProjectBean> list = new ArrayList<PoProjectBean>();
		try {
			// Here the whole string is a top-level JSON array, not an object wrapping one.
			JSONArray array= new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				JSONObject nowjson = array.getJSONObject(i);
				PoProjectBean project=new PoProjectBean();
				project.setProjectCode(nowjson.getString("code"));
				project.setProjiectName(nowjson.getString("name"));
				project.setProectMainPic(nowjson.getString("MainPicture"));
				// weight must be an integer; the detail parser reads Details instead.
				project.setProjectWeight(nowjson.getInt("weight"));
				list.add(project);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e);
		}
		return list;
	}
	
	/**
	 * 查询项目的详情
	 * @param jsonString
	 * @return
	 */
	public static PoProjectBean convertPoProjectBean(String jsonString) {
		// Stays null when the string is not valid JSON; a parsed object with a missing field
		// returns a partly filled bean.
		PoProjectBean project=null;
		try {
			JSONObject nowjson = new JSONObject(jsonString);
			project=new PoProjectBean();
			project.setProjectCode(nowjson.getString("code"));
			project.setProjiectName(nowjson.getString("name"));
			project.setProectMainPic(nowjson.getString("MainPicture"));
			project.setProjectDetails(nowjson.getString("Details"));
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e);
		}
		return   project;
	}
	
	/**
	 * 筹款的列表
	 * @param key
	 * @param jsonString
	 * @return
	 */
	public static List<MyDonate> convert2MyDonate(String key , String jsonString) {
		List<MyDonate> list = new ArrayList<MyDonate>();
		try {
			JSONObject json = new JSONObject(jsonString);
			// The donation rows come from the array under key.
			JSONArray array = json.getJSONArray(key);

			for (int i = 0; i < array.length(); i++) {
				JSONObject nowjson = array.getJSONObject(i);
				MyDonate donate = new MyDonate();
				// Keys mix capitalised names (Code, PayType, State, ItemCode, ItemName, Price)
				// with lowercase ones (phone, realName, createdTime) and must match exactly.
				donate.setCode(nowjson.getString("Code"));
				// PayType must be an integer, while Price is kept as a string.
				donate.setPayType( nowjson.getInt("PayType"));
				donate.setState(nowjson.getString("State"));
				donate.setItemCode(nowjson.getString("ItemCode"));
				donate.setItemName(nowjson.getString("ItemName"));
				donate.setPrice(nowjson.getString("Price"));
				donate.setPhone(nowjson.getString("phone"));
				donate.setRealName(nowjson.getString("realName"));
				donate.setCreatedTime(nowjson.getString("createdTime"));
				list.add(donate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
