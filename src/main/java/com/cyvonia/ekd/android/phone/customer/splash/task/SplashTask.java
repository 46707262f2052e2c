/*
 * Handles the server's startup check and moves the user to the next screen. An OK response, or
 * retcode 105 with verifycellphone set, goes to proceedAfterCheck. That method picks the guide or
 * main Activity, compares district versions and may start a DistrictDataTask, then either
 * navigates directly or first offers a software update. Division data is loaded from the internal
 * file or the bundled asset into the application before each navigation. Retcodes 101, 102, 105
 * and 106 otherwise reset settings and restart the splash screen before killing the process; any
 * other failure shows an exit dialog.
 */
package com.cyvonia.ekd.android.phone.customer.splash.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.activity.LoginActivity;
import com.cyvonia.ekd.android.phone.customer.activity.LoginBindActivity;
import com.cyvonia.ekd.android.phone.customer.activity.RegisterActivity;
import com.cyvonia.ekd.android.phone.customer.activity.SplashActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.queryfreight.AddressNode;
import com.cyvonia.ekd.android.phone.customer.tutorial.GuideActivity;
import com.cyvonia.ekd.android.phone.customer.util.ActivityManager;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.TemplateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面任务，根据服务器的验证结果进入下一个Activity
 */
public final class SplashTask extends BaseRequestTask {

  Context context = null;
  EKDApp app = null;

  /**
   * 服务器会话
   */
  private ServerConfig serverConfig = null;

  /**
   * 当可以进入其他页面时向主活动发送消息
   */
  private Handler handler = null;

  /**
   * 对话框
   */
  private AlertDialog.Builder dialogBuilder = null;

  /**
   * 错误对话框
   */
  public Dialog errorDialog = null;

  private ImageLoader imageLoader = null;

  private boolean requested = false;

  /**
   * app must be non-null because its session is read immediately. Cancelling the error dialog
   * finishes the context as an Activity through ExitListener.
   */
  public SplashTask(Context context, EKDApp app, Handler handler,
                    int requestCode, int sourceType, String arg) {
    super(context, null, null);
    this.context = context;
    this.app = app;
    this.serverConfig = this.app.getSession();
    this.preferences = new PreferenceStore();
    this.handler = handler;
    dialogBuilder = new AlertDialog.Builder(context);
    dialogBuilder.setCancelable(true);
    dialogBuilder.setOnCancelListener(new ExitListener(this.context));
    this.requestCode = requestCode;
    this.sourceType = sourceType;
    this.arg = arg;
  }

  private PreferenceStore preferences = null;

  /**
   * 主页面需要传过来的参数
   */
  private String arg = null;
  private int requestCode = 0;
  private int sourceType = 0;

  /**
   * Same reordering as in DistrictDataTask: code "0" nodes are moved to the front in order, and
   * their count is returned as the company index.
   */
  private static int arrangeDivisions(List<AddressNode> divisions,
                                      HashMap<Integer, AddressNode> map) {
    int compIndex = 0;
    for (int i = 0; i < divisions.size(); i++) {
      AddressNode division = divisions.get(i);
      if ("0".equals(division.getCode())) {
 // 如果已上升为最高级树头（公司节点）应排序到数据列表头部
        divisions.remove(i);
        divisions.add(compIndex, division);
        compIndex++;
        continue;
      }
      AddressNode parentNode = map.get(Integer.valueOf(division.getCode()));
      if (parentNode != null) {
        division.setParent(parentNode);
      }
    }
    return compIndex;
  }

  private static HashMap<Integer, AddressNode> buildCodeMap(List<AddressNode> divisions) {
    HashMap<Integer, AddressNode> map = new HashMap<Integer, AddressNode>();
    for (int i = 0; i < divisions.size(); i++) {
      map.put(Integer.valueOf(divisions.get(i).getId()), divisions.get(i));
    }
    return map;
  }

