/*
 * Builds and reuses one Umeng social-share controller that offers a title, text, link and image on
 * eight share platforms. The first initShare call creates the controller and one content object
 * per platform, registers them and sets the platform list for the share panel. Later calls rewrite
 * those same objects and rebuild the sign-on handlers. All state lives in static fields, so the
 * last initShare call decides what a later openShare shows, and openShare, bindCallback and
 * removeCallback need the controller to exist first.
 */
package com.example.util;

import android.app.Activity;

import com.example.dianmingtong.R;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.DoubanShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UMShare {

	    /**
	     * Shared controller. It stays null until initConfig runs, and initShare uses that to tell
	     * a first call from a later one.
	     */
	    private static UMSocialService mController;
	    private static SocializeConfig socializeConfig;
	    /**
	     * The handlers are replaced on every initShare call with new ones bound to that call's
	     * Activity.
	     */
	    private static UMQQSsoHandler qqSsoHandler;
	    private static UMWXHandler wxHandler;
	    private static UMWXHandler wxCircleHandler;
	    private static QZoneSsoHandler qZoneSsoHandler;
	    // 图片
	    private static UMImage mUMImgBitmap;
	    
	    // 各平台分享内容
	    private static QQShareContent qqShareContent ;
	    /**
	     * The content objects are created in initConfig and then only have their fields changed,
	     * so a value set on one call stays until a later call overwrites it.
	     */
	    private static QZoneShareContent qZoneShareContent ;
	    private static WeiXinShareContent weiXinShareContent ;
	    private static RenrenShareContent renrenShareContent;
	    private static TencentWbShareContent tencentWbShareContent;
	    private static SinaShareContent sinaShareContent;
	    private static DoubanShareContent doubanShareContent ;
	    


	    /**
	     * Running this again replaces the controller and discards every content object built so
	     * far. initShare calls it only while mController is null.
	     */
	    public static void initConfig() {

	        mController = UMServiceFactory.getUMSocialService("com.umeng.share",
	                RequestType.SOCIAL);
	        
	        qqShareContent = new QQShareContent();
	        qZoneShareContent = new QZoneShareContent();
	        weiXinShareContent = new WeiXinShareContent();
	        renrenShareContent = new RenrenShareContent();
	        tencentWbShareContent = new TencentWbShareContent ();
	        sinaShareContent = new SinaShareContent();
	        doubanShareContent = new DoubanShareContent();
	    }

	    /**
	     * 
	     * @param title 标题
	     * @param content 内容
	     * @param url 链接
	     * */

	    public static void initShare(String title, String content, String url,
	            Activity activity,String APicUrl) {

	        // Only the first call creates the controller and the content objects; later calls update
	        // title, text, url and image on them, and build the platform handlers again with the
	        // Activity passed on that call.
	        if (mController == null) {
	            initConfig();
	            // A null APicUrl falls back to the bundled logo drawable. A non-null one, even an
	            // empty one, goes to UMImage as is.
	            if(APicUrl != null){
	            mUMImgBitmap = new UMImage(activity,APicUrl);}
	            else{
	            mUMImgBitmap = new UMImage(activity,
	                  R.drawable.logo);}
	            mUMImgBitmap.setTitle(title);
	            // The default text is the title and the link joined by one space; title "Hi" and
	            // url "u" give "Hi u".
	            mController.setShareContent(title + " " + url);
	            mController.setShareMedia(mUMImgBitmap);
	            
	            qqShareContent.setTitle(title);
	            qqShareContent.setShareMedia(mUMImgBitmap);
	            qqShareContent.setShareContent(title);
	            qqShareContent.setTargetUrl(url);
	            qqSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID",
	                    "YOUR_QQ_APP_KEY");
	            qqSsoHandler.setTargetUrl(url);
	            // addToSocialSDK registers the handler with the SDK. The handler keeps the
	            // Activity it was built with.
	            qqSsoHandler.addToSocialSDK();
	            mController.setShareMedia(qqShareContent);
	            
	            qZoneShareContent.setTitle(title);
	            qZoneShareContent.setShareContent(title);
	            qZoneShareContent.setShareMedia(mUMImgBitmap);
	            qZoneShareContent.setTargetUrl(url);
	            qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID",
	                    "YOUR_QQ_APP_KEY");
	            qZoneSsoHandler.setTargetUrl(url);
	            qZoneSsoHandler.addToSocialSDK();
	            mController.setShareMedia(qZoneShareContent);
	            
	            

	            String appId = "YOUR_WEIXIN_APP_ID";
	            String appSecret = "YOUR_WEIXIN_APP_SECRET";

	            wxHandler = new UMWXHandler(activity, appId,appSecret);
	            wxHandler.setTargetUrl(url);
	            wxHandler.setTitle(title);
	            wxHandler.addToSocialSDK();

	            wxCircleHandler = new UMWXHandler(activity, appId, appSecret);
	            // setToCircle(true) makes this second handler serve the WEIXIN_CIRCLE entry, while
	            // wxHandler serves WEIXIN.
	            wxCircleHandler.setToCircle(true);
	            wxCircleHandler.setTitle(title);
	            wxCircleHandler.setTargetUrl(url);
	            wxCircleHandler.addToSocialSDK();

	            weiXinShareContent.setTitle(title);
	            weiXinShareContent.setShareMedia(mUMImgBitmap);
	            weiXinShareContent.setShareContent(title);
	            weiXinShareContent.setTargetUrl(url);
	            mController.setShareMedia(weiXinShareContent);
	            
	            // Renren, Tencent Weibo, Sina and Douban get the title plus the link as body text.
	            // QQ, Qzone and WeChat get only the title and carry the link as the target URL.
	            renrenShareContent.setShareContent(title + " " + url);
	            renrenShareContent.setTitle(title);
	            renrenShareContent.setShareMedia(mUMImgBitmap);
	            renrenShareContent.setTargetUrl(url);
	            mController.setShareMedia(renrenShareContent);
	            
	            tencentWbShareContent.setTitle(title);
	            tencentWbShareContent.setShareContent(title + " " + url);
	            tencentWbShareContent.setShareMedia(mUMImgBitmap);
	            tencentWbShareContent.setTargetUrl(url);
	            mController.setShareMedia(tencentWbShareContent);
	            
	            sinaShareContent.setTitle(title);
	            sinaShareContent.setShareContent(title + " " + url);
	            sinaShareContent.setShareMedia(mUMImgBitmap);
	            sinaShareContent.setTargetUrl(url);
	            mController.setShareMedia(sinaShareContent);
	            
	            doubanShareContent.setTitle(title);
	            doubanShareContent.setShareContent(title + " " + url);
	            doubanShareContent.setShareMedia(mUMImgBitmap);
	            doubanShareContent.setTargetUrl(url);
	            mController.setShareMedia(doubanShareContent);
	            
	           
	            // Sets which platforms the panel shows and in what order. This happens only on the
	            // first call, so later calls keep the same list.
	            mController.getConfig()
	                    .setPlatforms(SHARE_MEDIA.WEIXIN,
	                    		SHARE_MEDIA.WEIXIN_CIRCLE, 
	                            SHARE_MEDIA.RENREN,
	                            SHARE_MEDIA.QQ,
	                    		SHARE_MEDIA.QZONE,
	                            SHARE_MEDIA.SINA,
	                            SHARE_MEDIA.DOUBAN,
	                            SHARE_MEDIA.TENCENT);

	            
	          
	            
	        } else {
	        	// The image is rebuilt on each call, so a new APicUrl, or a switch to null and the
	        	// logo, takes effect.
	        	if(APicUrl != null){
	                mUMImgBitmap = new UMImage(activity,APicUrl);}
	        	 else{
	        		 mUMImgBitmap = new UMImage(activity,
	                  R.drawable.logo);	 
	        	 }
	        	 
	            mController.setShareContent(title + " " + url);
	            mController.setShareMedia(mUMImgBitmap);
	            // Points the RENREN web-site entry at the current link.
	            mController.setAppWebSite(SHARE_MEDIA.RENREN,url);
	            // 平台handler用当前activity重建，不留住已关闭的activity
	            qqSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID",
	                    "YOUR_QQ_APP_KEY");
	            qqSsoHandler.setTargetUrl(url);
	            qqSsoHandler.addToSocialSDK();
	            qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID",
	                    "YOUR_QQ_APP_KEY");
	            qZoneSsoHandler.setTargetUrl(url);
	            qZoneSsoHandler.addToSocialSDK();
	            
	            // Only the fields change here. setShareMedia is not called again for the content
	            // objects in this branch.
	            qqShareContent.setTitle(title);
	            qqShareContent.setShareContent(title);
	            qqShareContent.setTargetUrl(url);
	            qqShareContent.setShareMedia(mUMImgBitmap);
	       
	            
	            qZoneShareContent.setTitle(title);
	            qZoneShareContent.setShareContent(title);
	            qZoneShareContent.setTargetUrl(url);
	            qZoneShareContent.setShareMedia(mUMImgBitmap);
	      
	            
	            wxHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
	            wxHandler.setTitle(title);
	            wxHandler.setTargetUrl(url);
	            wxHandler.addToSocialSDK();
	            wxCircleHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
	            wxCircleHandler.setToCircle(true);
	            wxCircleHandler.setTitle(title);
	            wxCircleHandler.setTargetUrl(url);
	            wxCircleHandler.addToSocialSDK();
	            
	            weiXinShareContent.setTitle(title);
	            weiXinShareContent.setShareContent(title);
	            weiXinShareContent.setTargetUrl(url);
	            weiXinShareContent.setShareMedia(mUMImgBitmap);
	           
	            
	            
	            renrenShareContent.setShareContent(title + " " + url);
	            renrenShareContent.setTitle(title);
	            renrenShareContent.setTargetUrl(url);
	            renrenShareContent.setShareMedia(mUMImgBitmap);
	            
	            tencentWbShareContent.setTitle(title);
	            tencentWbShareContent.setShareContent(title + " " + url);
	            tencentWbShareContent.setTargetUrl(url);
	            
	            sinaShareContent.setTitle(title);
	            sinaShareContent.setShareContent(title + " " + url);
	            sinaShareContent.setTargetUrl(url);
	            sinaShareContent.setShareMedia(mUMImgBitmap);
	            
	            doubanShareContent.setTitle(title);
	            doubanShareContent.setShareContent(title + " " + url);
	            doubanShareContent.setTargetUrl(url);
	            doubanShareContent.setShareMedia(mUMImgBitmap);
	        }
	    }

	    public static void openShare(Activity activity) {
	        // The second argument is passed as false. This throws NullPointerException if
	        // initShare or initConfig has never run, because mController is still null.
	        mController.openShare(activity, false);

	    }

	    public static void bindCallback(CallbackConfig.ICallbackListener callback) {
	        // The listener is registered on the shared controller, which later initShare calls
	        // keep, so it stays registered until removeCallback gets the same instance.
	        mController.registerListener(callback);
	    }

	    public static void removeCallback(CallbackConfig.ICallbackListener callback) {
	        // This needs the same listener instance that bindCallback registered, and mController
	        // must already exist.
	        mController.unregisterListener(callback);
	    }
	    
	}
