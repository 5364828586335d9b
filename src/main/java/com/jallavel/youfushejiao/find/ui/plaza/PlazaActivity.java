/*
 * Shows plaza posts page by page, filtered by a two-part region, with pull-to-refresh, load-more,
 * a region filter dialog, and deletion after confirmation. Tapping a post opens
 * CommentDetailsActivity, and the floating button opens PublishPlazaActivity. index is the page
 * number. Each restart path (onResume, refresh, new filter) resets it to 1 and clears mPlazaBeans
 * before queryPlaza, whose callback appends up to 30 posts per page. onResume relies on initData
 * having already created mPlazaBeans and mPlazaAdapter and read userId.
 */
package com.jallavel.youfushejiao.find.ui.plaza;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.jallavel.common.base.NewBaseActivity;
import com.jallavel.common.dialog.AreaSelectDialog;
import com.jallavel.common.dialog.CommonOkWithCancelDialog;
import com.jallavel.common.utils.AESUtils;
import com.jallavel.common.utils.HttpUtils;
import com.jallavel.common.utils.ProgressDialogUtils;
import com.jallavel.common.utils.SPUtil;
import com.jallavel.youfushejiao.find.R;
import com.jallavel.youfushejiao.find.adapter.PlazaAdapter;
import com.jallavel.youfushejiao.find.bean.DeletePlazaBean;
import com.jallavel.youfushejiao.find.bean.PlazaBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场
 */
public class PlazaActivity extends NewBaseActivity {
    private SmartRefreshLayout mSmartPlaza;
    private RecyclerView mRecycleviewPlaza;
    private List<PlazaBean.DataBean> mPlazaBeans;
    private PlazaAdapter mPlazaAdapter;
    /**
     * One-based page number sent as "index". Load-more increments it, and every reload resets it
     * to 1.
     */
    private int index = 1;
    /**
     * Always kept as two space-separated parts, because every caller reads split(" ")[0] and
     * split(" ")[1].
     */
    private String region = "不限 不限";
    private String userId;

    @Override
    public int getLayoutID() {
        return R.layout.activity_plaza;
    }

