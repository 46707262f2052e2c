/*
 * Application subclass holding the app's global session state and its persisted settings. onCreate
 * installs the CrashHandler, creates the NetworkChecker, initialises the map manager and preloads
 * the limited-company list; the setters that save through appContext depend on it having run
 * first. In-memory fields such as search options, paging, data sources, caches and the
 * open-activity list last only as long as the process. Settings are kept as string properties in
 * PreferenceStore, reloaded on every getter call and parsed with fallback defaults. The saved
 * address list and the limited-company list are stored as JSON arrays whose keys are shared by
 * their load and save methods.
 */
package com.cyvonia.ekd.android.phone.customer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSuggestionInfo;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.store.AddressStore;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * EKD应用的全局状态与本地设置
 *
 */
public class EKDApp extends FrontiaApplication {

	public static long timestamp = 0L;
	/**
	 * Null until onCreate assigns it; every setter that passes appContext to PreferenceStore.save
	 * needs onCreate to have run first.
	 */
	private Context appContext = null;
	public NetworkChecker networkChecker = null;
	private boolean needRefresh = false;
	private boolean loggedIn = false;
	/**
	 * Constructed with this application during field initialisation; it is only initialised later
	 * in onCreate.
	 */
	public BMapManager mapManager = new BMapManager(this);
	public boolean locating = false;
	/**
	 * resetSettings sets this to 5000, not back to this initial 1000.
	 */
	private int searchRange = 1000;//搜索范围（米）
	/**
	 * Static, so the first computed ScreenMetrics is shared and reused by every later
	 * getScreenInfo call.
	 */
	private static ScreenMetrics cachedScreenInfo = null;
	private int searchRole = 0;//搜索对象：0全部，1快递员，2快递网点
	private boolean available = true;
	// 数据源
	private AddressInfo2 dataSource = new AddressInfo2();
	private AddressInfo2 backupDataSource = null;
	private DialingExpressInfo dialingExpress = null;
	private boolean syncing = false;
	private boolean startupPending = true;
	private long expireTime = -1;
	/**
	 * getCache hands out this same map, so callers share and mutate one instance.
	 */
	private HashMap cache = new HashMap();
	// 待处理消息
	private Handler pendingHandler = null;
	// Activity的引用
	private List activities = new LinkedList();
	/**
	 * Nothing in this class loads or saves this list; it only holds what setCachedList stores.
	 */
	private List cachedList = null;
	private int companyIndex = 0;
	private HashMap companyMap = null;
	/**
	 * Each element is a HashMap with "companyid" and "companyname", the shape used by
	 * loadLimitCompanies and saveCompanyList.
	 */
	private List limitCompanies = null;
	/**
	 * JSON-array text form of the limited companies; saveCurrentLimitCompany persists it only when
	 * it is non-null.
	 */
	private String limitableCompanyJson = null;
	// 搜索关键字
	private String searchKeyword;
	// 分页
	private int pageIndex = 0;
	private int pageSize = 0;
	private HashMap extraInfo = new HashMap();
	// 本地存取地址列表
	private List addressList;
	private boolean authorized = false;
	
	private Handler uiHandler;
	
	public final Handler getUiHandler() {
		return uiHandler;
	}