  /**
   * Sends the device ID and the local district version as a UTF-8 JSON POST. DistrictDataTask only
   * applies the reply if its version exceeds the value passed here. The inherited params are
   * forwarded as extra parameters.
   */
  private void requestDistrictUpdate(long version) {
    JSONObject json = new JSONObject();

    try {
      json.put("deviceid", app.getBindDeviceId());
      json.put("version", version);
    } catch (Exception e) {
      e.printStackTrace();
    }

    StringEntity entity = null;
    try {
      entity = new StringEntity(json.toString(), "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }

    Logger.log("DistrictUpdate", json.toString());

    // 开始向服务器请求
    HttpPost post = new HttpPost(this.serverConfig.buildUrl(ApiEndpoint.DistrictUpdate));
    post.setEntity(entity);
    new DistrictDataTask(app, params, version).execute(new HttpRequest(post));
  }

  /**
   * 软件更新的下载地址
   */
  String updateUrl = null;

  /**
   * Requires a "version" object holding "updateurl" and "cltverno". Any missing piece becomes a
   * plain Exception, which proceedAfterCheck turns into -1 so no update dialog appears. updateUrl
   * is assigned before cltverno is read, so it can be set even when this method then throws.
   */
  private int parseVersion(JSONObject res) throws Exception {
    // 用于验证Json的正确性
    if (!res.has("version")) {
      throw new Exception();
    }
    try {
      JSONObject object = res.getJSONObject("version");
      updateUrl = ServerConfig.serverUrl + object.getString("updateurl");
      return object.getInt("cltverno");
    } catch (JSONException e) {
      throw new Exception();
    }
  }

  /**
   * Fills the application's division list, company index and id map. On a JSON parse failure the
   * lists stay empty and are still stored, giving a company index of 0.
   */
  private void loadDivisionData() {
    List<AddressNode> divisions = new ArrayList<AddressNode>();
    HashMap<Integer, AddressNode> map = new HashMap<Integer, AddressNode>();

    // 先尝试从内部存储区加载数据，再从Asset中加载数据
    String dataStr = CommonUtils.readInternalFile(context,
            "admin_division_data.txt", "UTF-8");
    // Data saved by DistrictDataTask is preferred; only when the internal file is empty or absent
    // is the bundled asset read, and that asset is decoded as GBK.
    if (TextUtils.isEmpty(dataStr)) {
      dataStr = CommonUtils.readAssetText(context,
              "admin_division_data.txt", "GBK");
    }

    // A leading byte order mark is stripped so the text begins with the JSON array.
    if (dataStr != null && dataStr.startsWith("\ufeff")) {
      dataStr = dataStr.substring(1);
    }

    JSONArray dataArray = null;
    try {
      dataArray = new JSONArray(dataStr);

      if (!"".equals(dataArray)) {
        for (int i = 0; i < dataArray.length(); i++) {
          JSONObject obj = dataArray.optJSONObject(i);
          int parent = obj.optInt("parent");
          String name = obj.optString("name");
          int code = obj.optInt("code");
          String postcode = obj.optString("postcode");

          AddressNode node = new AddressNode(String.valueOf(code), name,
                  String.valueOf(parent), postcode);
          divisions.add(node);
          map.put(code, node);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Logger.log("DivisionData", dataStr);
    app.setCompanyIndex(arrangeDivisions(divisions, map));
    app.setCachedList(divisions);
    app.setCompanyMap(buildCodeMap(divisions));
  }

  /**
   * Message code sent to the caller's handler just before leaving a login, bind or register
   * screen.
   */
  private static final int NEXT_ACTIVITY = 3;

  /**
   * 加载行政区划数据，完成后进入下一个页面
   */
  public final void startNextActivity(Intent intent) {
    loadDivisionData();
    if (context instanceof SplashActivity) {
      context.startActivity(intent);
      ((SplashActivity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
      ((SplashActivity) context).finish();
    } else if (context instanceof LoginActivity) {
      context.startActivity(intent);
      ((LoginActivity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
      ((LoginActivity) context).finish();
    } else if (context instanceof LoginBindActivity) {
      context.startActivity(intent);
      ((LoginBindActivity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
      ((LoginBindActivity) context).finish();
    } else if (context instanceof RegisterActivity) {
      context.startActivity(intent);
      ((RegisterActivity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
      ((RegisterActivity) context).finish();
    }
  }

  /**
   *
   * 验证登录信息之后通知主界面
   */
  @Override
  protected final void onPostExecute(Object obj) {
	JSONObject res = (JSONObject)obj;
    // A cancelled task skips all handling but still reaches super.onPostExecute.
    if (!isCancelled()) {
      Logger.log("MobileFwd", res.toString());
      if (CommonUtils.isRetOk(res)) {
        proceedAfterCheck(res);
      } else {
        switch (res.optInt("retcode")) {
          case 101:
          case 102:
          case 105:
          case 106:
            // Retcode 105 with verifycellphone true proceeds like success so the next screen can
            // ask for phone verification. The other codes in this group take the reset path.
            if (res.optInt("retcode") == 105 && res.optBoolean("verifycellphone")) {
              proceedAfterCheck(res);
            } else {
              Toast.makeText(context, "请求失败，" + CommonUtils.getErrorMessage(res),
                      Toast.LENGTH_SHORT).show();
              // 重置参数后重新启动应用
              app.resetSettings();
              // SplashActivity is started before every Activity is finished and the process is
              // killed.
              Intent errorIntent = new Intent();
              errorIntent.setClass(context, SplashActivity.class);
              context.startActivity(errorIntent);
              ActivityManager.finishAll();
              ActivityManager.killProcess();
            }

            break;
          default:
            // 显示错误对话框
            errorDialog = dialogBuilder.setTitle(R.string.login_fail)
                    .setMessage(CommonUtils.getErrorMessageWithCode(res,
                            CommonUtils.getRetCode(res)))
                    .setView(null)
                    .setPositiveButton(R.string.dialog_exit,
                            new ExitListener(context)).show();
        }
      }
    }

    super.onPostExecute(res);
  }

  /**
   * Also called by DeviceIdTask with its own response. The image loader is shared through the
   * application first. The device ID becomes the session user ID before any navigation.
   */
  public final void proceedAfterCheck(JSONObject json) {

    imageLoader = ImageLoader.getInstance(context.getApplicationContext());
    app.setImageLoader(imageLoader);

    // 取本地跟服务器district version对比
    long localDisVersion = app.getDistrictVersion();
    long serverDisVersion = json.optLong("districtver");
    int version = app.getVersionCode();
    Intent intent = new Intent();
    // 通过此属性值判断是否已看过引导页
    boolean isShowedTutorial = Boolean.valueOf(preferences.load(context).
            getProperty("toturial", "false"));
    if (isShowedTutorial) {
      intent.setClass(context, EKDActivity.class);
    } else {
      intent.setClass(context, GuideActivity.class);
      preferences.save(context, "toturial", "true");
    }
    intent.putExtra("shouldSplash", false);
    intent.putExtra("verifycellphone", json.optBoolean("verifycellphone"));
    serverConfig.setUserId(app.getBindDeviceId());

    // When getVersionCode returns -2, no update check is made. Local division data is loaded, a
    // district update is requested if the server version is newer, and navigation happens at once.
    // Login, bind and register screens first get a NEXT_ACTIVITY message when a handler was
    // supplied; the splash screen does not.
    if (version == -2) {
      loadDivisionData();// 从本地取数据文件,然后执行更新
      if (serverDisVersion > localDisVersion) {
        requestDistrictUpdate(localDisVersion);
      }

      if (context instanceof SplashActivity) {
        context.startActivity(intent);
        ((SplashActivity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
        ((SplashActivity) context).finish();
      } else if (context instanceof LoginActivity) {
        Message message = new Message();
        message.what = NEXT_ACTIVITY;
        if (handler != null) {
          handler.sendMessage(message);
        }
        context.startActivity(intent);
        ((LoginActivity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
        ((LoginActivity) context).finish();
      } else if (context instanceof LoginBindActivity) {
        Message message = new Message();
        message.what = NEXT_ACTIVITY;
        if (handler != null) {
          handler.sendMessage(message);
        }
        context.startActivity(intent);
        ((LoginBindActivity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
        ((LoginBindActivity) context).finish();
      } else if (context instanceof RegisterActivity) {
        Message message = new Message();
        message.what = NEXT_ACTIVITY;
        if (handler != null) {
          handler.sendMessage(message);
        }
        context.startActivity(intent);
        ((RegisterActivity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
        ((RegisterActivity) context).finish();
      }
    } else {
      // Stays -1 when parsing fails, so the comparison below cannot trigger the dialog for any
      // non-negative installed version.
      int versionNumber = -1;
      try {
        versionNumber = parseVersion(json);
      } catch (Exception e) {
      }
      // For example, server cltverno 12 and installed 10 show the dialog. The dialog cannot be
      // cancelled, and both buttons still go on to the next screen.
      if (versionNumber > version) {
        preferences.load(context).getProperty("noupdatedialog");
        TemplateDialog mTemplateDialog = new TemplateDialog(context);
        mTemplateDialog.setTitle("软件版本更新").setBodyText("是否更新")
                .setPositiveButton("下载", new UpdateConfirmListener(this, intent, mTemplateDialog));
        mTemplateDialog.setCancelable(false);
        mTemplateDialog.setNegativeButton("取消", new UpdateCancelListener(this, mTemplateDialog, intent));
        mTemplateDialog.showWithTemplate();
      } else {
        // The district request runs in its own task, so startNextActivity below loads whatever
        // local data exists at this moment.
        if (serverDisVersion > localDisVersion){
          requestDistrictUpdate(localDisVersion);
        }
        startNextActivity(intent);
      }
    }

  }

}
