/*
 * Displays one shipment's waybill screen: waybill number, company, freight, a tracking timeline, a
 * rating form or saved rating, sender and receiver details, and up to three inspection photos.
 * onCreate reads the order and the list action from the intent. It then either renders the order
 * directly through updateOrderView or first posts a push-parameters request. updateOrderView picks
 * a layout state through setupState and starts tracking, rating and detail requests, each
 * reporting to the shared responseHandler. Public methods such as showTrackingList, showRating,
 * onOrderLoaded and showAddresses redraw parts of the screen. On back, finishWithResult returns
 * the order when it was rated or its freight changed here.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.OrderDetailsRequest;
import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.PushQueryTask;
import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.RatingQueryTask;
import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.ReviewSubmitTask;
import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.TrackingQueryTask;
import com.cyvonia.ekd.android.phone.customer.remind.BadgeView;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DateFormats;
import com.cyvonia.ekd.android.phone.customer.util.DateText;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;
import com.cyvonia.ekd.android.phone.customer.util.model.PicInfo;
import com.cyvonia.ekd.android.phone.customer.util.model.TrackingItem;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单信息界面
 */
public class WaybillInfoActivity extends Activity {

	/** 屏幕信息 */
	ScreenMetrics screenConfig = null;
	/** URL地址建立 */
	ServerConfig urlBuilder = null;
	/** 主界面布局 */
	private RelativeLayout titleLayout = null;

	/**
	 * Holds the waybill header and tab pager; setupState shows it for states 1 and 2 and hides it
	 * for state 3, always the opposite of revokedLayout.
	 */
	private RelativeLayout bodyLayout = null;
	/** 蒙板 */
	ImageView progressView = null;

	/** 传递过来的快递信息 */
	ExpressItem orderInfo;
	/** 快递信息来源 */
	String listAction;
	/** 发件人、收件人信息 */
	private AddressInfo senderInfo, receiverInfo;

	/**
	 * Set from the isFromPush extra. When true, onCreate posts a push-parameters request instead
	 * of rendering the passed order straight away.
	 */
	private boolean fromPush = false;
	/** 是否已评价 */
	private boolean rated = false;
	/** 运费是否被修改 */
	boolean freightModified = false;

	// 运单信息项
	/** 运单号 */
	private TextView waybillNumberText;
	/** 运单公司名称 */
	private TextView companyNameText;

	/** 运输状态Tab */
	TextView tabTracking, tabRating, tabDetails;
	/** 推送类型 */
	private int pushType;
	/**页面填充对象集合*/
	private List tabViews;
	/**Tab滑动条*/
	ImageView tabStatusLine;
	/**滑动条宽度*/
	private int tabLineWidth;

	private int scrollOffset = 0;
	private int currentPage = 0;

	// 运输状态项
	/** 运输状态Tab布局 */
	private RelativeLayout trackingTopLayout = null;

	// Tab状态项
	/** Tab状态信息 */
	private RelativeLayout ratingLayout;
	/**
	 * ratedInfoLayout lives inside the inflated rating page, while revokedLayout is the
	 * activity-level container used only for revoked orders.
	 */
	private RelativeLayout ratedInfoLayout, revokedLayout;

	/** 运费列表布局 */
	private RelativeLayout freightLayout;
	/**
	 * Shown when a courier freight or a user freight of at least 1 is available; otherwise
	 * noFreightLayout is shown, or the whole freight section is hidden when there is no courier.
	 */
	RelativeLayout hadFreightLayout;
	RelativeLayout noFreightLayout;

	/**
	 * Placeholder on the rating page, shown whenever neither the rating form nor a saved rating
	 * applies.
	 */
	private TextView noDataText;
	/**
	 * These freight views are package-private, so other classes in the same package can read and
	 * change them directly.
	 */
	TextView freightText;
	TextView modifyFreightText;
	EditText freightEdit;
	private Button freightSubmitButton;
	private ListView trackingList;
	/**
	 * Starts as an empty list in onCreate and is replaced wholesale by showTrackingList with the
	 * rebuilt display rows.
	 */
	private ArrayList trackingItems;
	private TrackingListAdapter trackingAdapter;
	private ImageView noDataImage;

    /**
     * Title-bar back button; onCreate sizes it from the screen metrics and gives it an
     * InfoRefreshClickListener.
     */
    private ImageView backImageButton;
    RatingBar ratingBar;
    EditText reviewEdit;
    private Button ratingSubmitButton;
    private TextView ratingHint;

    // Tab界面-已评价的状态项
    private RelativeLayout revokedRatingLayout, revokedRatedLayout;
    private TextView revokedNoDataText, revokedStatusText, revokedTimeText;
    private TextView myReviewText, ratingTotalText;
    RatingBar revokedRatingBar;
    EditText myReviewEdit;
    private Button revokedSubmitButton;
    /**
     * Revoked-layout copies of the star images; the rating tab page has its own set with the View
     * suffix below.
     */
    private ImageView myRatingImage, totalRatingImage;
    private TextView ratedHintText;
    private TextView ratingHintText;
    private TextView ratedHintView;
    /**
     * Rating-tab versions of the star images and texts, filled by the courier and company branches
     * of showRating.
     */
    private ImageView totalRatingImageView, myRatingImageView;
    private TextView myReviewTextView, ratingTotalValueText;

    // Tab界面-详细信息 的状态项
    private RelativeLayout addressInfoLayout, senderInfoLayout, receiverInfoLayout,
	                       wordsInfoLayout, picsLayout;
    private TextView senderNameText, senderAddressText,
	                 senderPhoneText, receiverNameText, receiverAddressText, receiverPhoneText, wordsText;
    /**
     * Up to three inspection photo slots, filled by loadInspectionPics from orderInfo's picture
     * list.
     */
    private ImageView inspectionImage1, inspectionImage2, inspectionImage3;

    /**
     * Application-wide loader taken from EKDApp; this activity attaches to it in onCreate and
     * onResume and pauses it in onPause.
     */
    private ImageLoader imageLoader;
    /**
     * Created in initTabPages only when the rating form is visible at that moment; refreshRating
     * hides it after a rating is submitted.
     */
    private BadgeView ratingBadge = null;

    private EKDApp app;
    ViewPager viewPager;
    private TextView titleCenterText;
    /**
     * Cached once in onCreate and written into the rating, tracking and freight request bodies.
     */
    private String deviceId;
    /**发件成功提示框*/
    GreenTitleDialog promptDialog;
    /**
     * Package-private dialog field; freightDialog is never assigned in this class.
     */
    GreenTitleDialog freightDialog;