	public final void setUiHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}

	public final boolean isAuthorized() {
		return authorized;
	}

	public final void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final String getSearchKeyword() {
		return searchKeyword;
	}

	public final void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	// 用户图像下载
	private ImageLoader imageLoader = null;
	
	/**
	 * Activities already finishing are pruned before the new one is appended. No duplicate check
	 * is made, so registering the same activity twice stores it twice.
	 */
	public final void addActivity(Activity activity) {
		for (Iterator it = activities.iterator(); it.hasNext();) {
			if (((Activity) it.next()).isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	/**
	 * finish is called on each activity before the list is emptied, so later calls start from an
	 * empty list.
	 */
	public final void finishActivities(){
		for (Object object : activities) {
			((Activity)object).finish();
		}
		activities.clear();
	}

	/**
	 * Static, so one ServerConfig is shared by the whole process.
	 */
	private static ServerConfig session = new ServerConfig();
	public static ServerConfig getSession() {
		return session;
	}

	/**
	 * Lazily loads the stored JSON once. A null or empty string yields an empty list, and "[]"
	 * parses to an empty list too. Fields missing from an entry become "" through optString. On a
	 * JSONException, addressList stays null, so this call returns null and the next call parses
	 * again.
	 */
	public final List getAddressList() {
		if (addressList == null) {
			String json = loadAddressJson();
			if (json != null && !"".equals(json)) {
				try {
					JSONArray addresses = new JSONArray(json);
					List addrs = new ArrayList();
					for (int i = 0; i < addresses.length(); i++) {
						JSONObject obj = addresses.getJSONObject(i);
						AddressInfo info = new AddressInfo();
						info.setAddressId(obj.optString("addressid"));
						info.setName(obj.optString("name"));
						info.setProvince(obj.optString("province"));
						info.setCity(obj.optString("city"));
						info.setDistrict(obj.optString("district"));
						info.setAddress(obj.optString("address"));
						info.setPhone(obj.optString("phoneno"));
						info.setPostcode(obj.optString("postcode"));
						addrs.add(info);
					}
					addressList = addrs;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				addressList = new ArrayList();
			}
		}
		return addressList;
	}

	/**
	 * Returns null when "address_list" has never been saved.
	 */
	public final String loadAddressJson() {
		Properties store = new AddressStore().load(getApplicationContext());
		String v = store.getProperty("address_list", null);
		return v;
	}

	public final void saveAddressJson(String json) {
		new AddressStore().save(getApplicationContext(), "address_list", json);
	}

	/**
	 * Replaces the cached list and then persists it with the same keys getAddressList reads, such
	 * as phone under "phoneno". Elements must be AddressInfo, or the cast throws. If a put fails,
	 * the partially filled object is still appended.
	 */
	public final void saveAddressList(List addresses) {
		this.addressList = addresses;
		JSONArray array = new JSONArray();
		for (Object obj : addresses) {
			JSONObject json = new JSONObject();
			try {
				json.put("addressid", ((AddressInfo) obj).getAddressId());
				json.put("name", ((AddressInfo) obj).getName());
				json.put("province", ((AddressInfo) obj).getProvince());
				json.put("city", ((AddressInfo) obj).getCity());
				json.put("district", ((AddressInfo) obj).getDistrict());
				json.put("address", ((AddressInfo) obj).getAddress());
				json.put("phoneno", ((AddressInfo) obj).getPhone());
				json.put("postcode", ((AddressInfo) obj).getPostcode());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(json);
		}
		saveAddressJson(array.toString());
	}

	/**
	 * Builds one HashMap per array element. opt returns null for a missing key, so that map value
	 * is null. An absent property gives an empty list, and the "" written by resetLimitCompany
	 * fails to parse, so it also gives an empty list. Entries parsed before a JSONException stay
	 * in the list.
	 */
	private List loadLimitCompanies() {
		List limitCompanyList = new ArrayList();
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(this);
		String j = p.getProperty("limitable_company");
		if (j != null) {
			try {
				JSONArray ja = new JSONArray(j);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					HashMap jmap = new HashMap();
					jmap.put("companyid", jo.opt("companyid"));
					jmap.put("companyname", jo.opt("companyname"));
					limitCompanyList.add(jmap);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Logger.log("GetLimitCompanyList", j);
		}
		return limitCompanyList;
	}

	@Override
	public void onCreate() {
		// The CrashHandler is installed before the remaining setup, so an uncaught exception in
		// any later step reaches it.
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		appContext = getApplicationContext();
		// 网络状态检查
		networkChecker = new NetworkChecker(appContext);
		mapManager.init(null);// 百度地图SDK初始化
		// Preloads the list from storage whether or not the remember flag is set.
		limitCompanies = loadLimitCompanies();
	}

	public final List getCachedList() {
		return cachedList;
	}

	public final void setCachedList(List cachedList) {
		this.cachedList = cachedList;
	}

	public final int getCompanyIndex() {
		return companyIndex;
	}

	public final void setCompanyIndex(int companyIndex) {
		this.companyIndex = companyIndex;
	}

	public final HashMap getCompanyMap() {
		return companyMap;
	}

	public final void setCompanyMap(HashMap companyMap) {
		this.companyMap = companyMap;
	}

	public final long getExpireTime() {
		return expireTime;
	}

	public final void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public final HashMap getCache() {
		return cache;
	}

	public final boolean isStartupPending() {
		return startupPending;
	}

	public final void enableStartup() {
		startupPending = true;
	}

	// 重置为默认
	public final void resetSettings() {
		PreferenceStore ps = new PreferenceStore();
		ps.clear(getApplicationContext());
		needRefresh = false;
		searchRange = 5000;
		limitableCompanyJson = null;
		available = true;
	}

	/**
	 * Returns the handler and clears the field, so each pending handler is handed out at most
	 * once.
	 */
	public final Handler takePendingHandler() {
		Handler ph = pendingHandler;
		pendingHandler = null;
		return ph;
	}

	public final boolean isDownloadRun() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(getApplicationContext());
		// A missing key defaults to "false"; Boolean.valueOf yields true only for the text "true",
		// ignoring case.
		String r = p.getProperty("is_download_run", String.valueOf(false));
		return Boolean.valueOf(r);
	}

	public final void setDownloadRun(boolean isRun) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(getApplicationContext(), "is_download_run", String.valueOf(isRun));
	}

	public final boolean isSilentDownloadRun() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(getApplicationContext());
		String r = p.getProperty("is_silent_download_run", String.valueOf(false));
		return Boolean.valueOf(r);
	}

	public final void setSilentDownloadRun(boolean isRun) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(getApplicationContext(), "is_silent_download_run", String.valueOf(isRun));
	}

	public final boolean isSendExpressesMap() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(getApplicationContext());
		// Unlike the download flags, a missing key defaults to true.
		String r = p.getProperty("is_send_expresses_map", "true");
		return Boolean.valueOf(r);
	}

	public final void setSendExpressesMap(boolean isRun) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(getApplicationContext(), "is_send_expresses_map", String.valueOf(isRun));
	}

	public final HashMap getExtraInfo() {
		return extraInfo;
	}

	public final void setExtraInfo(HashMap extraInfo) {
		this.extraInfo = extraInfo;
	}

	public final ImageLoader getImageLoader() {
		return imageLoader;
	}

	public final void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public final AddressInfo2 getDataSource() {
		return dataSource;
	}

	public final void setDataSource(AddressInfo2 dataSource) {
		this.dataSource = dataSource;
	}

	public final AddressInfo2 getBackupDataSource() {
		return backupDataSource;
	}

	public final DialingExpressInfo getDialingExpress() {
		return dialingExpress;
	}

	public final void setBackupDataSource(AddressInfo2 backupDataSource) {
		this.backupDataSource = backupDataSource;
	}

	public final void setDialingExpress(DialingExpressInfo dialingExpress) {
		this.dialingExpress = dialingExpress;
	}

	public final long getCompanyListVersion() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(this);
		String version = p.getProperty("companylist_version");
		// A missing value gives 0; a stored value that isn't numeric makes Long.parseLong throw
		// NumberFormatException to the caller.
		return version != null ? Long.parseLong(version) : 0;
	}

	public final void setCompanyListVersion(long version) {
		// 0 and -1 are never stored, so calling with either keeps the previously saved version.
		if (version != 0 && version != -1) {
			PreferenceStore ps = new PreferenceStore();
			ps.save(appContext, "companylist_version", Long.toString(version));
		}
	}

	public final long getDistrictVersion() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(this);
		// A missing key reads as "0", which the check below raises to the floor constant.
		String version = p.getProperty("district_version", "0");
		long ret = Long.parseLong(version);
		// Any stored version below this constant is replaced by it, so the result is never
		// smaller.
		if (ret < 5120459291957919745L)
			ret = 5120459291957919745L;
		return ret;
	}

	public final void setDistrictVersion(long version) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(appContext, "district_version", String.valueOf(version));
	}

	public final String getLimitableCompanyJson() {
		// With the remember flag set, the in-memory JSON is overwritten by the stored value, and
		// becomes null if none was saved.
		if (isRememberLimited()) {
			PreferenceStore ps = new PreferenceStore();
			Properties p = ps.load(this);
			limitableCompanyJson = p.getProperty("limitable_company");
		}
		return limitableCompanyJson;
	}

	public final void setLimitableCompanyJson(String limitableCompanyJson) {
		this.limitableCompanyJson = limitableCompanyJson;
	}

	// 通过反射读取系统内部的状态栏高度资源，失败时返回0
	public final int getStatusBarHeight() {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int statusBarHeight = 0;
		try {
			// The field on the internal dimen class holds a resource id, which
			// getDimensionPixelSize then turns into pixels for the current display.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
		}
		return statusBarHeight;
	}

	public final ScreenMetrics getScreenInfo() {
		// The first result is kept for the process lifetime, so the height and width are not
		// recomputed later, even if the display metrics change.
		if (cachedScreenInfo != null) {
			return cachedScreenInfo;
		} else {
			int statusBarHeight = getStatusBarHeight();
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Constructor order is height, width, then status-bar height.
			ScreenMetrics screenInfo = new ScreenMetrics(metrics.heightPixels, metrics.widthPixels, statusBarHeight);
			cachedScreenInfo = screenInfo;
			cachedScreenInfo = screenInfo;
			return screenInfo;
		}
	}

	public final boolean isRememberLimited() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(this);
		String limitable_company = p.getProperty("remember_limited");
		// A missing key gives null, which parseBoolean treats as false.
		return Boolean.parseBoolean(limitable_company);
	}

	public final void setRememberLimited(boolean isChecked) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(appContext, "remember_limited", Boolean.toString(isChecked));
	}

	public final boolean isImgDownloadLimited() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(this);
		String imgDownloadLimited = p.getProperty("img_download_limited");
		return Boolean.parseBoolean(imgDownloadLimited);
	}

	public final void setImgDownloadLimited(boolean isChecked) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(appContext, "img_download_limited", Boolean.toString(isChecked));
	}

	public final void resetLimitCompany() {
		PreferenceStore ps = new PreferenceStore();
		// Writes an empty string rather than removing the key, so loadLimitCompanies then returns
		// an empty list, and getLimitableCompanyJson returns "" while the remember flag is set.
		ps.save(appContext, "limitable_company", "");
	}

	public final void saveCurrentLimitCompany() {
		if (limitableCompanyJson != null) {
			Logger.log("saveCurrentLimitCompany", limitableCompanyJson);
			PreferenceStore ps = new PreferenceStore();
			ps.save(appContext, "limitable_company", limitableCompanyJson);
		}
	}

	/**
	 * The caller's list becomes the in-memory list and its JSON form always replaces
	 * limitableCompanyJson; storage is written only when isRememberCompany is true. Elements must
	 * be HashMap, or the cast throws.
	 */
	public final void saveCompanyList(List limitCompanyList, boolean isRememberCompany) {
		this.limitCompanies = limitCompanyList;
		JSONArray limitCompanyArray = new JSONArray();
		for (int i = 0; i < limitCompanyList.size(); i++) {
			JSONObject json = new JSONObject();
			try {
				json.put("companyid", ((HashMap) limitCompanyList.get(i)).get("companyid"));
				json.put("companyname", ((HashMap) limitCompanyList.get(i)).get("companyname"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			limitCompanyArray.put(json);
		}
		Logger.log("SaveCompanyList", limitCompanyArray.toString() + " isSave:" + isRememberCompany);
		limitableCompanyJson = limitCompanyArray.toString();
		if (isRememberCompany) {
			Logger.log("saveCurrentLimitCompany", "isRememberCompany:" + isRememberCompany);
			PreferenceStore ps = new PreferenceStore();
			ps.save(appContext, "limitable_company", limitableCompanyJson);
		}
	}

	public final void saveSearchPoiHistory(ArrayList searchPoiHistory){
		// A null list leaves the stored history untouched. Otherwise the whole stored history is
		// replaced, and an entry whose put fails is left out of the array.
		if(searchPoiHistory != null){
			JSONArray array = new JSONArray();
			for (int i = 0; i < searchPoiHistory.size(); i++) {
				JSONObject json = new JSONObject();
				try {
					json.put("key", ((MKSuggestionInfo)searchPoiHistory.get(i)).key);
					json.put("city", ((MKSuggestionInfo)searchPoiHistory.get(i)).city);
					array.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			PreferenceStore ps = new PreferenceStore();
			ps.save(getApplicationContext(), "search_poi_history", array.toString());
		}
	}
	
	public final String getSearchPoiHistory(){
		PreferenceStore ps = new PreferenceStore();
		// Returns "" when no history has been saved.
		String searchPoiHistory = ps.load(getApplicationContext()).getProperty("search_poi_history", "");
		return searchPoiHistory;
	}

	/**
	 * With the remember flag set, the list is reloaded from storage on every call; otherwise the
	 * list set by onCreate or saveCompanyList is returned.
	 */
	public final List getLimitCompanies() {
		if (isRememberLimited())
			limitCompanies = loadLimitCompanies();
		return limitCompanies;
	}

	public final void clearLimitCompanies() {
		// Empties the list object in place, so a list passed to saveCompanyList is emptied for its
		// caller too, while stored preferences stay unchanged.
		limitCompanies.clear();
	}

	public final int getVersionCode() {
		PackageManager manager = getPackageManager();
		int code;
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// -2 marks that the package could not be found.
			code = -2;
		}
		return code;
	}

	public final String getVersionName() {
		PackageManager manager = getPackageManager();
		String ret = null;
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			ret = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			ret = null;
		}
		return ret;
	}

	public final boolean isAvailable() {
		return available;
	}

	public final void setAvailable(boolean available) {
		this.available = available;
	}

	public final void setSearchRange(int searchRange) {
		this.searchRange = searchRange;
	}

	public final int getSearchRange() {
		return searchRange;
	}

	public final void setSearchRole(int searchRole) {
		this.searchRole = searchRole;
	}

	public final int getSearchRole() {
		return searchRole;
	}

	public final void setBindDeviceId(String bindDeviceId) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(appContext, "bind_device_id", bindDeviceId);
	}

	public final String getBindDeviceId() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(this);
		return p.getProperty("bind_device_id");
	}

	public final void setUserId(String userId) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(appContext, "user_id", userId);
	}

	public final String getUserId() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(this);
		return p.getProperty("user_id");
	}

	public final void setApkDownloaded(boolean isDownloaded) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(getApplicationContext(), "is_apk_downloaded", String.valueOf(isDownloaded));
	}

	public final void setApkDownloadPath(String path) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(getApplicationContext(), "apk_download_path", path);
	}

	public final void setPushUserId(String pushUserId) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(appContext, "push_user_id", pushUserId);
	}

	public final String getPushUserId() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(this);
		return p.getProperty("push_user_id");
	}

	public final void setBindMainUserPhone(String bindPhoneNum) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(getApplicationContext(), "bind_main_user_phonenum", bindPhoneNum);
	}

	/* 注册/登录成功：记下手机号并标记为已登录 */
	public final void login(String phone) {
		setBindMainUserPhone(phone);
		loggedIn = true;
	}

	public final String getBindMainUserPhone() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(this);
		return p.getProperty("bind_main_user_phonenum");
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final int getMainUserSex() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(this);
		int sex = 0;
		try {
			// A missing key makes parseInt throw on null, and non-numeric text throws as well;
			// both leave sex at 0.
			sex = Integer.parseInt(p.getProperty("main_user_sex"));
		} catch (Exception e) {
		}
		return sex;
	}

	public final void setMainUserSex(int sex) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(appContext, "main_user_sex", Integer.toString(sex));
	}

	public final String getMainUserName() {
		PreferenceStore ps = new PreferenceStore();
		Properties p = ps.load(this);
		return p.getProperty("main_user_name");
	}

	public final void setMainUserName(String mainUserName) {
		PreferenceStore ps = new PreferenceStore();
		ps.save(appContext, "main_user_name", mainUserName);
	}
}
