/*
 * Holds app-wide constants and one shared instance that wraps a private SharedPreferences file.
 * The constants are the server base path (read from a system property, with a fallback), the page
 * and image URLs derived from it, and broadcast action strings. getInstance must run first,
 * because its constructor fills the static preference and editor fields that every getter and
 * setter uses. Typed setters write through the one editor and commit at once; typed getters fall
 * back to the caller's default. Named accessors fix a key and default for each profile field, and
 * the cache methods prefix stored text with the current date so that a read on a different date
 * returns an empty string.
 */
package com.jalrifen.mingong.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MinGongConfig {
	private static MinGongConfig instance;
	public static final boolean DEBUG = true;// APP调试用的属性
	private static final String CONFIG_NAME = "com.jalrifen.mingong";
	/**
	 * Read once, when the class loads; URL and IMGURL_HEAD below are joined from it during that
	 * same initialization, so assigning HTTP_PATH later leaves them unchanged.
	 */
	public static String HTTP_PATH = System.getProperty("mingong.http_path", "http://203.0.113.10:9191/");
	
	public static String URL = HTTP_PATH + "project/migrantworkers/app.jsp";
	public static String IMGURL_HEAD = HTTP_PATH + "project/logo/account/";
	private static Context con;
	public static final String iconpath = "/mingong.jpg";
	public static final String SHARE_TEXT = "您的好友分享了一个超好的app给您哦，赶快去下载吧";
	public static final String SHARE_APP_DOWNLOADURL = "";
	public static final String TELNUMBER = "053100000000";
	public static final String LOGINSUCCESS = "com.jalrifen.mingong.loginsuccess"; 
	public static final String REGISTSUCCESS = "com.jalrifen.mingong.registsuccess"; 
	public static final String RECEIVERTAG = "com.jalrifen.mingong.receiver";
	/**
	 * Only the first call's context is used; later calls with any other context return the same
	 * instance and leave con as it was.
	 */
	public static final MinGongConfig getInstance(Context context) {
		if (instance == null) {
			instance = new MinGongConfig(context);
			con=context;
		}
		return instance;
	}

	/**
	 * Static and shared by every instance; the constructor must assign these before any get or set
	 * method runs.
	 */
	private static SharedPreferences preference = null;
	private static SharedPreferences.Editor edit = null;

	private MinGongConfig(Context context) {
		preference = context.getSharedPreferences(CONFIG_NAME,
				Context.MODE_PRIVATE);
		// One editor is reused for every write; each setter commits straight after its put, so no
		// edits pile up between calls.
		edit = preference.edit();
		init();
	}

	private static void init() {
		
	}

	/**
	 * Clears only the instance reference; preference and edit stay assigned, and the next
	 * getInstance builds a new instance over the same preference file.
	 */
	public void destory() {
		instance = null;
	}

	/**
	 * 将布尔型数据放入sharedpreferences
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean setBoolean(String key, boolean value) {
		edit.putBoolean(key, value);
		// commit writes synchronously and returns whether the write succeeded; the named setters
		// below discard this result.
		return edit.commit();
	}

	/**
	 * 将浮点型数据放入sharedpreferences
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean setFloat(String key, float value) {
		edit.putFloat(key, value);
		return edit.commit();
	}

	/**
	 * 将整型型数据放入sharedpreferences
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean setInt(String key, int value) {
		edit.putInt(key, value);
		return edit.commit();
	}

	/**
	 * 将长整型型数据放入sharedpreferences
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean setLong(String key, long value) {
		edit.putLong(key, value);
		return edit.commit();
	}

	/**
	 * 将字符串型型数据放入sharedpreferences
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean setString(String key, String value) {
		edit.putString(key, value);
		return edit.commit();
	}

	/**
	 * 获取指定key所对应的Boolean值,如果未找到,则返回默认值
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		// Returns defaultValue only when the key is absent from the file.
		return preference.getBoolean(key, defaultValue);
	}

	/**
	 * 获取指定key所对应的float值,如果未找到,则返回默认值
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public float getFloat(String key, float defaultValue) {
		return preference.getFloat(key, defaultValue);
	}

	/**
	 * 获取指定key所对应的int值,如果未找到,则返回默认值
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public int getInt(String key, int defaultValue) {
		return preference.getInt(key, defaultValue);
	}

	/**
	 * 获取指定key所对应的long值,如果未找到,则返回默认值
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public long getLong(String key, long defaultValue) {
		return preference.getLong(key, defaultValue);
	}

	/**
	 * 获取指定key所对应的String值,如果未找到,则返回默认值
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getString(String key, String defaultValue) {
		return preference.getString(key, defaultValue);
	}

	public void setAppFirst(boolean hasfirst) {
		setBoolean("AppFirst", hasfirst);
	}

	public boolean isAppFirst() {
		// Defaults to true, so a fresh install with no stored key counts as the first run until
		// setAppFirst(false) is called.
		return getBoolean("AppFirst", true);
	}
	public void setPersonal(boolean person) {
		setBoolean("personal", person);
	}
	public boolean isPerson() {
		// Defaults to true when never set, unlike isLing below, which defaults to false.
		return getBoolean("personal", true);
	}
	public void setLing(boolean ling) {
		setBoolean("ling", ling);
	}
	public boolean isLing() {
		return getBoolean("ling", false);
	}
	public void setUid(String uid) {
		setString("uid", uid);
	}

	public String getUid() {
		// An empty string is returned when no uid has been stored; the other string accessors
		// follow the same rule.
		return getString("uid", "");
	}
	public void setId(String id) {
		setString("id", id);
	}

	public String getId() {
		return getString("id", "");
	}
	
	public void setImgUrl(String imgUrl) {
		setString("imgurl", imgUrl);
	}

	public String getImgUrl() {
		return getString("imgurl", "");
	}
	public String getAccount() {
		return getString("account", "");
	}

	public void setAccount(String name) {
		setString("account", name);
	}
	
	public void setCompanyName(String name) {
		setString("companyname", name);
	}

	public String getCompanyName() {
		return getString("companyname", "");
	}
	
	public void setArea(String name) {
		setString("area", name);
	}

	public String getArea() {
		return getString("area", "");
	}
	
	public void setQiyehangye(String name) {
		setString("qiyehangye", name);
	}

	public String getQiyehangye() {
		return getString("qiyehangye", "");
	}
	public void setgongzuoxingzhi(String name) {
		setString("gongzuoxingzhi", name);
	}

	public String getgongzuoxingzhi() {
		return getString("gongzuoxingzhi", "");
	}
	public void setjigouhaoma(String name) {
		setString("jigouhaoma", name);
	}

	public String getjigouhaoma() {
		return getString("jigouhaoma", "");
	}
	
	public void setGongzuojingyan(String name) {
		setString("gongzuojingyan", name);
	}

	public String getGongzuojingyan() {
		return getString("gongzuojingyan", "");
	}
	public void setxinzi(String name) {
		setString("xinzi", name);
	}

	public String getxinzi() {
		return getString("xinzi", "");
	}
	public void setFuli(String name) {
		setString("fuli", name);
	}

	public String getFuli() {
		return getString("fuli", "");
	}
	public void setXueli(String name) {
		setString("xueli", name);
	}

	public String getXueli() {
		return getString("xueli", "");
	}
	public void setQiyexingzhi(String name) {
		setString("qiyexingzhi", name);
	}

	public String getQiyexingzhi() {
		return getString("qiyexingzhi", "");
	}
	public void setQiyeguimo(String name) {
		setString("qiyeguimo", name);
	}
	public String getQiyeguimo() {
		return getString("qiyeguimo", "");
	}

	public void setQiyeleixing(String name) {
		setString("qiyeleixing", name);
	}
	public String getQiyeleixing() {
		return getString("qiyeleixing", "");
	}
	public void setHangyeleibie(String name) {
		setString("hangyeleibie", name);
	}
	public String getHangyeleibie() {
		return getString("hangyeleibie", "");
	}
	public void setZhiweleibie(String name) {
		setString("zhiweleibie", name);
	}
	public String getZhiweleibie() {
		return getString("zhiweleibie", "");
	}
	public void setShulianchengdu(String name) {
		setString("shulianchengdu", name);
	}
	public String getShulianchengdu() {
		return getString("shulianchengdu", "");
	}
	public void setJinengleibie(String name) {
		setString("jinengleibie", name);
	}
	public String getJinengleibie() {
		return getString("jinengleibie", "");
	}
	public void setzhuanyeleibie(String name) {
		setString("zhuanyeleibie", name);
	}
	public String getzhuanyeleibie() {
		return getString("zhuanyeleibie", "");
	}
	public void setGongzhong(String name) {
		setString("gongzhong", name);
	}
	public String getGongzhong() {
		return getString("gongzhong", "");
	}
	public void setZhiwei(String name) {
		setString("zhiwei", name);
	}
	public String getZhiwei() {
		return getString("zhiwei", "");
	}
	
	public void setZhicheng(String name) {
		setString("zhicheng", name);
	}
	public String getZhicheng() {
		return getString("zhicheng", "");
	}
	public void setqiwanghangye(String name) {
		setString("qiwanghangye", name);
	}
	public String getqiwanghangye() {
		return getString("qiwanghangye", "");
	}
	public void setsuoxuezhaunye(String name) {
		// Both the setter and the getter use the key "suoxuezhuanye", so a stored value reads back
		// unchanged.
		setString("suoxuezhuanye", name);
	}
	public String getsuoxuezhaunye() {
		return getString("suoxuezhuanye", "");
	}
	public void setUsername(String name) {
		setString("username", name);
	}
	public String getUsername() {
		return getString("username", "");
	}
	public void setPwd(String name) {
		setString("pwd", name);
	}
	public String getPwd() {
		return getString("pwd", "");
	}
	public void setRemember(boolean remember) {
		setBoolean("remember", remember);
	}

	public boolean getremember() {
		return true;
	}
	public void setuserinfo(String info){
		setString("userinfo", info);
	}
	public String getuserinfo(){
		return getString("userinfo", "");
	}
	public void setNews(String info){
		setString("news", info);
	}
	public String getNews(){
		// This fixed message is shown when no news text has been stored yet.
		return getString("news", "更多的职位招聘信息，就在尽心进职");
	}
	/**
	 * 设置性别信息
	 * @param info
	 */
	public void setSexInfo(String info){
		setString("sexs", info);
	}
	/**
	 * 获取性别信息
	 * @return
	 */
	public String getSexInfo(){
		return getString("sexs", "");
	}
	public void setShangGang(String shanggang){
		setString("shanggang", shanggang);
	}
	public String getShangGang(){
		return getString("shanggang", "");
	}
	public void setPersonalInfo(String info){
		setString("personalinfo", info);
	}
	public String getPersonalInfo(){
		return getString("personalinfo", "");
	}
	public void setCompanyInfo(String cominfo){
		setString("cominfo", cominfo);
	}
	public String getCompanyInfo(){
		return getString("cominfo", "");
	}
	public void setCacheJiGou(String info){
		
		// Stored with the date prefix and read back through removeTime, so the value is only
		// returned on the day it was written.
		setString("cachejigou", addTime(info));
	}
	public String getCacheJiGou(){
		String cached =getString("cachejigou", "");
		return removeTime(cached);
	}
	// 在缓存内容前加上当天日期
	private String addTime(String info)
	{
		// Empty input is stored without a prefix and reads back as empty; a null info throws
		// NullPointerException here. For example, with current date D and info "abc", the stored
		// text is "Dabc".
		if (info.length()!=0) {
			info=Util.getCurrentDate()+info;			
		}
		return info;
	}
	// 去掉当天日期前缀；不是当天的缓存视为失效
	private String removeTime(String info)
	{
		if (info.length()!=0) {
			// On the same day, "Dabc" starts with D and is trimmed to "abc"; on a later day the
			// prefix differs, so the branch below returns "".
			if (info.startsWith(Util.getCurrentDate())) {
				info=info.substring(Util.getCurrentDate().length());			
			}else {
				// A stale entry is discarded only in the returned value; it stays in the
				// preference file until it is overwritten.
				info="";
			}
		}
		return info;
	}
	public void setCache(String info,String cachetag){
		// cachetag is used directly as the preference key, so it shares one namespace with the
		// named keys above; a tag of "uid" would overwrite the stored uid.
		setString(cachetag, addTime(info));
	}
	public String getCache(String cachetag){
		String cached =getString(cachetag, "");
		return  removeTime(cached);
	}
}