	/**
	 * Order matters here: the intent extras are read, views are bound and responseHandler is
	 * created before any request is started.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The action names the source list (intransit_list, completed_list or revoked_list) and
        // selects the layout state; the data extra may be absent, which leaves orderInfo null.
        listAction = getIntent().getAction();
        orderInfo = (ExpressItem) getIntent().getSerializableExtra("data");
        fromPush = getIntent().getBooleanExtra("isFromPush", false);

		// The content view must be set before any findViewById call below.
		setContentView(R.layout.activity_waybill_info);
        app = (EKDApp) getApplication();
        screenConfig = app.getScreenInfo();
        urlBuilder = EKDApp.getSession();
        deviceId = app.getBindDeviceId();

        imageLoader = app.getImageLoader();
        // Unpauses the shared loader, attaches it to this activity and resets it before any photo
        // request is made.
        imageLoader.setPaused(false);
        imageLoader.attach(this);
        imageLoader.reset();

        titleLayout = (RelativeLayout) findViewById(R.id.title);
        bodyLayout = (RelativeLayout) findViewById(R.id.body);
        // 已撤单布局
        revokedLayout = (RelativeLayout) findViewById(R.id.revokedLayout);

        // 设置标题栏的高度
        titleLayout.getLayoutParams().height =  screenConfig.titleHeight;

        // 运输状态界面
        trackingTopLayout = (RelativeLayout) findViewById(R.id.rl_tracking_top);

        waybillNumberText = (TextView) findViewById(R.id.tv_waybill_number);
        companyNameText = (TextView) findViewById(R.id.tv_company_name);

        freightLayout = (RelativeLayout) findViewById(R.id.rl_freight);
        hadFreightLayout = (RelativeLayout) findViewById(R.id.rl_had_freight);
        noFreightLayout = (RelativeLayout) findViewById(R.id.rl_no_freight);
        freightText = (TextView) findViewById(R.id.tv_freight);
        modifyFreightText = (TextView) findViewById(R.id.tv_modify_freight);
        freightEdit = (EditText) findViewById(R.id.edt_freight);
        freightSubmitButton = (Button) findViewById(R.id.btn_submit);
        backImageButton = (ImageView) findViewById(R.id.title_left_imgbtn);
        titleCenterText = (TextView) findViewById(R.id.title_center);

        // The freight submit and "modify freight" listeners both receive this activity and act on
        // its package-private freight views.
        freightSubmitButton.setOnClickListener(new FreightInputClickListener(this, (byte) 0));

        modifyFreightText.setOnClickListener(new ChangeFreightClickListener(this, (byte) 0));

        backImageButton.setOnClickListener(new InfoRefreshClickListener(this, (byte) 0));

        // Back button size comes from the shared screen metrics, so it matches the title height
        // set above.
        backImageButton.getLayoutParams().height = screenConfig.titleButtonHeight;
        backImageButton.getLayoutParams().width = screenConfig.titleButtonWidth;

    	progressView = (ImageView)findViewById(R.id.progress);

    	// Must exist before the requests below, since every task and image load in this class
    	// reports to it.
    	responseHandler = new WaybillInfoHandler(this, (byte) 0);
        // 顶部显示运输情况
        trackingItems = new ArrayList();
        // Normal entry renders the passed order at once; push entry instead fetches push
        // parameters first.
        if (!fromPush) {
            updateOrderView(listAction, orderInfo);
        } else {
        	//推送消息
            // 先获取push基本信息
            pushType = getIntent().getIntExtra("PushType", 0);
            // Push request body carries deviceid, userid and the order_id extra.
            JSONObject params = new JSONObject();
            StringEntity entity = null;
    		try {
                params.put("deviceid", app.getBindDeviceId());
    			params.put("userid", app.getUserId());
    			params.put("orderid", getIntent().getStringExtra("order_id"));

    			// If JSON building or UTF-8 encoding fails, the exception is only printed and
    			// entity stays null when it is attached to the request below.
    			entity = new StringEntity(params.toString(), "utf-8");
    			Logger.log("GetPushParams", "JSONObject : " + params.toString());
    		} catch (JSONException e) {
    			e.printStackTrace();
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    		HttpPost request = new HttpPost(urlBuilder.buildUrl(ApiEndpoint.GetPushParams));
    		Logger.log("GetPushParams", "url : " + urlBuilder.buildUrl(ApiEndpoint.GetPushParams));
    		request.setEntity(entity);
            HttpRequest httpRequest = new HttpRequest(request);
            // Nothing is rendered on this path until the push query reports back through
            // responseHandler.
            new PushQueryTask(this, responseHandler).execute(new HttpRequest[]{httpRequest});
            // Shows the loading overlay; hideProgress is the matching public call that removes it.
            showProgress();
        }
	}

	/** 获取运单信息handler */
	public Handler responseHandler;

	/**
	 * 设置UI状态，包括的内容有主标题文字、未撤消视图，已撤销视图、Tab视图的显示状态
	 * @param state
	 */
	private void setupState(int state) {
        // State 1 is in transit, 2 completed and 3 revoked, matching the three list actions in
        // updateOrderView; any other value changes nothing before the push handling.
        switch (state) {
            case 1: {
                titleCenterText.setText("运单信息");
                bodyLayout.setVisibility(View.VISIBLE);
                revokedLayout.setVisibility(View.GONE);
                // bindTabs runs before initTabPages, which shows tabRating, and initTabLine must
                // come after initTabPages because it divides by tabViews.size().
                bindTabs();
                initTabPages();
                initTabLine();

                trackingTopLayout.setVisibility(View.VISIBLE);
                // Overrides what initTabPages set: in transit, an order with a company but no
                // courier gets the no-data placeholder instead of the rating form.
                if (orderInfo.hasCompany() && !orderInfo.hasCourier()) {
                    ratingLayout.setVisibility(View.GONE);
                    ratedInfoLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }

                break;
            }
            // Completed orders use the same pager setup but keep the rating visibility chosen by
            // initTabPages.
            case 2: {
                titleCenterText.setText("运单信息");
                bodyLayout.setVisibility(View.VISIBLE);
                revokedLayout.setVisibility(View.GONE);
                bindTabs();
                initTabPages();
                initTabLine();

                trackingTopLayout.setVisibility(View.VISIBLE);

                break;
            }
            // Revoked orders skip the pager; the revoked views are looked up here, so they exist
            // only in this state.
            case 3: {
                titleCenterText.setText("已撤单信息");
                bodyLayout.setVisibility(View.GONE);
                revokedLayout.setVisibility(View.VISIBLE);
                revokedRatingLayout = (RelativeLayout) findViewById(R.id.ratingLayout);
                revokedRatedLayout = (RelativeLayout) findViewById(R.id.ratedInfoLayout);
                revokedNoDataText = (TextView) findViewById(R.id.nodata);

                revokedStatusText = (TextView) findViewById(R.id.tv_revoked_status);
                revokedTimeText = (TextView) findViewById(R.id.tv_revoked_time);
                // Builds the revoked status line from the company name followed by the courier
                // name.
                revokedStatusText.setText("与" + orderInfo.getCompanyName() + orderInfo.getCourierName() + "的订单已撤销");

                ratingHint = (TextView) findViewById(R.id.tv_rating_hint);
                ratingHint.setText("请对快递员" + orderInfo.getCourierName() + "服务进行评价");

                // The creation time is formatted with the current year minus 1900, the same year
                // form java.util.Date.getYear returns.
                revokedTimeText.setText(DateText.formatDate(new Date(orderInfo.getCreateTime()), Calendar.getInstance().get(Calendar.YEAR) - 1900));

                /**
                 * 评论信息
                 */
                myReviewEdit = (EditText) findViewById(R.id.edt_my_review);
                revokedRatingBar = (RatingBar) findViewById(R.id.my_rating_bar);
                revokedSubmitButton = (Button) findViewById(R.id.btn_submit_rating);

                // Integer division runs first, so a height of 125 gives 125 / 10 * 9 = 12 * 9 =
                // 108 rather than 112.
                revokedSubmitButton.getLayoutParams().height = screenConfig.buttonHeight / 10 * 9;
                revokedSubmitButton.getLayoutParams().width = screenConfig.buttonWidth / 10 * 9;

                /**
                 * 用户已评价
                 */
                // 已评价提示
                ratedHintText = (TextView) findViewById(R.id.tv_rated_hint);
                totalRatingImage = (ImageView) findViewById(R.id.img_total_rating);
                myRatingImage = (ImageView) findViewById(R.id.img_my_rating);
                myReviewText = (TextView) findViewById(R.id.tv_my_review);
                ratingTotalText = (TextView) findViewById(R.id.tv_rating_total);

                // The revoked submit button uses the same listener type as the rating tab's submit
                // button.
                revokedSubmitButton.setOnClickListener(new RatingSubmitClickListener(this, (byte) 0));
                break;
            }
            default: {
            	break;
            }
        }

        // Push handling applies only when the pager exists. pushType stays 0 without a push, so
        // normal entry falls through to the default branch.
        if (state != 3) {
            switch (pushType) {
            	case 1: {
            		viewPager.setCurrentItem(0);
            		break;
            	}
            	// Type 3 opens page 1. For example, with lastTabIndex 0 the line slides from 0 to
            	// tabWidth over |1 - 0| * 50 = 50 ms, and lastTabIndex becomes 1.
            	case 3: {
            		tabAnimating = true;
            		tabIndex = 1;
            		TranslateAnimation animation = new TranslateAnimation(tabWidth * lastTabIndex, tabWidth * tabIndex,
            				0, 0);
            		animation.setFillAfter(true);
            		animation.setDuration(Math.abs(tabIndex - lastTabIndex) * 50);
            		lastTabIndex = tabIndex;
            		tabStatusLine.startAnimation(animation);
            		viewPager.setCurrentItem(1);
            		break;
            	}
            	default: {
            		break;
            	}
            }
        }
    }

