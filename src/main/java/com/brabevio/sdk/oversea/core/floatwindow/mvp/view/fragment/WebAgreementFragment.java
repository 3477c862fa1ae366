/*
 * Hosts an SDKWebView that loads the URL passed under URL_KEY with a Referer header. Every in-page
 * navigation is routed back through loadUrl, so the header follows the last overridden URL. Back
 * handling depends on TYPE_KEY. For TYPE_ORDER it submits the uid and order to the
 * PaymentPresenter, whose callbacks pop one fragment. Otherwise it walks back through web history
 * before popping. Page start and finish call exitGame and switchAccount while an activity is
 * attached.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PaymentContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.PaymentPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.WebPageListener;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class WebAgreementFragment extends BaseFragment implements PaymentContract.PaymentView {

	public static String URL_KEY = "url";
	public static String TYPE_KEY = "type";
	public static String ORDER_KEY = "order";
	public static String UID_KEY = "uid";

	/**
	 * Of these values only TYPE_ORDER changes behaviour in this class; a missing type reads as 0.
	 */
	public static int TYPE_DEFAULT = 1;
	public static int TYPE_ORDER = 2;
	public static int TYPE_THIRD = 3;
	public static int TYPE_OTHER = 4;

	private String order;
	private int type;

	/**
	 * Referer for the next load. It advances after each overridden navigation, but the initial URL
	 * from the arguments never becomes the Referer.
	 */
	private String currentUrl = "http://www.game-site.example";
	private SDKWebView webView;
	private PaymentContract.PaymentPresenter presenter;

	public static WebAgreementFragment newInstance(Bundle arguments) {
		WebAgreementFragment fragment = new WebAgreementFragment();
		if (arguments != null) {
			fragment.setArguments(arguments);
		}
		return fragment;
	}

	private void initView() {
		webView = rootView.findViewById(ResourcesUtils.getID("tr_web", getActivity()));
		LinearLayout.LayoutParams layoutPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(layoutPar);
		configureWebView();
		Bundle arguments = getArguments();
		String url;
		if (arguments != null) {
			url = arguments.getString(URL_KEY, "");
			type = arguments.getInt(TYPE_KEY, 0);
			// A missing or empty URL loads nothing, leaving a blank view.
			if (!TextUtils.isEmpty(url)) {
				LogUtils.d(String.format("Loading url: %s", url));
				Map<String, String> headers = new HashMap<>();
				headers.put("Referer", currentUrl);
				webView.loadUrl(url, headers);
			}
		}
	}

	@SuppressLint("AddJavascriptInterface")
	private void configureWebView() {
		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(true);
		// pageListener is a field initializer, so it is already set when onCreateView reaches this
		// call.
		webView.setWebViewClient(pageListener);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		// Needs an attached activity; this runs from onCreateView.
		String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
		settings.setAppCachePath(appCachePath);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setBackgroundColor(ResourcesUtils.getColor("turing_sdk_color_white_bg", getActivity()));
	}

	public void setPresenter(PaymentContract.PaymentPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onPaymentSuccess(String info) {
		switchAccount();
		popFragments(1);
	}

	@Override
	public void onPaymentFailure(String err) {
		switchAccount();
		popFragments(1);
	}

	private WebPageListener pageListener = new WebPageListener() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Page callbacks can arrive when getActivity() returns null, so the helper calls are
			// skipped then.
			if (getActivity() != null) {
				exitGame();
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (getActivity() != null) {
				switchAccount();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.d("网页加载：" + url);
			try {
				if (url.startsWith("weixin://")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivityForResult(intent, 10086);
					return true;
				}
			} catch (Exception e) {
				return false;
			}
			// Other URLs are reloaded by hand with the previous page as Referer. Example: from the
			// start page, a click to B is sent with the initial currentUrl; a later click to C is
			// sent with Referer B.
			Map<String, String> headers = new HashMap<>();
			headers.put("Referer", currentUrl);
			webView.loadUrl(url, headers);
			currentUrl = url;
			return true;
		}
	};

	@Override
	public void popFragment() {
		// 订单页面返回时提交订单，查询支付结果
		if (type == TYPE_ORDER) {
			Bundle data = getArguments();
			order = data.getString(ORDER_KEY);
			String uid = data.getString(UID_KEY);
			exitGame();
			presenter.submitPayment(uid, order);
		} else {
			// For other types, Back first steps through web history and closes the fragment only
			// when no history is left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.popFragment();
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so the presenter exists before popFragment can submit an order.
		setPresenter(new PaymentPresenterImpl(getActivity(), this));
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_web", getActivity()), null);
		initView();
		return rootView;
	}
}
