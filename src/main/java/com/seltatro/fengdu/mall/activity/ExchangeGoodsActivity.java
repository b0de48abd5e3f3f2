/*
 * Shows one mall item that the user exchanges for points, lets the user choose how to receive it
 * (by post or by collecting it in person) and a delivery address, then submits the exchange.
 * onCreate binds the views and listeners, then getPromptlyConsume fetches the item for the
 * "goodsId" extra. Its success callback fills info and decides which layouts show from the item's
 * allowed receive ways. Later clicks change receiveWay and addressId, and onActivityResult updates
 * both from the address list screen. info stays null until the fetch succeeds, so post and submit
 * clicks are ignored until then.
 */
package com.seltatro.fengdu.mall.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.control.ThemeSkin;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.http.RequestCallBack;
import com.seltatro.fengdu.mall.vo.AddrInfo;
import com.seltatro.fengdu.mall.vo.ExchangeGoodsInfo;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.view.TopBarView;
import com.seltatro.fengdu.webview.controller.X5Activity;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeGoodsActivity extends BaseActivity implements View.OnClickListener {

    // 未选收货地址提示
    private TextView notAddr;

    // 未选收货地址布局
    private LinearLayout notAddrLayout;

    // 已选收货地址布局
    private LinearLayout selectAddrLayout;

    // 地址 收货人姓名、电话、收货地址、邮编
    private TextView addrName, addrTel, addrLoaction, addrCode;

    // 商品图片
    private ImageView goodsImage;

    // 商品名称
    private TextView goodsName;

    // 商品消耗积分
    private TextView goodsIntegral;

    // 领取方式 邮寄、上门自取
    private LinearLayout postLayout, goLayout;
    // 领取方式左侧的对钩图片、邮寄方式文本、上门自取文本
    private ImageView postImg, goImg;
    private TextView postContent, goContent;

    // 顶部titleBar
    private TopBarView topBarView;

    // 确定兑换商品
    private TextView submitExchange;

    // 领取方式的指向图片：true 选中 false 未被选中
    final int imgUnselected = R.drawable.ic_mall_exchange_check_post_false;
    /**
     * Every receive-way change sets postImg and goImg as a pair, so exactly one of them shows
     * imgSelected afterwards.
     */
    final int imgSelected = R.drawable.ic_mall_exchange_check_post_true;

    /**
     * Filled by the item request's success callback and null until then; onActivityResult writes
     * the chosen address fields back into it.
     */
    private ExchangeGoodsInfo.ExchangeInfo info = null;

    // 领取方式
    private String receiveWay = "0";
    /**
     * receiveWay holds "0" (nothing chosen yet), receiveWayGo or receiveWayPost, and the chosen
     * string is sent unchanged as the receiveWay request parameter.
     */
    private final String receiveWayGo = "1";
    private final String receiveWayPost = "2";

    // 选中的收货地址ID
    private String addressId = "";

    /**
     * Set to true in onFailure of the item request; onResume reloads the item once when it is set,
     * then clears it.
     */
    private boolean mIsSessionExpired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_exchange_goods);
        initWidget();
        setEventListener();
        // The fetch runs after initWidget because its callback writes straight into the bound
        // views.
        getPromptlyConsume();
    }

    private void initWidget() {
        topBarView = (TopBarView) findViewById(R.id.exchange_goods_top_bar_view);
        topBarView.addMainTopBarView(this, ThemeSkin.MallExchangeGoods);
        notAddr = (TextView) findViewById(R.id.exchange_goods_not_addr);
        notAddrLayout = (LinearLayout) viewById(R.id.exchange_goods_not_addr_layout);
        selectAddrLayout = (LinearLayout) viewById(R.id.exchange_goods_select_addr_layout);
        addrName = (TextView) viewById(R.id.exchange_goods_addr_name);
        addrTel = (TextView) viewById(R.id.exchange_goods_addr_tel);
        addrLoaction = (TextView) viewById(R.id.exchange_goods_addr_location);
        addrCode = (TextView) viewById(R.id.exchange_goods_addr_code);
        notAddr.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        notAddr.getPaint().setAntiAlias(true);

        // 商品窗口
        goodsImage = (ImageView) viewById(R.id.exchange_goods_image);
        goodsName = (TextView) viewById(R.id.exchange_goods_name);
        goodsIntegral = (TextView) viewById(R.id.exchange_goods_integral);

        // 领取方式
        postLayout = (LinearLayout) viewById(R.id.mall_exchange_goods_receive_ways_post_layout);
        goLayout = (LinearLayout) viewById(R.id.mall_exchange_goods_receive_ways_go_layout);
        postImg = (ImageView) viewById(R.id.mall_exchange_goods_receive_ways_post_img);
        postContent = (TextView) viewById(R.id.mall_exchange_goods_receive_ways_post_content);
        goImg = (ImageView) viewById(R.id.mall_exchange_goods_receive_ways_go_img);
        goContent = (TextView) viewById(R.id.mall_exchange_goods_receive_ways_go_content);

        // 确定兑换
        submitExchange = (TextView) viewById(R.id.exchange_goods_submit);
    }

    private void setEventListener() {
        selectAddrLayout.setOnClickListener(this);
        notAddrLayout.setOnClickListener(this);
        postLayout.setOnClickListener(this);
        goLayout.setOnClickListener(this);
        submitExchange.setOnClickListener(this);
    }

    /**
     * 初始化上页面传递过来的立即兑换单个商品的商品信息
     */
    private void getPromptlyConsume() {
        // Without a non-empty goodsId extra nothing is requested, so info stays null and the post
        // and submit clicks do nothing.
        if (!getIntent().hasExtra("goodsId"))
            return;
        if (TextUtils.isEmpty(getIntent().getStringExtra("goodsId")))
            return;
        // 获取用户登录信息
        UserDao mUser = new UserDao(this);
        // The login session and token come from the UserDao row with id 1; submitExchange reads
        // the same row again.
        UserClass mUs = mUser.queryForId(1);

        mParams = new HashMap<String, String>();
        mParams.put("v", "1");
        mParams.put("appId", Configs.appId);
        mParams.put("sessionId", mUs.getSessionId());
        mParams.put("token", mUs.getToken());
        mParams.put("goodsId", getIntent().getStringExtra("goodsId"));
        HttpHelper.getInstance().post(null,
                Net.MALL_PROMPTLY_CONSUME, mParams,
                new HttpCallBack<ExchangeGoodsInfo>() {
                    @Override
                    public void onSuccess(ExchangeGoodsInfo entity) {
                        info = entity.getData();

                        // 收货地址
                        if (strIsEmpty(info.getAddressId())) {
                            setVisibility(View.VISIBLE, notAddrLayout);
                            setVisibility(View.GONE, selectAddrLayout);
                        } else {
                            setVisibility(View.GONE, notAddrLayout);
                            setVisibility(View.VISIBLE, selectAddrLayout);
                        }

                        // 领取方式
                        if (info.getExpressWay() == 1) {
                            postContent.setText("领取方式：邮寄（包邮）");
                        }
                        else {
                            postContent.setText("领取方式：邮寄（运费到付）");
                        }

                        addrName.setText(info.getRecivier());
                        addrTel.setText(info.getCellphone());
                        addrLoaction.setText(info.getFullAddress());
                        addrCode.setText(info.getPostcode());

                        ImageLoader.getInstance().displayImage(info.getGoodsImageUrl(), goodsImage);
                        goodsName.setText(info.getGoodsName());
                        goodsIntegral.setText("消耗积分：" + info.getConsumePoint());

                        // addressId starts from the server's saved address, so a user can submit
                        // by post without opening the address list.
                        addressId = info.getAddressId();

                        // receiveWaysStr 为 1 仅限上门自取，为 2 仅限邮寄，其他值两种方式都可选
                        // 判断领取方式
                        if ("1".equals(info.getReceiveWaysStr())) {
                            receiveWay = receiveWayGo;

                            // Collect only: the post option and both address layouts are hidden,
                            // and submit will send an empty addressId.
                            setVisibility(View.GONE, selectAddrLayout, postLayout, notAddrLayout);
                            setVisibility(View.VISIBLE, goLayout);

                            goImg.setImageResource(imgSelected);
                            postImg.setImageResource(imgUnselected);
                        } else if ("2".equals(info.getReceiveWaysStr())) {
                            receiveWay = receiveWayPost;

                            // Post only: the address block must show, either as the prompt to pick
                            // an address or as the saved one.
                            if (strIsEmpty(info.getAddressId())) {
                                setVisibility(View.VISIBLE, notAddrLayout, postLayout);
                                setVisibility(View.GONE, goLayout, selectAddrLayout);
                            } else {
                                setVisibility(View.VISIBLE, selectAddrLayout, postLayout);
                                setVisibility(View.GONE, goLayout, notAddrLayout);
                            }

                            postImg.setImageResource(imgSelected);
                            goImg.setImageResource(imgUnselected);
                        } else {
                            setVisibility(View.GONE, notAddrLayout, selectAddrLayout);
                            setVisibility(View.VISIBLE, goLayout, postLayout);

                            // Both ways allowed: both options show and post is preselected. For
                            // example, receiveWaysStr "0" or null ends here with receiveWay "2".
                            receiveWay = receiveWayPost;

                            if (strIsEmpty(info.getAddressId())) {
                                setVisibility(View.VISIBLE, notAddrLayout);
                                setVisibility(View.GONE, selectAddrLayout);
                            } else {
                                setVisibility(View.VISIBLE, selectAddrLayout);
                                setVisibility(View.GONE, notAddrLayout);
                            }

                            postImg.setImageResource(imgSelected);
                            goImg.setImageResource(imgUnselected);
                        }
                        // The pickup address text is set in every branch, even when goLayout is
                        // hidden.
                        goContent.setText("上门自取地址:" + info.getReceiveAddr());
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        // A failed request marks the page for reload on the next onResume.
                        mIsSessionExpired = true;
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exchange_goods_select_addr_layout: {
                // 选择收货地址
                Intent toAddrList = new Intent(ExchangeGoodsActivity.this, AddrListActivity.class);
                // The current address id is passed as "id"; request code 0 brings the chosen
                // address back through onActivityResult.
                toAddrList.putExtra("id", info.getAddressId());
                startActivityForResult(toAddrList, 0);
            }
            break;
            case R.id.exchange_goods_not_addr_layout: {
                startActivityForResult(new Intent(ExchangeGoodsActivity.this,
                        AddrListActivity.class), 0);
            }
            break;
            case R.id.mall_exchange_goods_receive_ways_post_layout: {
                // Ignored until the item has loaded. Choosing post shows again whichever address
                // block matches addressId.
                if (info == null)
                    return;
                receiveWay = receiveWayPost;

                if (strIsEmpty(addressId)) {
                    setVisibility(View.VISIBLE, notAddrLayout);
                    setVisibility(View.GONE, selectAddrLayout);
                } else {
                    setVisibility(View.GONE, notAddrLayout);
                    setVisibility(View.VISIBLE, selectAddrLayout);
                }

                postImg.setImageResource(imgSelected);
                goImg.setImageResource(imgUnselected);
            }
            break;
            case R.id.mall_exchange_goods_receive_ways_go_layout: {
                // Collecting needs no address, so both address layouts are hidden, but addressId
                // is kept and decides which block shows if the user switches back to post.
                setVisibility(View.GONE, notAddrLayout, selectAddrLayout);

                // 选中上门提取
                receiveWay = receiveWayGo;

                goImg.setImageResource(imgSelected);
                postImg.setImageResource(imgUnselected);
            }
            break;
            case R.id.exchange_goods_submit: {
                if (info == null)
                    return;
                // "0" is the initial value before any way is set; a post choice also needs a
                // non-empty addressId.
                if ("0".equals(receiveWay)) {
                    showToast("请选择领取方式");
                    return;
                } else {
                    if (receiveWayPost.equals(receiveWay) && strIsEmpty(addressId)) {
                        showToast("请选择收货地址");
                        return;
                    }
                }
                // The button is disabled to block a second submit while the request runs; the
                // request's success, failure and finish callbacks each enable it again.
                submitExchange.setEnabled(false);
                // Example: collect chosen with addressId "12" sends addressId ""; post with the
                // same state sends "12".
                submitExchange(receiveWay, receiveWayGo.equals(receiveWay) ? "" : addressId);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 商品兑换
     *
     * @param receiveWay 领取方式 1：上门提货 2：邮寄
     * @param addressId  选中的收货地址ID
     */
    private void submitExchange(String receiveWay, String addressId) {
        // 获取用户登录信息
        UserDao mUser = new UserDao(this);
        UserClass mUs = mUser.queryForId(1);
        mParams = new HashMap<String, String>();
        mParams.put("v", "1");
        mParams.put("appId", Configs.appId);
        mParams.put("sessionId", mUs.getSessionId());
        mParams.put("token", mUs.getToken());
        mParams.put("goodsId", info.getGoodsId());
        mParams.put("receiveWay", receiveWay);
        mParams.put("addressId", addressId);
        HttpHelper.getInstance().post(null,
                Net.MALL_CONFIRM_CONSUME, mParams,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(String strResult) {
                        try {
                            JSONObject jsonObject = new JSONObject(strResult);
                            // Only a present code equal to 0 counts as success; otherwise the
                            // server's message is shown and the user stays on this screen.
                            if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                                Intent intentSelect = new Intent(ExchangeGoodsActivity.this, X5Activity.class);
                                WebViewIntentParam mWebViewIntentParam = new WebViewIntentParam();
                                mWebViewIntentParam.setHideTopMore(false);
                                mWebViewIntentParam.setHideBottom(true);
                                mWebViewIntentParam.setHideTop(false);
                                mWebViewIntentParam.setBackMenu(false);
                                mWebViewIntentParam.setTopMoreText("完成");
                                // The "data" field is used as the result page URL, both as the
                                // "url" extra and through IntentManager.setInfoUrl.
                                intentSelect.putExtra("url", jsonObject.optString("data"));
                                intentSelect.putExtra("source", "finish");
                                // On success the "data" string is opened as a web page with
                                // request code 2, and this screen finishes with RESULT_OK.
                                IntentManager.intentToX5WebView(mContext, mWebViewIntentParam, IntentManager.setInfoUrl(jsonObject.optString("data")), 2, intentSelect);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showToast(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON is only logged; the button is
                            // enabled again just below.
                            e.printStackTrace();
                        }

                        submitExchange.setEnabled(true);
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        submitExchange.setEnabled(true);
                    }

                    @Override
                    public void onFinish() {
                        submitExchange.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result leaves the page and its state as they were.
        if (resultCode == -1) {
            switch (requestCode) {
                case 0: {
                    // 选择地址
                    if (data == null || !data.hasExtra("addrInfo")) {
                        setVisibility(View.VISIBLE, notAddrLayout);
                        setVisibility(View.GONE, selectAddrLayout);
                        info.setRecivier("");
                        info.setCellphone("");
                        info.setFullAddress("");
                        info.setPostcode("");
                        info.setAddressId("");
                        addressId = info.getAddressId();
                    } else {
                        AddrInfo addrInfo = (AddrInfo) data.getExtras().getSerializable("addrInfo");
                        // A null addrInfo returns without changing the views or addressId.
                        if (addrInfo == null)
                            return;

                        setVisibility(View.GONE, notAddrLayout);
                        setVisibility(View.VISIBLE, selectAddrLayout);
                        info.setRecivier(addrInfo.getRecivier());
                        info.setCellphone(addrInfo.getCellphone());
                        info.setFullAddress(addrInfo.getFullAddress());
                        info.setPostcode(addrInfo.getPostcode());
                        // The list item's id becomes the address id that submitExchange sends.
                        info.setAddressId(addrInfo.getId());

                        addrName.setText(info.getRecivier());
                        addrTel.setText(info.getCellphone());
                        addrLoaction.setText(info.getFullAddress());
                        addrCode.setText(info.getPostcode());
                        addressId = info.getAddressId();
                    }
                }
                break;
                // Request code 2 is the one given to the result web page in submitExchange.
                case 2: {
                    // 商品已兑换 退出页面
                    setResult(RESULT_OK);
                    finish();
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsSessionExpired) {
            getPromptlyConsume();
            // The flag is cleared after the reload starts, so one failure causes one reload; if
            // that reload fails too, its callback sets the flag again and the next onResume
            // retries.
            mIsSessionExpired = false;
        }
    }
}
