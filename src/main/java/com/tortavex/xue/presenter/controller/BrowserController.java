/*
 * Backs an in-app browser screen: it reads a URL from the launching intent, shows it as the
 * activity title, and shares the page to QQ, Weibo, WeChat, WeChat circle and QZone through the
 * Umeng social service. setView supplies the navigator used for strings and context. attachView
 * supplies the browser view and sets up the platform handlers, so both must run before loadUrl or
 * any share click. onActivityResult passes activity results back to the share service's handler
 * for that request code. Every share reports its outcome through one shared listener that shows a
 * toast.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.contract.ActivityResultContract;
import com.tortavex.xue.presenter.viewcallback.ActivityCallBack2;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.SharePopWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class BrowserController extends BaseController implements ActivityResultContract,
		SharePopWindow.OnShareClick {
	/**
	 * Page address stored by readIntent and shown as the title by loadUrl and onClickFlush; it
	 * stays null until readIntent runs.
	 */
	private String url;
	/**
	 * Activity-side view set in onAttach; it supplies the activity, its URL and its name for share
	 * content, and it receives titles and messages.
	 */
	private ActivityCallBack2 browserView;
	public static final String TAG = "BrowserController";

	/**
	 * Intent extra key under which readIntent looks for the URL.
	 */
	public static final String URL_KEY = "URLKEY";
	/**
	 * One social service instance, taken from the factory under the descriptor string shown,
	 * shared by all share clicks and by onActivityResult.
	 */
	final UMSocialService umengService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	public void detachView(BaseCallBack view) {
		onDetach((ActivityCallBack2) view);
	}

	/**
	 * Casts to ActivityCallBack2, so attaching any other view type throws ClassCastException.
	 */
	@Override
	public void attachView(BaseCallBack view) {
		onAttach((ActivityCallBack2) view);
	}

	/**
	 * Stores the view first because every handler below is built from its activity. It then
	 * creates the QQ, WeChat, WeChat circle and QZone handlers with their app ids and keys,
	 * creates a Sina handler for the service, and applies a configuration object to the service.
	 */
	public void onAttach(ActivityCallBack2 view) {
		this.browserView = view;
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(browserView.getActivity(), "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.i();

		// 添加微信平台，参数1为当前Activity, 参数2为开发者在微信开放平台上申请的APPID
		UMWXHandler wxHandler = new UMWXHandler(browserView.getActivity(), "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		wxHandler.d(true);
		wxHandler.i();

		UMWXHandler wxCircleHandler = new UMWXHandler(browserView.getActivity(),
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.i();

		QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(browserView.getActivity(), "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qzoneHandler.i();

		umengService.c().a(new SinaSsoHandler());

		com.umeng.socialize.bean.g config = com.umeng.socialize.bean.g.b();
		config.p();
		umengService.a(config);
	}

	public void onDetach(ActivityCallBack2 view) {
	}
	
	@Override
	public void setView(ActivityNavigator view) {
		this.view = view;
	}

	/**
	 * Must run before loadUrl; a missing extra leaves url null, which loadUrl treats as empty.
	 */
	@Override
	public void readIntent(Intent intent) {
		url = intent.getStringExtra(URL_KEY);
	}

	/**
	 * TextUtils.isEmpty covers both null and "", so either case shows the no_url message instead
	 * of setting a title.
	 */
	@Override
	public void loadUrl() {
		if (TextUtils.isEmpty(url)) {
			browserView.showActivityMessage(view.getString2(R.string.no_url));
		} else {
			browserView.setActivityTitle(url);
		}
	}

	/**
	 * Looks up an object from the service by requestCode; when the lookup returns null the result
	 * is dropped, otherwise requestCode, resultCode and intent are passed on to it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		com.umeng.socialize.sso.d ssoHandler = umengService
				.c().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, intent);
		}
	}

	/**
	 * Shared by every share click. Code 200 toasts success; any other code toasts a failure with
	 * the code in brackets, and -101 also appends the not-authorized text, so -101 gives
	 * "分享失败[-101] 没有授权".
	 */
	private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void a(SHARE_MEDIA platform,
				int eCode, SocializeEntity entity) {
			if (eCode == 200) {
				Toast.makeText(view.getContext(),"分享成功.", Toast.LENGTH_SHORT)
						.show();
			} else {
				String eMsg = "";
				if (eCode == -101) {
					eMsg = "没有授权";
				}
				Toast.makeText(view.getContext(),
						"分享失败[" + eCode + "] " + eMsg,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void a() {
		}
	};

	/**
	 * Every share click follows the same steps: build the platform's content from the view's URL
	 * and name, the share_content_title string and the launcher icon, hand it to the service, then
	 * start the share for that platform with shareListener. setView and attachView must both have
	 * run first.
	 */
	@Override
	public void onClickQQ() {
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.d(browserView.getActivityUrl());
		qqShareContent.a(view.getString2(R.string.share_content_title));
		qqShareContent.a(new UMImage(view.getContext(), R.drawable.ic_launcher));
		qqShareContent.b(browserView.getActivityName());
		umengService.a(qqShareContent);

		umengService.a(view.getContext(),
				SHARE_MEDIA.QQ, shareListener);
	}

	/**
	 * Same steps as onClickQQ, with Sina content and SHARE_MEDIA.SINA.
	 */
	@Override
	public void onClickWeibo() {
		SinaShareContent SinaShareContent = new SinaShareContent();
		SinaShareContent.d(browserView.getActivityUrl());
		SinaShareContent.a(view.getString2(R.string.share_content_title));
		SinaShareContent.a(new UMImage(view.getContext(), R.drawable.ic_launcher));
		SinaShareContent.b(browserView.getActivityName());
		umengService.a(SinaShareContent);
		umengService.a(view.getContext(),
				SHARE_MEDIA.SINA, shareListener);
	}

	/**
	 * Same steps, with WeChat content and SHARE_MEDIA.WEIXIN.
	 */
	@Override
	public void onClickWeiXin() {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.d(browserView.getActivityUrl());
		weixinContent.a(view.getString2(R.string.share_content_title));
		weixinContent.a(new UMImage(view.getContext(), R.drawable.ic_launcher));
		weixinContent.b(browserView.getActivityName());
		umengService.a(weixinContent);
		umengService.a(view.getContext(),
				SHARE_MEDIA.WEIXIN, shareListener);
	}

	/**
	 * Same steps, with circle content; the platform is SHARE_MEDIA.WEIXIN_CIRCLE, not WEIXIN.
	 */
	@Override
	public void onClickCircle() {
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.d(browserView.getActivityUrl());
		circleMedia.a(view.getString2(R.string.share_content_title));
		circleMedia.a(new UMImage(view.getContext(), R.drawable.ic_launcher));
		circleMedia.b(browserView.getActivityName());
		umengService.a(circleMedia);
		umengService.a(view.getContext(),
				SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
	}

	/**
	 * Same steps, with QZone content and SHARE_MEDIA.QZONE.
	 */
	@Override
	public void onClickKongjian() {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.d(browserView.getActivityUrl());
		qzone.a(view.getString2(R.string.share_content_title));
		qzone.a(new UMImage(view.getContext(), R.drawable.ic_launcher));
		qzone.b(browserView.getActivityName());
		umengService.a(qzone);
		umengService.a(view.getContext(),
				SHARE_MEDIA.QZONE, shareListener);
	}

	/**
	 * Sets the stored url as the title again without the emptiness check that loadUrl makes, so a
	 * null url is passed through as is.
	 */
	@Override
	public void onClickFlush() {
		browserView.setActivityTitle(url);
	}

}
