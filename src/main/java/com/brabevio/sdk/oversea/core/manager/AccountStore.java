/*
 * Holds the current session's login and user data in memory, and a persistent list of
 * account-password pairs in the preferences store "tr_sdk_account_list". saveAccount writes a pair
 * and records that account as the latest under "late_account" in the core's shared prefs, while
 * findAccount, getAccountList and removeAccount read or prune the same list. The single instance
 * is built lazily, and its store is opened from TSdkCore's activity, so TSdkCore must already hold
 * an activity before the first getInstance call.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.common.entity.UserData;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.SPHelper;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class AccountStore {
	
	private static AccountStore instance = null;
	private LoginData loginData = null;
	private UserData userData = null;
	private Gson gson = new Gson();

	/**
	 * Opened once, at construction, from whatever activity TSdkCore holds at that moment; keys are
	 * account names and values are their passwords.
	 */
	private SPHelper accountList = new SPHelper(TSdkCore.getInstance().activity, "tr_sdk_account_list");
	private AccountStore(){
	}
	
	public static AccountStore getInstance(){
		// The check and the creation both run under the class lock, so concurrent first calls
		// still produce one instance.
		synchronized (AccountStore.class) {
			if(instance == null){
				instance = new AccountStore();
			}
		}
		return instance;
	}

	public LoginData setLoginData(LoginData data){
		loginData = data;
		return loginData;
	}
	
	public UserData parseUserData(String jsonData){
		userData =  gson.fromJson(jsonData, UserData.class);
		return userData;
	}

	public void saveAccount(String account,String pwd){
		accountList.put(account, pwd);
		// The account is recorded as the latest even when it was already in the list.
		TSdkCore.getInstance().sharedPrefs.put("late_account",account);
	}
	
	public LoginData getLoginData(){
		return loginData;
	}
	
	/**
	 * 删除一个用户account
	 * @param account
	 */
	public void removeAccount(String account){
		if(accountList.contains(account)){
			accountList.remove(account);
			LogUtils.d("updateAccountList before,remove " + " -- >" + account);
		}
	}
	/**
	 * Scans every stored entry for an exact key match and returns a User built from that key and
	 * its password, or null when nothing matches or getAll returns null.
	 */
	public User findAccount(String acc){
		Map allAcount = null;
		User user = null;
		allAcount = accountList.getAll();
		if(allAcount!=null) {
			Iterator iterator = allAcount.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (((String)entry.getKey()).equals(acc)) {
					user = new User((String)entry.getKey(),(String)entry.getValue());
					break;
				}
			}
		}
		return user;
	}
	
	public ArrayList<User> getAccountList() {
		ArrayList<User> datas = new ArrayList<User>();
		// The order of the returned users follows the iteration order of the map that getAll
		// returns.
		for (Object item : accountList.getAll().entrySet()) {
			Map.Entry entity = (Map.Entry) item;
			String account = (String) entity.getKey();
			String pwd = (String) entity.getValue();
			User data = new User(account, pwd);
			datas.add(data);
		}
		return datas;
	}
}
