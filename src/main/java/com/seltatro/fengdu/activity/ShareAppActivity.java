/*
 * Shows the app's QR code image and five share buttons, each of which shares one fixed web link
 * (title, description and thumbnail) to a SHARE_MEDIA platform through the Umeng ShareAction, but
 * only when the preference under Configs.KET_UMENG is true. onClick stores a platform code in the
 * platform field before starting the share, and umShareListener.onResult later reads it through
 * sendShareLogServer, which posts a share log for a user whose login_type is 0 and may show a
 * points dialog. A long press on the QR image asks for confirmation, then either requests storage
 * permission or saves the image. onActivityResult hands activity results to UMShareAPI for the
 * share flow.
 */
package com.seltatro.fengdu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.application.XinhualongApplication;
import com.seltatro.fengdu.common.UserIntegralSystem;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.DataClass;
import com.seltatro.fengdu.dataclass.ShareLogDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.interfacer.GetDataFromServerCallBackInterface;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;
import com.seltatro.fengdu.util.RequestDataAndGetNoteMsg;
import com.seltatro.fengdu.util.SPreferencesmyy;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：分享客户端
 */
public class ShareAppActivity extends BaseActivity implements View.OnClickListener {
    
	/**
	 * Dialog context for the anonymous listeners; assigned first thing in onCreate, before
	 * initView installs the long-press handler that uses it.
	 */
	private Activity activity;

	@ID("tv_top_title")
	private TextView tv_top_title;

	@ID("iv_back")
	private ImageView iv_back;
	
	private LinearLayout llShareQQ;
	private LinearLayout llShareZone;
	private LinearLayout llShareWeiXin;
	private LinearLayout llShareFriend;
	private LinearLayout llShareSina;
    private ImageView iv_downloadImage;
	/**
	 * Platform code set by onClick just before each share and read by sendShareLogServer when the
	 * result arrives, so the last button pressed decides the logged value.
	 */
	private String platform;

	/**
	 * Built once in initView from Configs.shareImageUrl and reused as the thumbnail for every
	 * platform.
	 */
	private UMImage image;

	//写外存的请求码
	private final static  int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_SAVE  = 257;

    private String shareTitle = "下载【看丰都】客户端，足不出户纵览天下万事百态", shareContent = "全时呈现本地资讯，政务民意服务群众，展示形象，推介丰都";
    /**
     * Both links end in Configs.appId, so the shared page and the QR image shown and saved here
     * follow the configured app.
     */
    private String shareUrl = "http://share.example/install/index.html?id=" + Configs.appId;
    private String downloadDrawable = "http://share.example/install/images/QRcode/" + Configs.appId + ".png";