    @Override
    public void initViews() {
        findViewById(R.id.img_plaza_shaixuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaSelectDialog areaSelectDialog = new AreaSelectDialog(PlazaActivity.this, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        // "不限 ".split(" ") yields a single element, because trailing empty strings
                        // are dropped, so split(" ")[1] would throw. Rewriting the value to two
                        // parts keeps index 1 valid.
                        if (s.equals("不限 ")) {
                            s = "不限 不限";
                        }
                        region = s;
                        index = 1;
                        // The list is emptied before the query, so the first page of the new
                        // region replaces the old results instead of following them.
                        mPlazaBeans.clear();
                        queryPlaza(true, userId, index, region.split(" ")[0], region.split(" ")[1]);
                        return null;
                    }
                });
                areaSelectDialog.showDialogWithBottom();
            }
        });

        findViewById(R.id.img_plaza_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.floatbutton_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlazaActivity.this, PublishPlazaActivity.class));
            }
        });

        mSmartPlaza = findViewById(R.id.smart_plaza);
        mRecycleviewPlaza = findViewById(R.id.recycleview_plaza);
    }

    /**
     * Reloads page 1 every time the activity becomes visible, including after returning from the
     * details or publish screens. Notifying right after clear keeps the list from showing stale
     * rows while the request is pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        index = 1;
        mPlazaBeans.clear();
        mPlazaAdapter.notifyDataSetChanged();
        queryPlaza(true, userId, index, region.split(" ")[0], region.split(" ")[1]);
    }

    @Override
    public void initData() {
        mPlazaBeans = new ArrayList<>();
        mPlazaAdapter = new PlazaAdapter(PlazaActivity.this, mPlazaBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycleviewPlaza.setLayoutManager(linearLayoutManager);
        mRecycleviewPlaza.setAdapter(mPlazaAdapter);
        mPlazaAdapter.setOnItemClickListener(new PlazaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(PlazaActivity.this, CommentDetailsActivity.class);
                // The post id is passed as the "mlv1Id" extra that CommentDetailsActivity reads.
                intent.putExtra("mlv1Id", mPlazaBeans.get(position).getId());
                startActivity(intent);
            }
        });

        mPlazaAdapter.setDeleteOnItemClickListener(new PlazaAdapter.DeleteItemClickListener() {
            @Override
            public void onDeleteItemClick(int position) {
                CommonOkWithCancelDialog commonOkWithCancelDialog = new CommonOkWithCancelDialog(PlazaActivity.this);
                commonOkWithCancelDialog.setTitle("删除");
                commonOkWithCancelDialog.setRightBtText("确定");
                commonOkWithCancelDialog.setLeftBtText("取消");
                commonOkWithCancelDialog.setContent("确定删除该条信息？");
                commonOkWithCancelDialog.setMOnCommonDialogCancelClickListener(new Function1<Dialog, Unit>() {
                    @Override
                    public Unit invoke(Dialog dialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return null;
                    }
                });

                commonOkWithCancelDialog.setMOnCommonDialogOkClickListener(new Function1<Dialog, Unit>() {
                    @Override
                    public Unit invoke(Dialog dialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // position is captured when the delete icon was tapped, but deletePlaza
                        // removes by id, so a list reloaded in between still loses the right row.
                        deletePlaza(mPlazaBeans.get(position).getId(), position);
                        return null;
                    }
                });
                commonOkWithCancelDialog.showDialogCentre();
            }
        });

        mSmartPlaza.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // isShow is false because the refresh header already shows progress. finishRefresh
                // in the callback ends it.
                index = 1;
                mPlazaBeans.clear();
                queryPlaza(false, userId, index, region.split(" ")[0], region.split(" ")[1]);
            }
        });

        mSmartPlaza.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page. Its results are appended to whatever pages are already
                // in mPlazaBeans.
                index++;
                queryPlaza(false, userId, index, region.split(" ")[0], region.split(" ")[1]);
            }
        });

        // userId is read last. It is only needed by the queries, which run later from onResume or
        // from user actions.
        try {
            JSONObject jsonObject = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
            userId = jsonObject.getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // The static block registers default header and footer creators for every
            // SmartRefreshLayout. It runs when the class loads, before this activity inflates its
            // layout.
            return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
        });
    }

    /**
     * Sends fromAccount, page index, a page size of 30 and the two region parts, encrypted. The
     * callback ends both refresh and load-more whichever one triggered the call, and dismisses the
     * progress dialog only when isShow asked for it.
     */
    private void queryPlaza(boolean isShow, String fromAccount, int index, String region1, String region2) {
        JSONObject jsonObject = new JSONObject();
        String requestData = "";
        try {
            jsonObject.put("fromAccount", fromAccount);
            jsonObject.put("index", index);
            jsonObject.put("count", 30);
            jsonObject.put("region1", region1);
            jsonObject.put("region2", region2);
            requestData = AESUtils.aesEncryptString(jsonObject.toString(), "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.getInstance().postJson(this, isShow, "http://api.example:8080/SquareMessage/selectByRegion", requestData, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String str) {
                Log.i("LogUtil", "查询广场：" + str);
                if (isShow) {
                    ProgressDialogUtils.dismissProgress();
                }
                mSmartPlaza.finishRefresh();
                mSmartPlaza.finishLoadMore();
                Gson gson = new Gson();
                PlazaBean plazaBean = gson.fromJson(str, PlazaBean.class);
                // On code 200 the page is appended. Otherwise msg is shown; String.valueOf turns a
                // null msg into the text "null" instead of passing null.
                if (plazaBean.getCode() == 200) {
                    mPlazaBeans.addAll(plazaBean.getData());
                    mPlazaAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toastShortMessage(String.valueOf(plazaBean.getMsg()));
                }
            }
        });
    }

    /**
     * Deletes post mlv1Id on the server. On code 200 it removes the first local post with that id;
     * the position argument is not used. A toast shows msg for success and failure.
     */
    private void deletePlaza(String mlv1Id, int position) {
        JSONObject jsonObject = new JSONObject();
        String requestData = "";
        try {
            jsonObject.put("mlv1Id", mlv1Id);
            requestData = AESUtils.aesEncryptString(jsonObject.toString(), "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.getInstance().postJson(this, true, "http://api.example:8080/SquareMessage/deleteById", requestData, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String str) {
                ProgressDialogUtils.dismissProgress();
                Gson gson = new Gson();
                DeletePlazaBean deletePlazaBean = gson.fromJson(str, DeletePlazaBean.class);
                if (deletePlazaBean.getCode() == 200) {
                    for (int i = 0; i < mPlazaBeans.size(); i++) {
                        if (mlv1Id.equals(mPlazaBeans.get(i).getId())) {
                            mPlazaBeans.remove(i);
                            break;
                        }
                    }
                    mPlazaAdapter.notifyDataSetChanged();
                }
                ToastUtil.toastShortMessage(deletePlazaBean.getMsg());
            }
        });
    }
}