    /**
     * Package-private handler created with this activity; it is not used elsewhere in this class.
     */
    Handler freightResultHandler = new FreightResultHandler(this);

    /** 运费上传结果返回处理*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 4:
					switch (data.getIntExtra("type", 20)) {
						case 23:
							loadInspectionPics(inspectionImage1, inspectionImage2, inspectionImage3);
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                finishWithResult();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Two cases return the order. A completed or revoked order still in rate state 2 that was
     * rated here comes back marked 3. An in-transit order that was rated or had its freight
     * modified comes back with the intransit_list action. Otherwise no result is set.
     */
    final void finishWithResult() {
        if (orderInfo != null && orderInfo.getRateState() == 2 &&
        		(("completed_list".equals(listAction) || "revoked_list".equals(listAction)) && rated)) {
            Intent data = new Intent();
            // Mutates the shared orderInfo before it is put into the result intent.
            orderInfo.setRateState(3);
	    	data.putExtra("data", orderInfo);
	    	setResult(RESULT_OK, data);
        } else if ("intransit_list".equals(listAction) && (rated || freightModified) ) {
            Intent data = new Intent();
            data.setAction("intransit_list");
            if (rated) {
            	// 设置评价标记为已评价
                orderInfo.setRateState(3);
            }
	    	data.putExtra("data", orderInfo);
	    	setResult(RESULT_OK, data);
        }
        finish();
        // Applies the slide-out animation after finish so the caller slides back in.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    // 设置顶部快递信息的显示，点击进入详细信息后，详细信息为加载完成，需要回退此界面后手动调用
    private void updateOrderView(String action, ExpressItem anOrderInfo) {
        // A null or empty action, or a null order, leaves the screen untouched; this happens on
        // push entry until data arrives.
        if (null != action && !"".equals(action) && null != anOrderInfo) {
            if ("intransit_list".equals(action)) {
            	// 运输中TAB
                setupState(1);
                // 顶部显示运输情况
                waybillNumberText.setText(anOrderInfo.getWaybillNo());
                companyNameText.setText(anOrderInfo.getCompanyName());
                // The freight section is built only when the order carries a courier id.
                if (null != anOrderInfo.getCourierId()) {
                	// 刚获得数据时显示运费列表
                    freightLayout.setVisibility(View.VISIBLE);

                    // Courier freight of at least 1 takes priority and hides the modify link.
                    // Otherwise user freight of at least 1 is shown with the dispute link when
                    // there is a courier. If both are below 1, the no-freight layout or nothing is
                    // shown.
                    if (anOrderInfo.getFreight() < 1) {
                    	// 无快递员运费
                        if (anOrderInfo.getFreightUser() < 1) {
                            hadFreightLayout.setVisibility(View.GONE);
                            if (!anOrderInfo.hasCourier()) {
                                freightLayout.setVisibility(View.GONE);
                            } else {
                                noFreightLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                        	// 公司运费
                            noFreightLayout.setVisibility(View.GONE);
                            hadFreightLayout.setVisibility(View.VISIBLE);
                            // "#.0" keeps one decimal place, so 12.34 becomes "12.3" and 8 becomes
                            // "8.0" before the currency suffix is appended.
                            DecimalFormat format = new DecimalFormat("#.0");
                            String freight = format.format(anOrderInfo.getFreightUser());
                            freightText.setText(freight + "元");

                            modifyFreightText.setText("对运费有异议？");
                            if (!anOrderInfo.hasCourier()) {
                                modifyFreightText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                    	// 快递员运费
                        hadFreightLayout.setVisibility(View.VISIBLE);
                        noFreightLayout.setVisibility(View.GONE);
                        DecimalFormat format = new DecimalFormat("#.0");
                        String freight = format.format(anOrderInfo.getFreight());
                        freightText.setText(freight + "元");

                        modifyFreightText.setVisibility(View.GONE);
                        if (!anOrderInfo.hasCourier()) {
                            modifyFreightText.setVisibility(View.GONE);
                        }
                    }
                }

                // Tracking is queried for every in-transit order, regardless of its rating state.
                queryTracking(anOrderInfo.getOrderId(), anOrderInfo.getCompanyId(), anOrderInfo.getWaybillNo());

                // Rate state 3 fetches the saved rating only when the courier or company in use
                // has a non-empty id.
                if (anOrderInfo.getRateState() == 3) {
                	// 已评价
                	if((anOrderInfo.hasCourier() && anOrderInfo.getCourierId() != null &&
                			!"".equals(anOrderInfo.getCourierId()))
                			|| (anOrderInfo.hasCompany() && anOrderInfo.getCompanyId() != null &&
                			!"".equals(anOrderInfo.getCompanyId()))) {
                		queryRating();
                	}
                } else if (anOrderInfo.getRateState() == 2) {
                	//未评价
                    if (anOrderInfo.hasCompany() && !anOrderInfo.hasCourier()) {
                        // 显示无评价提示
                        ratedInfoLayout.setVisibility(View.GONE);
                        ratingLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        // 显示评价
                        ratedInfoLayout.setVisibility(View.GONE);
                        ratingLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    }
                } else {
                	// 异常
                    noDataText.setVisibility(View.VISIBLE);
                    ratedInfoLayout.setVisibility(View.GONE);
                    ratingLayout.setVisibility(View.GONE);
                }
				// Requests the full order details for this order id, passing this activity to the
				// request object.
				new OrderDetailsRequest(this).requestDetails(anOrderInfo.getOrderId());
            } else if ("completed_list".equals(action)) {
                setupState(2);

                // 将快递信息列表中的参数放在顶部显示
                waybillNumberText.setText(anOrderInfo.getWaybillNo());
                companyNameText.setText(anOrderInfo.getCompanyName());
                if (null != anOrderInfo.getCourierId()) {
                	// 刚获得数据时显示运费列表
                    freightLayout.setVisibility(View.VISIBLE);

                    if (anOrderInfo.getFreight() < 1) {
                        if (anOrderInfo.getFreightUser() < 1) {
                            if (!anOrderInfo.hasCourier()) {
                                freightLayout.setVisibility(View.GONE);
                            } else {
                                noFreightLayout.setVisibility(View.VISIBLE);
                                hadFreightLayout.setVisibility(View.GONE);
                            }
                        } else {
                            noFreightLayout.setVisibility(View.GONE);
                            hadFreightLayout.setVisibility(View.VISIBLE);
                            DecimalFormat format = new DecimalFormat("#.0");
                            String freight = format.format(anOrderInfo.getFreightUser());
                            freightText.setText(freight + "元");

                            modifyFreightText.setText("对运费有异议？");
                            if (!anOrderInfo.hasCourier()) {
                                modifyFreightText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        hadFreightLayout.setVisibility(View.VISIBLE);
                        noFreightLayout.setVisibility(View.GONE);
                        DecimalFormat format = new DecimalFormat("#.0");
                        String freight = format.format(anOrderInfo.getFreight());
                        freightText.setText(freight + "元");

                        modifyFreightText.setVisibility(View.GONE);
                        if (!anOrderInfo.hasCourier()) {
                            modifyFreightText.setVisibility(View.GONE);
                        }
                    }
                }

                queryTracking(anOrderInfo.getOrderId(), anOrderInfo.getCompanyId(), anOrderInfo.getWaybillNo());
                if (anOrderInfo.getRateState() == 3) {
                	// 显示评价信息
                	if ((anOrderInfo.hasCourier() && anOrderInfo.getCourierId() != null &&
                			!"".equals(anOrderInfo.getCourierId())) || (!anOrderInfo.hasCourier() && anOrderInfo.getCompanyId() != null &&
                			!"".equals(anOrderInfo.getCompanyId()))) {
                		queryRating();
                	}
                } else if (anOrderInfo.getRateState() == 2) {
                	// 显示评价
                    ratedInfoLayout.setVisibility(View.GONE);
                    ratingLayout.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                } else {
                	// 异常
                    noDataText.setVisibility(View.VISIBLE);
                    ratedInfoLayout.setVisibility(View.GONE);
                    ratingLayout.setVisibility(View.GONE);
                }
                new OrderDetailsRequest(this).requestDetails(anOrderInfo.getOrderId());
            } else if ("revoked_list".equals(action)) {
            	// 已撤消TAB
                setupState(3);
                if (anOrderInfo.getRateState() == 3) {
                	// 显示评价
                    revokedRatedLayout.setVisibility(View.GONE);
                    revokedRatingLayout.setVisibility(View.GONE);
                    // 进入不清空现场等待，请求完成数据回来之后再展示评价
                    queryRating();
                } else {
                	// 显示提示信息
                    revokedRatedLayout.setVisibility(View.GONE);
                    revokedRatingLayout.setVisibility(View.VISIBLE);
                    revokedNoDataText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 绑定Tab
     */
    private void bindTabs() {
        // Tab listeners get page indexes. With rate state 1 there are only two pages, so details
        // is index 1; otherwise tracking, rating and details are 0, 1 and 2.
        tabTracking = (TextView) findViewById(R.id.tab_tracking);
        tabRating = (TextView) findViewById(R.id.tab_rating);
        tabDetails = (TextView) findViewById(R.id.tab_details);

        if (orderInfo != null && orderInfo.getRateState() == 1) {
            tabTracking.setOnClickListener(new TabClickListener(this, 0));
            tabDetails.setOnClickListener(new TabClickListener(this, 1));
        } else {
            tabTracking.setOnClickListener(new TabClickListener(this, 0));
            tabRating.setOnClickListener(new TabClickListener(this, 1));
            tabDetails.setOnClickListener(new TabClickListener(this, 2));
        }
    }

    /**
     * 标记运费已修改
     */
    static void setFreightModified(WaybillInfoActivity activity) {
        activity.freightModified = true;
    }

    /**
     * 初始化List数据，并把下面的三个页面填入
     */
    private void initTabPages() {
        // Builds the pager pages and binds every view inside them; setupState calls it only for
        // states 1 and 2.
        viewPager = (ViewPager) findViewById(R.id.vPager);

        tabViews = new ArrayList();

        LayoutInflater inflater = getLayoutInflater();
        // The rating page is always inflated, even when it is not added to the pager, so its views
        // are non-null for the later visibility calls.
        View trackingTab = inflater.inflate(R.layout.waybill_info_tab_tracking, null);
        View ratingTab = inflater.inflate(R.layout.waybill_info_tab_rating, null);
        View detailsTab = inflater.inflate(R.layout.waybill_info_tab_details, null);

        tabViews.add(trackingTab);
        // Rate state 1 leaves the pager with two pages (tracking, details), which also halves the
        // tab count used by initTabLine.
        if (orderInfo.getRateState() != 1) {
            tabViews.add(ratingTab);
            tabRating.setVisibility(View.VISIBLE);
        }
        tabViews.add(detailsTab);

    	trackingList = (ListView) trackingTab.findViewById(R.id.tracking_listview);
    	noDataImage = (ImageView) trackingTab.findViewById(R.id.img_nodata);
        ratingLayout = (RelativeLayout) ratingTab.findViewById(R.id.ratingLayout);
        ratedInfoLayout = (RelativeLayout) ratingTab.findViewById(R.id.ratedInfoLayout);

        noDataText = (TextView) ratingTab.findViewById(R.id.nodata);
        ratingHintText = (TextView) ratingTab.findViewById(R.id.tv_rating_hint);ratingBar = (RatingBar) ratingTab.findViewById(R.id.my_rating_bar);
        reviewEdit = (EditText) ratingTab.findViewById(R.id.edt_my_review);
        ratingSubmitButton = (Button) ratingTab.findViewById(R.id.btn_submit_rating);
        // Same integer-first scaling as the revoked submit button.
        ratingSubmitButton.getLayoutParams().height = screenConfig.buttonHeight / 10 * 9;
        ratingSubmitButton.getLayoutParams().width = screenConfig.buttonWidth / 10 * 9;
        /**
         * 用户已评价
         */
        // 已评价提示
        ratedHintView = (TextView) ratingTab.findViewById(R.id.tv_rated_hint);
        totalRatingImageView = (ImageView) ratingTab.findViewById(R.id.img_total_rating);
        myRatingImageView = (ImageView) ratingTab.findViewById(R.id.img_my_rating);
        myReviewTextView = (TextView) ratingTab.findViewById(R.id.tv_my_review);
        ratingTotalValueText = (TextView) ratingTab.findViewById(R.id.tv_rating_total);

        ratingSubmitButton.setOnClickListener(new RatingSubmitClickListener(this, (byte) 0));

        addressInfoLayout = (RelativeLayout) detailsTab.findViewById(R.id.rl_addr_info);
        wordsInfoLayout = (RelativeLayout) detailsTab.findViewById(R.id.rl_words_info);
        wordsText = (TextView) detailsTab.findViewById(R.id.tv_words);
        senderInfoLayout = (RelativeLayout) detailsTab.findViewById(R.id.rl_sender_info);
        receiverInfoLayout = (RelativeLayout) detailsTab.findViewById(R.id.rl_receiver_info);
        senderNameText = (TextView) detailsTab.findViewById(R.id.tv_sender_name);
        senderAddressText = (TextView) detailsTab.findViewById(R.id.tv_sender_address);
        senderPhoneText = (TextView) detailsTab.findViewById(R.id.tv_sender_phonenum);
        receiverNameText = (TextView) detailsTab.findViewById(R.id.tv_receiver_name);
        receiverAddressText = (TextView) detailsTab.findViewById(R.id.tv_receiver_address);
        receiverPhoneText = (TextView) detailsTab.findViewById(R.id.tv_receiver_phonenum);

        // Address sections start hidden; showAddresses reveals each side when its data is present.
        addressInfoLayout.setVisibility(View.GONE);
        senderInfoLayout.setVisibility(View.GONE);
        receiverInfoLayout.setVisibility(View.GONE);

        picsLayout = (RelativeLayout) detailsTab.findViewById(R.id.rl_pics);
        inspectionImage1 = (ImageView) detailsTab.findViewById(R.id.img_inspection_01);
        inspectionImage2 = (ImageView) detailsTab.findViewById(R.id.img_inspection_02);
        inspectionImage3 = (ImageView) detailsTab.findViewById(R.id.img_inspection_03);

        // Each photo slot gets its own listener instance of the same type.
        inspectionImage1.setOnClickListener(new WaybillPhotoClickListener(this, (byte) 0));
        inspectionImage2.setOnClickListener(new WaybillPhotoClickListener(this, (byte) 0));
        inspectionImage3.setOnClickListener(new WaybillPhotoClickListener(this, (byte) 0));

        // Needs picsLayout, bound just above, because loadInspectionPics toggles it.
        loadInspectionPics(inspectionImage1, inspectionImage2, inspectionImage3);

        // The words section is shown only for a non-null, non-empty words value; otherwise its
        // layout visibility is left as inflated.
        if (orderInfo.getWords() != null && !"".equals(orderInfo.getWords())) {
        	wordsInfoLayout.setVisibility(View.VISIBLE);
        	wordsText.setText(orderInfo.getWords());
        }

        // State 1 shows the placeholder. State 2 shows the form with a courier-based or
        // company-based hint. State 3 hides everything until queryRating answers. Other values
        // leave the layouts unchanged.
        switch (orderInfo.getRateState()) {
			case 1: {
	                    ratingLayout.setVisibility(View.GONE);
	                    ratedInfoLayout.setVisibility(View.GONE);
	                    noDataText.setVisibility(View.VISIBLE);
						break;
			}
			case 2: {
				if (orderInfo.hasCourier()) {
					ratingLayout.setVisibility(View.VISIBLE);
					ratedInfoLayout.setVisibility(View.GONE);
					noDataText.setVisibility(View.GONE);
					// 提示文字
					ratingHintText.setText("请对快递员" + orderInfo.getCourierName() + "服务进行评价");
				} else if (orderInfo.hasCompany() && !orderInfo.hasCourier()) {
					ratingLayout.setVisibility(View.VISIBLE);
					ratedInfoLayout.setVisibility(View.GONE);
					noDataText.setVisibility(View.GONE);
					// 提示文字
					ratingHintText.setText("请对" + orderInfo.getCompanyName() + "配送服务进行评价");
				} else {
					ratingLayout.setVisibility(View.GONE);
					ratedInfoLayout.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
				}
				break;
			}
        	case 3: {
        		ratingLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.GONE);
        		ratedInfoLayout.setVisibility(View.GONE);
        		break;
        	}
		}

        // The pager adapter receives the page list built above, and TabPageChangeListener follows
        // page swipes.
        viewPager.setAdapter(new PagerViewAdapter(this, tabViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        
        // The pending-rating badge attaches to the rating tab header only when the form is visible
        // at this point.
        if (ratingLayout.getVisibility() == View.VISIBLE) {
        	// 评分未评
        	ratingBadge = new BadgeView(this, findViewById(R.id.tab_rating));
    		ratingBadge.setBackgroundResource(R.drawable.waiting_rate_tag);
    		ratingBadge.bringToFront();
    		ratingBadge.showWithSize(true);
    	}
    }

    /**
     * 初始化Tab下滑线
     */
    private void initTabLine() {
        // Each tab gets an equal share of the screen width. For example, 1080 px over 3 pages
        // gives 360 px, and over 2 pages gives 540 px; the status line takes that width.
        tabStatusLine = (ImageView) findViewById(R.id.tab_status_line);
        // 获取窗口宽度
        tabWidth = (this.getResources().getDisplayMetrics().widthPixels / tabViews.size());
        // 设置滑动条宽度
        ViewGroup.LayoutParams para = tabStatusLine.getLayoutParams();
        para.width = tabWidth;
        tabLineWidth = tabWidth;
    }

    /**
     * 显示评价信息
     */
    public final void showRating(double total, double rating, String review) {
        if ("revoked_list".equals(listAction)) {
            revokedRatingLayout.setVisibility(View.GONE);
            revokedNoDataText.setVisibility(View.GONE);
            revokedRatedLayout.setVisibility(View.VISIBLE);

            // 快递员评分
            ratedHintText.setText("快递员" + orderInfo.getCourierName() + "评分");

            // 评分
            Bitmap orgBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.ratingbar_star_fill5);
            // Width is rating / 5 of the full bitmap. For example, 3.5 on a 200 px bitmap gives
            // 140 px, clamped to 1..200 because Bitmap.createBitmap rejects zero width or a width
            // beyond the source.
            int ratingWidth = (int) ((float) rating / 5f * orgBitMap.getWidth());
            if (ratingWidth <= 0) {
                ratingWidth = 1;
            } else if (ratingWidth > orgBitMap.getWidth()) {
                ratingWidth = orgBitMap.getWidth();
            }
            Bitmap bitmap = Bitmap.createBitmap(orgBitMap, 0, 0, ratingWidth, orgBitMap.getHeight());
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            myRatingImage.setBackgroundDrawable(drawable);

            // 总体评分
            Bitmap orgBM = BitmapFactory.decodeResource(getResources(), R.drawable.ratingbar_star_fill5);
            int totalWidth = (int)((float) total / 5f * orgBM.getWidth());
            if (totalWidth <= 0) {
                totalWidth = 1;
            } else if (totalWidth > orgBM.getWidth()) {
                totalWidth = orgBM.getWidth();
            }
            Bitmap totalBitmap = Bitmap.createBitmap(orgBM, 0, 0, totalWidth, orgBM.getHeight());
            BitmapDrawable drawable_total = new BitmapDrawable(getResources(), totalBitmap);
            totalRatingImage.setBackgroundDrawable(drawable_total);

            // One decimal place, so a total of 4 is shown as "4.0" and 4.37 as "4.4".
            DecimalFormat format = new DecimalFormat("#.0");
            String totalText = format.format(total);
            ratingTotalText.setText(totalText);

            // A null or empty review shows the placeholder text instead.
            if (review != null && !"".equals(review)) {
            	myReviewText.setText(review);
            } else {
            	myReviewText.setText("无");
            }
        } else if (orderInfo.hasCourier()) {
            ratedInfoLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);

            // 快递员评分
            ratedHintView.setText("快递员" + orderInfo.getCourierName() + "评分");

            // 评分
            Bitmap orgBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.ratingbar_star_fill5);
            int ratingWidth = (int) ((float) rating / 5f * orgBitMap.getWidth());
            if (ratingWidth <= 0) {
                ratingWidth = 1;
            } else if (ratingWidth > orgBitMap.getWidth()) {
                ratingWidth = orgBitMap.getWidth();
            }
            Bitmap bitmap = Bitmap.createBitmap(orgBitMap, 0, 0, ratingWidth, orgBitMap.getHeight());
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            myRatingImageView.setBackgroundDrawable(drawable);

            // 总体评分
            Bitmap orgBM = BitmapFactory.decodeResource(getResources(), R.drawable.ratingbar_star_fill5);
            int totalWidth = (int)((float) total / 5f * orgBM.getWidth());
            if (totalWidth <= 0) {
                totalWidth = 1;
            } else if (totalWidth > orgBM.getWidth()) {
                totalWidth = orgBM.getWidth();
            }
            Bitmap totalBitmap = Bitmap.createBitmap(orgBM, 0, 0, totalWidth, orgBM.getHeight());
            BitmapDrawable drawable_total = new BitmapDrawable(getResources(), totalBitmap);
            totalRatingImageView.setBackgroundDrawable(drawable_total);

            DecimalFormat format = new DecimalFormat("#.0");
            String totalText = format.format(total);
            ratingTotalValueText.setText(totalText);

            if (review != null && !"".equals(review)) {
            	myReviewTextView.setText(review);
            } else {
            	myReviewTextView.setText("无");
            }
        } else {
            ratedInfoLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);

            // 快递公司评分
            ratedHintView.setText("快递公司" + orderInfo.getCompanyName() + "评分");

            // 评分
            Bitmap orgBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.ratingbar_star_fill5);
            int ratingWidth = (int) ((float) rating / 5f * orgBitMap.getWidth());
            if (ratingWidth <= 0) {
                ratingWidth = 1;
            } else if (ratingWidth > orgBitMap.getWidth()) {
                ratingWidth = orgBitMap.getWidth();
            }

            Bitmap bitmap = Bitmap.createBitmap(orgBitMap, 0, 0, ratingWidth, orgBitMap.getHeight());
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            myRatingImageView.setBackgroundDrawable(drawable);

            // 总体评分
            Bitmap orgBM = BitmapFactory.decodeResource(getResources(), R.drawable.ratingbar_star_fill5);
            int totalWidth = (int)((float) total / 5f * orgBM.getWidth());
            if (totalWidth <= 0) {
                totalWidth = 1;
            } else if (totalWidth > orgBM.getWidth()) {
                totalWidth = orgBM.getWidth();
            }
            Bitmap totalBitmap = Bitmap.createBitmap(orgBM, 0, 0, totalWidth, orgBM.getHeight());
            BitmapDrawable drawable_total = new BitmapDrawable(getResources(), totalBitmap);
            totalRatingImageView.setBackgroundDrawable(drawable_total);

            DecimalFormat format = new DecimalFormat("#.0");
            String totalText = format.format(total);
            ratingTotalValueText.setText(totalText);

            if (review != null && !"".equals(review)) {
            	myReviewTextView.setText(review);
            } else {
            	myReviewTextView.setText("无");
            }
        }
    }

    /**
     * Posts the rating query with RatingQueryTask; the answer arrives through responseHandler.
     */
    private void queryRating() {
        StringEntity entity = buildQueryRatingEntity();
		HttpPost request = new HttpPost(urlBuilder.buildUrl(ApiEndpoint.QueryRating));
		Logger.log("QueryRating", "url : " + urlBuilder.buildUrl(ApiEndpoint.QueryRating));
		request.setEntity(entity);
        HttpRequest httpRequest = new HttpRequest(request);
        new RatingQueryTask(this, responseHandler).execute(new HttpRequest[]{httpRequest});
        showProgress();
    }

    /**
     * Returns null when JSON building or encoding fails. type is 1 for courier orders and 2
     * otherwise, taken from hasCourier.
     */
    private StringEntity buildQueryRatingEntity() {
        JSONObject rate = new JSONObject();
        StringEntity entity = null;

		try {
			if (null != app.getUserId() && !"".equals(app.getUserId())) {
				rate.put("userid", app.getUserId());
			}
			rate.put("deviceid", deviceId);
			rate.put("courierid", orderInfo.getCourierId());
			rate.put("companyid", orderInfo.getCompanyId());
			rate.put("orderid", orderInfo.getOrderId());
			rate.put("userid", app.getUserId());
			rate.put("type", orderInfo.hasCourier() ? 1 : 2);

			entity = new StringEntity(rate.toString(), "utf-8");
			Logger.log("QueryRating", "JSONObject : " + rate.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return entity;
    }

    /**
     * 订单详情加载完成后刷新界面，发件成功时显示分享提示框
     */
    public final void onOrderLoaded(ExpressItem orderItem) {
    	orderInfo = orderItem;
    	orderInfo.setOrderId(getIntent().getStringExtra("order_id"));
        updateOrderView(listAction, orderInfo);
        if (orderItem != null) {
			// A first order additionally gets the share prompt dialog.
			if (orderItem.isFirstOrder()) {
				promptDialog = new GreenTitleDialog(WaybillInfoActivity.this);
				promptDialog.setMessageTextSize(18);
				promptDialog.setTitleText("提示信息");
				promptDialog.setMessage("亲~恭喜你使用e快递发件成功。\n赶紧告诉好友吧^_^");
				promptDialog.setConfirmText("去分享");
				promptDialog.setCancelText("算了吧");
				promptDialog.setConfirmListener(new ShareClickListener(this));
				promptDialog.display();
			}
		}
    }

    /**
     * Same body shape as the rating query, plus the chosen rating and review text; returns null on
     * failure.
     */
    private StringEntity buildRatingEntity(float rating, String review) {
        JSONObject rate = new JSONObject();
        StringEntity entity = null;

		try {
			if (null != app.getUserId() && !"".equals(app.getUserId())) {
				rate.put("userid", app.getUserId());
			}
			rate.put("deviceid", deviceId);
			rate.put("courierid", orderInfo.getCourierId());
			rate.put("companyid", orderInfo.getCompanyId());
			rate.put("orderid", orderInfo.getOrderId());
			rate.put("type", orderInfo.hasCourier() ? 1 : 2);
			rate.put("rating", rating);
			rate.put("review", review);

			entity = new StringEntity(rate.toString(), "utf-8");
			Logger.log("Rate", "JSONObject : " + rate.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return entity;
    }

    /**
     * Unlike the rating bodies, userid is written unconditionally here.
     */
    private StringEntity buildTrackingEntity(String orderId, String companyId, String waybillNo) {
        JSONObject tracking = new JSONObject();
        StringEntity entity = null;

		try {
			tracking.put("userid", app.getUserId());
			tracking.put("deviceid", deviceId);
			tracking.put("orderid", orderId);
			tracking.put("companyid", companyId);
			tracking.put("waybillno", waybillNo);

			entity = new StringEntity(tracking.toString(), "utf-8");
			Logger.log("ExpressTracking", "JSONObject : " + tracking.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
    }

    /**
     * Package-private handler created with this activity; it is not used elsewhere in this class.
     */
    Handler freightUploadHandler = new FreightUploadHandler(this);

    /**
     * 查询运单状态
     * @param orderId
     * @param companyId
     * @param waybillNo
     */
    private void queryTracking(String orderId, String companyId, String waybillNo) {
        StringEntity entity = buildTrackingEntity(orderId, companyId, waybillNo);
		HttpPost request = new HttpPost(urlBuilder.buildUrl(ApiEndpoint.ExpTracking));
		Logger.log("ExpressTracking", "url : " + urlBuilder.buildUrl(ApiEndpoint.ExpTracking));
		request.setEntity(entity);
        HttpRequest httpRequest = new HttpRequest(request);
        new TrackingQueryTask(this, responseHandler).execute(new HttpRequest[]{httpRequest});
        showProgress();
    }

    /**
     * 对缓冲蒙板显示的控制
     */
    private void showProgress() {
    	CommonUtils.showProgress(this, progressView);
    }

    /**
     * 隐藏缓冲蒙板
     */
	public final void hideProgress() {
		CommonUtils.hideView(progressView);
	}

	public final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
    protected void onPause() {
        super.onPause();
        if (imageLoader != null) {
            imageLoader.setPaused(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imageLoader != null) {
            imageLoader.setPaused(false);
            imageLoader.attach(this);
        }
    }

    /**
     * 构建运费上传的请求数据
     */
    public final StringEntity buildFreightEntity(String freight) {
        JSONObject jsonFreight = new JSONObject();
        StringEntity entity = null;

		try {
			if (null != app.getUserId() && !"".equals(app.getUserId())) {
				jsonFreight.put("userid", app.getUserId());
			}
			jsonFreight.put("deviceid", deviceId);
			jsonFreight.put("courierid", orderInfo.getCourierId());
			jsonFreight.put("freight", freight);
			jsonFreight.put("orderid", orderInfo.getOrderId());
			entity = new StringEntity(jsonFreight.toString(), "utf-8");
			Logger.log("UploadFright", "JSONObject : " + jsonFreight.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
    }

    /**
     * Hides the rating form and its badge, sets rated for finishWithResult, and queries the rating
     * again so the saved result replaces the form.
     */
    public final void refreshRating() {
    	if ("revoked_list".equals(listAction)) {
        	revokedRatingLayout.setVisibility(View.GONE);
        } else {
			ratingLayout.setVisibility(View.GONE);
			if (ratingBadge != null) {
				ratingBadge.hide();
			}
        }
    	rated = true;
    	queryRating();
    }

	/**
     * 显示发件人、收件人信息
     * @param senderInfo
     * @param receiverInfo
     */
    public final void showAddresses(AddressInfo senderInfo, AddressInfo receiverInfo) {
    	this.senderInfo = senderInfo;
    	this.receiverInfo = receiverInfo;
        if (this.senderInfo != null) {
        	addressInfoLayout.setVisibility(View.VISIBLE);
        	senderInfoLayout.setVisibility(View.VISIBLE);
        	senderNameText.setText(this.senderInfo.getName());
        	senderAddressText.setText(this.senderInfo.getAddress());
        	senderPhoneText.setText(this.senderInfo.getPhone());
        }
        if (receiverInfo != null) {
        	addressInfoLayout.setVisibility(View.VISIBLE);
        	receiverInfoLayout.setVisibility(View.VISIBLE);
        	receiverNameText.setText(this.receiverInfo.getName());
        	receiverAddressText.setText(this.receiverInfo.getAddress());
        	receiverPhoneText.setText(this.receiverInfo.getPhone());
        }
    }

    /**
     * With one to three pictures, placeholders are shown and the images load asynchronously,
     * returning before picsLayout is hidden. For example, two pictures show slots 1 and 2 and hide
     * slot 3.
     */
    private void loadInspectionPics(ImageView imageView1, ImageView imageView2, ImageView imageView3) {
        // 验货图片
    	ArrayList<PicInfo> pics = orderInfo.getPicList();
    	ArrayList<ImageView> picViews = new ArrayList<ImageView>();
    	picViews.add(imageView1);
    	picViews.add(imageView2);
    	picViews.add(imageView3);

    	if (pics != null) {
        	switch (pics.size()) {
        		// Zero or more than three pictures hide all slots and fall through to hide
        		// picsLayout; a null list hides only picsLayout.
        		case 0: {
        			imageView1.setVisibility(View.GONE);
        			imageView2.setVisibility(View.GONE);
        			imageView3.setVisibility(View.GONE);
        			break;
        		}
        		case 1: {
        			picsLayout.setVisibility(View.VISIBLE);
        			imageView1.setVisibility(View.VISIBLE);
        			imageView2.setVisibility(View.GONE);
        			imageView3.setVisibility(View.GONE);
        			// The default picture shows until the loader replaces it.
        			imageView1.setImageResource(R.drawable.photo_defaultpic);
        			imageLoader.attach(this);
			        imageLoader.loadImage(pics.get(0), imageView1, "small", 0, responseHandler);
        			return;
        		}
        		case 2: {
        			picsLayout.setVisibility(View.VISIBLE);
        			imageView1.setVisibility(View.VISIBLE);
        			imageView2.setVisibility(View.VISIBLE);
        			imageView3.setVisibility(View.GONE);
        			imageView1.setImageResource(R.drawable.photo_defaultpic);
        			imageLoader.attach(this);
			        imageLoader.loadImage(pics.get(0), imageView1, "small", 0, responseHandler);
			        imageView2.setImageResource(R.drawable.photo_defaultpic);
			        imageLoader.attach(this);
			        imageLoader.loadImage(pics.get(1), imageView2, "small", 0, responseHandler);
			        return;
        		}
        		case 3: {
        			picsLayout.setVisibility(View.VISIBLE);
        			imageView1.setVisibility(View.VISIBLE);
        			imageView2.setVisibility(View.VISIBLE);
        			imageView3.setVisibility(View.VISIBLE);
        			imageView1.setImageResource(R.drawable.photo_defaultpic);
        			imageLoader.attach(this);
			        imageLoader.loadImage(pics.get(0), imageView1, "small", 0, responseHandler);
			        imageView2.setImageResource(R.drawable.photo_defaultpic);
        			imageLoader.attach(this);
			        imageLoader.loadImage(pics.get(1), imageView2, "small", 0, responseHandler);
			        imageView3.setImageResource(R.drawable.photo_defaultpic);
        			imageLoader.attach(this);
			        imageLoader.loadImage(pics.get(2), imageView3, "small", 0, responseHandler);
			        return;
        		}
        		default: {
        			imageView1.setVisibility(View.GONE);
        			imageView2.setVisibility(View.GONE);
        			imageView3.setVisibility(View.GONE);
        			break;
        		}
	        }
    	}

        // Reached only for a null list or a picture count outside 1..3.
        picsLayout.setVisibility(View.GONE);
    }

    /**
     * Reloads the photos from the current orderInfo into the existing slots.
     */
    public final void refreshInspectionPics() {
        loadInspectionPics(inspectionImage1, inspectionImage2, inspectionImage3);
    }

	/**
	 * Index 0 is treated as the earliest event and the last index as the latest. A null or empty
	 * list shows the no-data image instead of the list.
	 */
	public final void showTrackingList(List items, long timestamp) {
        if (items == null || items.size() == 0) {
            noDataImage.setVisibility(View.VISIBLE);
            trackingList.setVisibility(View.GONE);
        } else {
            List<TrackingItem> newItems = new ArrayList<TrackingItem>();
            //计算时间
            long time = 0;
            TrackingItem summaryItem = new TrackingItem();
            if ("intransit_list".equals(listAction)) {
                // A timestamp above 100000 serves as the reference time for elapsed time;
                // otherwise the device clock is used.
                if (timestamp > 100000) {
                    time = timestamp - Long.valueOf(((TrackingItem) items.get(0)).getTime());
                } else {
                    time = System.currentTimeMillis() - Long.valueOf(((TrackingItem) items.get(0)).getTime());
                }
                summaryItem.setType(1);
                // For example, 90,000,000 ms gives 90,000,000 / 86,400,000 = 1 day and (90,000,000
                // / 3,600,000) % 24 = 25 % 24 = 1 hour.
                summaryItem.setContent("已经发送" + time / (3600 * 24 * 1000) + "天" + (time / (3600 * 1000)) % 24 + "小时");

                newItems.add(summaryItem);
            } else {
                if (items.size() > 0) {
                    // Completed or revoked orders show total transit time from the first event to
                    // the last.
                    time = Long.valueOf(((TrackingItem) items.get(items.size() - 1)).getTime()) -
                            Long.valueOf(((TrackingItem) items.get(0)).getTime());
                }
                summaryItem.setType(1);
                summaryItem.setContent("运送时间共" + time / (3600 * 24 * 1000) + "天" + (time / (3600 * 1000)) % 24 + "小时");

                newItems.add(summaryItem);
            }

            // A single event becomes a date row (type 4) plus a type 6 row.
            if (items.size() == 1) {
                TrackingItem date1 = new TrackingItem();
                date1.setType(4);
                date1.setTime(((TrackingItem) items.get(0)).getTime());
                newItems.add(date1);

                TrackingItem tracking1 = new TrackingItem();
                tracking1.setType(6);
                tracking1.setTime(((TrackingItem) items.get(0)).getTime());
                tracking1.setContent(((TrackingItem) items.get(0)).getContent());
                newItems.add(tracking1);
            } else if (items.size() > 1) {
                // Walks from newest to oldest. The newest gets a date row and a type 2 row, middle
                // events are type 3, and the oldest is type 5.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (i == items.size() - 1) {
                        TrackingItem date1 = new TrackingItem();
                        date1.setType(4);
                        date1.setTime(((TrackingItem) items.get(i)).getTime());
                        newItems.add(date1);

                        TrackingItem tracking_top = new TrackingItem();
                        tracking_top.setType(2);
                        tracking_top.setTime(((TrackingItem) items.get(i)).getTime());
                        tracking_top.setContent(((TrackingItem) items.get(i)).getContent());
                        newItems.add(tracking_top);
                    } else if (i == 0) {
                        // A date row is inserted only when this event's formatted date differs
                        // from the next-newer event's, so events sharing a date sit under one
                        // header.
                        if (!DateFormats.dateFormat.format(
                                Long.valueOf(((TrackingItem) items.get(i)).getTime())).equals(
                                        DateFormats.dateFormat.format(
                                        		Long.valueOf(((TrackingItem) items.get(i + 1)).getTime())))) {
                            TrackingItem date2 = new TrackingItem();
                            date2.setType(4);
                            date2.setTime(((TrackingItem) items.get(i)).getTime());
                            newItems.add(date2);
                        }

                        TrackingItem tracking_bottom = new TrackingItem();
                        tracking_bottom.setType(5);
                        tracking_bottom.setTime(((TrackingItem) items.get(i)).getTime());
                        tracking_bottom.setContent(((TrackingItem) items.get(i)).getContent());
                        newItems.add(tracking_bottom);
                    } else {
                        if (!DateFormats.dateFormat.format(
                                Long.valueOf(((TrackingItem) items.get(i)).getTime())).equals(
                                DateFormats.dateFormat.format(
                                		Long.valueOf(((TrackingItem) items.get(i + 1)).getTime())))) {
                            TrackingItem date2 = new TrackingItem();
                            date2.setType(4);
                            date2.setTime(((TrackingItem) items.get(i)).getTime());
                            newItems.add(date2);
                        }

                        TrackingItem tracking_item = new TrackingItem();
                        tracking_item.setType(3);
                        tracking_item.setTime(((TrackingItem) items.get(i)).getTime());
                        tracking_item.setContent(((TrackingItem) items.get(i)).getContent());
                        newItems.add(tracking_item);
                    }
                }
            }

            // A fresh adapter is built on every call instead of updating the old one.
            trackingItems = (ArrayList<TrackingItem>) newItems;
            trackingAdapter = new TrackingListAdapter(this, trackingItems);

            trackingList.setAdapter(trackingAdapter);
            trackingList.setDividerHeight(0);
        }
    }

    /**
     * 提交评价
     * @param myRating
     * @param myReview
     */
    public final void submitRating(float myRating, String myReview) {
		StringEntity entity = buildRatingEntity(myRating, myReview);
		HttpPost request = new HttpPost(urlBuilder.buildUrl(ApiEndpoint.Rate));
		Logger.log("Rate", "url : " + urlBuilder.buildUrl(ApiEndpoint.Rate));
		request.setEntity(entity);
        HttpRequest httpRequest = new HttpRequest(request);
        new ReviewSubmitTask(this, responseHandler).execute(new HttpRequest[]{httpRequest});
        showProgress();
    }

    /**
     * tabWidth is set by initTabLine and used for the tab line animation in setupState.
     */
    float tabOffset;
    /** 单个Tab宽度*/
    int tabWidth;
    /** 上一次选中的Tab*/
    int lastTabIndex = 0;
    /** 展示tab*/
    int tabIndex = 0;
    private boolean pendingFlag = false;
    /** 滑动标识*/
    boolean tabAnimating = false;

	/**
	 * Tab文字颜色切换
	 */
	static void tabOnClick(WaybillInfoActivity activity, int index) {
        activity.tabTracking.setTextColor(Color.parseColor("#A1A1A1"));
        activity.tabRating.setTextColor(Color.parseColor("#A1A1A1"));
        activity.tabDetails.setTextColor(Color.parseColor("#A1A1A1"));

        if (activity.orderInfo != null && activity.orderInfo.getRateState() == 1) {
            switch (index) {
                case 0: {
                    activity.tabTracking.setTextColor(Color.parseColor("#505050"));
                    break;
                }
                case 1: {
                    activity.tabDetails.setTextColor(Color.parseColor("#505050"));
                    break;
                }
            }
        } else {
            switch (index) {
                case 0: {
                    activity.tabTracking.setTextColor(Color.parseColor("#505050"));
                    break;
                }
                case 1: {
                    activity.tabRating.setTextColor(Color.parseColor("#505050"));
                    break;
                }
                case 2: {
                    activity.tabDetails.setTextColor(Color.parseColor("#505050"));
                    break;
                }
            }
        }
	}
}