	private XinhualongApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_share_app);
		initView();
        application = (XinhualongApplication) getApplication();
	}
	private void initView() {

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the slide animation replaces the default exit
				// transition.
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});
		tv_top_title.setText("分享客户端");

        //下载图片
        iv_downloadImage = (ImageView) findViewById(R.id.iv_downloadImage);
        // The save below fetches the same downloadDrawable URL that is displayed here.
        GlideImageLoader.getInstance().loadImage(downloadDrawable, iv_downloadImage);
        iv_downloadImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
                alertDialog.setTitle("提示");
                alertDialog.setMessage("是否保存图片到相册");
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Without write permission no save is attempted; the answer arrives in
                        // onRequestPermissionsResult, which only reports it, so the user has to
                        // long-press and confirm again to save.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            try {
                                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE_SAVE);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            // Target folder is the external storage root, then
                            // Configs.APPSAVEADDRESS, then image.
                            String fileSrc = android.os.Environment.getExternalStorageDirectory()
                                    .getAbsolutePath()+"/"+Configs.APPSAVEADDRESS+"/image";
                            // The callbacks only report the outcome with a toast; finish has
                            // nothing to do.
                            RequestDataAndGetNoteMsg.getInstance().saveImageToGallery(ShareAppActivity.this, downloadDrawable, fileSrc, new GetDataFromServerCallBackInterface() {
                                @Override
                                public void error(String msg) {
                                    showToast("保存图片失败");
                                }

                                @Override
                                public void success(String msg, DataClass entity) {
                                    showToast("保存图片成功");
                                }
                                @Override
                                public void finish() {
                                }
                            });
                        }
                    }
                });

                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.create().show();
                // Returns false, so the long press is not marked as consumed.
                return false;
            }
        });

        image = new UMImage(mContext, Configs.shareImageUrl);

        llShareQQ = (LinearLayout) findViewById(R.id.llShareQQ);
		llShareQQ.setOnClickListener(this);
		llShareZone = (LinearLayout) findViewById(R.id.llShareZone);
		llShareZone.setOnClickListener(this);
		llShareWeiXin = (LinearLayout) findViewById(R.id.llShareWeiXin);
		llShareWeiXin.setOnClickListener(this);
		llShareFriend = (LinearLayout) findViewById(R.id.llShareFriend);
		llShareFriend.setOnClickListener(this);
		llShareSina = (LinearLayout) findViewById(R.id.llShareSina);
		llShareSina.setOnClickListener(this);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the save request code is handled; an empty grantResults array, as for a cancelled
        // request, counts as denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE_SAVE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                return;
            }
        }
    }

	@Override
	public void onClick(View v) {

		// Each branch follows one pattern: read the KET_UMENG preference (false when never
		// stored), run initUmengSetting, record the platform code, then share. Codes by platform:
		// QQ "3", QZONE "2", WEIXIN "1", WEIXIN_CIRCLE "0", SINA "4".
		switch (v.getId()) {
			case R.id.llShareQQ:
				if ((Boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false)) {
					XinhualongApplication.getInstance().initUmengSetting();
					// Must be set before doShare, because the result callback reads it only after
					// the share completes.
					platform = "3";
                    doShare(shareUrl, shareTitle, image, shareContent, SHARE_MEDIA.QQ, umShareListener);
				}else{
					Toast.makeText(mContext,R.string.toast_please_open_um,Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.llShareZone:
				if ((Boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false)) {
					XinhualongApplication.getInstance().initUmengSetting();
					platform = "2";
                    doShare(shareUrl, shareTitle, image, shareContent, SHARE_MEDIA.QZONE, umShareListener);
				}else{
					Toast.makeText(mContext,R.string.toast_please_open_um,Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.llShareWeiXin:
				if ((Boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false)) {
					XinhualongApplication.getInstance().initUmengSetting();
					platform = "1";
                    doShare(shareUrl, shareTitle, image, shareContent, SHARE_MEDIA.WEIXIN, umShareListener);
				}else{
					Toast.makeText(mContext,R.string.toast_please_open_um,Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.llShareFriend:
				if ((Boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false)) {
					XinhualongApplication.getInstance().initUmengSetting();
					platform = "0";
                    doShare(shareUrl, shareTitle, image, shareContent, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
				}else{	
					Toast.makeText(mContext,R.string.toast_please_open_um,Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.llShareSina:
				if ((Boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false)) {
					XinhualongApplication.getInstance().initUmengSetting();
					platform = "4";
                    doShare(shareUrl, shareTitle, image, shareContent, SHARE_MEDIA.SINA, umShareListener);
				}else{
					Toast.makeText(mContext,R.string.toast_please_open_um,Toast.LENGTH_SHORT).show();
				}
				break;
		}

	}

	/**
	 * Wraps the link as a UMWeb carrying title, thumbnail and description and starts the share on
	 * the given platform; the outcome arrives later at listener.
	 */
	private void doShare(String url, String title, UMImage image, String content, SHARE_MEDIA share_media, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(content);
        new ShareAction(mContext).setPlatform(share_media).setCallback(listener).withMedia(web)
                .share();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed to UMShareAPI so it can process returns from the share
		// flow.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared by all five buttons; only onResult can reach the server, while onError and onCancel
	 * just toast.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
	    @Override
	    public void onStart(SHARE_MEDIA platform) {
		}
			
	    @Override
	    public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
	        try {
	        	UserDao userDao = new UserDao(getApplicationContext());
                // Reads the user row with id 1; with no such row nothing is shown or sent.
                // login_type 0 sends the share log, and any other value only toasts success.
                final UserClass userClass = userDao.queryForId(1);
                if(userClass == null) return;
	    		if(userClass!=null&&userClass.getLogin_type()==0){
	    			sendShareLogServer();
	    		}else{
	    			Toast.makeText(mContext," 分享成功啦",Toast.LENGTH_SHORT).show();
	    		}
			} catch (Exception e) {
				// Any failure while reading the user is printed and swallowed, so no message
				// appears for that share.
				e.printStackTrace();
			}
	    }
	
	    @Override
	    public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(mContext," 分享失败啦",Toast.LENGTH_SHORT).show();
	    }
	
	    @Override
	    public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(mContext," 分享取消了",Toast.LENGTH_SHORT).show();
	    }
	};
	
	/**
	 * Posts the share log with the user's sessionId and token, the platform code from the last
	 * button press, fixed sourceId "0" and sourceType "60", and the configured place and
	 * coordinates. It is reached only from onResult, right after that method found user row 1 with
	 * login_type 0.
	 */
	private void sendShareLogServer() {
		UserDao userDao = new UserDao(mContext);
        final UserClass userClass = userDao.queryForId(1);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("appId",Configs.appId);
		paramMap.put("v", "1");
		paramMap.put("sessionId", userClass.getSessionId());
		paramMap.put("token", userClass.getToken());
		paramMap.put("platform", platform);
        paramMap.put("sourceId", "0");
        paramMap.put("sourceType", "60");
		paramMap.put("place", Configs.place);
		paramMap.put("lat", Configs.lat);
		paramMap.put("lng", Configs.lng);
		HttpHelper.getInstance().post(null, Net.URL + "/shareLog.html", paramMap, new HttpCallBack<ShareLogDataClass>() {
			@Override
			public void onSuccess(ShareLogDataClass entity) {
				// Code "0" with a non-empty data.point opens the points dialog; every other
				// response still shows the plain success toast, since the share itself has already
				// succeeded.
				if("0".equals(entity.code)){ //分享成功
                    if(entity.data!=null&&!TextUtils.isEmpty(entity.data.point)){
                        UserIntegralSystem.getInstance().createCustomDialog((LayoutInflater)
                                        mContext.getSystemService(LAYOUT_INFLATER_SERVICE), mContext,
                                "分享成功", entity.data.point);
                    }else{
                        Toast.makeText(mContext," 分享成功啦",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mContext," 分享成功啦",Toast.LENGTH_SHORT).show();
                }
			}
			@Override
			public void onFailure(String errormsg) {
				// Beyond the base callback, nothing is done here for a failed log request.
				super.onFailure(errormsg);
			}
		});
	}

}
