/*
 * Shows the user's delivery addresses in a list and lets them pick, add, edit or delete one.
 * onCreate wires the list, the add button and the adapter, then calls loadAddrList. Every save or
 * delete posts to the server with the session fields from userParams. Each reply leads back to
 * loadAddrList, so the screen always shows the server's list and never patches rows locally. The
 * one list addrInfos is shared with the adapter and only ever changed in place.
 */
package com.seltatro.fengdu.mall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.bean.response.AllBackData;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.control.ThemeSkin;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.mall.adapter.AddrListAdapter;
import com.seltatro.fengdu.mall.inf.AddrListClickEvent;
import com.seltatro.fengdu.mall.vo.AddrInfo;
import com.seltatro.fengdu.mall.vo.AddrList;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's delivery addresses (ExchangeGoodsActivity opens it for a result): tapping one returns
 * it as "addrInfo"; rows can be made default, edited or deleted, and a new one added. Going back
 * after the chosen address ("id") was deleted returns RESULT_OK without "addrInfo".
 */
public class AddrListActivity extends BaseActivity implements AddrListClickEvent {

    /**
     * The same list object is handed to the adapter in onCreate. loadAddrList clears and refills
     * it rather than replacing it, so the adapter and the item-click handler always see the same
     * rows.
     */
    private List<AddrInfo> addrInfos = new ArrayList<AddrInfo>();
    /**
     * Built once in onCreate and refreshed after each load.
     */
    private AddrListAdapter adapter;
    /**
     * Visible only while the loaded list is empty.
     */
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_addr_list);
        TopBarView topBarView = (TopBarView) findViewById(R.id.mall_addr_list_top_bar);
        topBarView.addMainTopBarView(this, ThemeSkin.mall_addr_list);
        ((TextView) findViewById(R.id.tv_top_title)).setText("收货地址");
        emptyView = (TextView) findViewById(R.id.mall_addr_list_empty);
        ListView listView = (ListView) findViewById(R.id.mall_addr_list_view);
        // The activity itself is the adapter's AddrListClickEvent, so a row's edit and delete
        // buttons land in ModifyClick and DeleteClick below.
        adapter = new AddrListAdapter(this, addrInfos, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // position indexes addrInfos directly, which holds because the adapter shows that
                // same list. AddrInfo is Serializable, which lets it travel as an extra.
                result.putExtra("addrInfo", addrInfos.get(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        findViewById(R.id.mall_addr_list_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null address makes ModifyClick open an empty form for a new address.
                ModifyClick(null);
            }
        });
        // The list starts empty and is filled when the server answers.
        loadAddrList();
    }

    /**
     * Builds a fresh map on each call, so callers can add their own keys without affecting other
     * requests. With no stored user, the session id and token are sent as empty strings instead of
     * failing.
     */
    private Map<String, String> userParams() {
        UserClass user = new UserDao(this).queryForId(1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("v", "1");
        params.put("appId", Configs.appId);
        params.put("sessionId", user == null ? "" : user.getSessionId());
        params.put("token", user == null ? "" : user.getToken());
        return params;
    }

    private void loadAddrList() {
        HttpHelper.getInstance().post(this, Net.MALL_GET_ADDR_LIST, userParams(), new HttpCallBack<AddrList>() {
            @Override
            public void onSuccess(AddrList result) {
                // A negative code is the server's error. The message is shown, and the current
                // rows and empty view stay as they were.
                if (result.getCode() < 0) {
                    showToast(result.getMessage());
                    return;
                }
                // Refilled in place, for example from 3 rows to 2 after a delete, so the adapter's
                // reference stays valid.
                addrInfos.clear();
                addrInfos.addAll(result.getData());
                adapter.refreshAdapter(addrInfos);
                emptyView.setVisibility(addrInfos.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Edits addrInfo, or adds a new address when it is null. */
    @Override
    public void ModifyClick(final AddrInfo addrInfo) {
        // The form is built in code, one EditText per field in top-to-bottom order.
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // For a new address (addrInfo null), every field starts empty. For an edit, each field is
        // prefilled from the address.
        final EditText name = field(form, "收货人", addrInfo == null ? "" : addrInfo.getRecivier());
        final EditText tel = field(form, "联系电话", addrInfo == null ? "" : addrInfo.getCellphone());
        final EditText addr = field(form, "收货地址", addrInfo == null ? "" : addrInfo.getFullAddress());
        final EditText code = field(form, "邮编", addrInfo == null ? "" : addrInfo.getPostcode());
        new AlertDialog.Builder(this)
                .setTitle(addrInfo == null ? "新增收货地址" : "修改收货地址")
                .setView(form)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Receiver, phone and address are required; the postcode may stay empty.
                        // On a missing field the dialog closes without a request.
                        if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(tel.getText())
                                || TextUtils.isEmpty(addr.getText())) {
                            showToast("请填写收货人、电话和地址");
                            return;
                        }
                        Map<String, String> params = userParams();
                        // An empty addressId sends the form as a new address; otherwise the
                        // address with that id is updated.
                        params.put("addressId", addrInfo == null ? "" : addrInfo.getId());
                        params.put("recivier", name.getText().toString());
                        params.put("cellphone", tel.getText().toString());
                        params.put("fullAddress", addr.getText().toString());
                        params.put("postcode", code.getText().toString());
                        HttpHelper.getInstance().post(AddrListActivity.this, Net.MALL_SAVE_ADDR, params, new HttpCallBack<AllBackData>() {
                            @Override
                            public void onSuccess(AllBackData result) {
                                // An error is shown, but the list is reloaded either way, so the
                                // screen matches whatever the server now holds.
                                if (result.code < 0) {
                                    showToast(result.message);
                                }
                                loadAddrList();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Adds one EditText with the given hint and starting text to the bottom of form and returns
     * it, so the caller can read it on save.
     */
    private EditText field(LinearLayout form, String hint, String text) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setText(text);
        form.addView(edit);
        return edit;
    }

    @Override
    public void DeleteClick(final String addressId) {
        Map<String, String> params = userParams();
        params.put("addressId", addressId);
        HttpHelper.getInstance().post(this, Net.MALL_DELETE_ADDR, params, new HttpCallBack<AllBackData>() {
            @Override
            public void onSuccess(AllBackData result) {
                if (result.code < 0) {
                    showToast(result.message);
                    return;
                }
                // The extra "id" may be absent, in which case equals is false and the result is
                // left alone. setResult only records the answer: the screen stays open, and a
                // later row tap replaces it with a result carrying addrInfo.
                if (addressId != null && addressId.equals(getIntent().getStringExtra("id"))) {
                    // The chosen address is gone: the caller clears it.
                    setResult(RESULT_OK);
                }
                // Reloads even when nothing else changed, so the deleted row disappears only once
                // the server has confirmed it.
                loadAddrList();
            }
        });
    }
}
