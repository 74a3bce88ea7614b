/*
 * Browses product categories in two panes: the left list holds top-level categories from one
 * request, and the right list holds the children of the selected one from a second request. A
 * sticky ClassFicationEvent records which category to preselect and starts the left load; onResume
 * also starts it while the left list is empty. Picking a left item marks only that item, stores
 * its id in tagID and requests its children. Right responses carry the tagID that was current when
 * they were sent, and are applied only if it still matches, so an answer for an earlier choice is
 * dropped. Tapping a child category opens CommoditySearchActivity for that category.
 */
package com.bradelia.mall.activity.classification;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.store.adapter.CommodityListLeftAdapter;
import com.bradelia.mall.activity.classification.adapter.ClassificationListRightAdapter;
import com.bradelia.mall.activity.home.SpeechActivity;
import com.bradelia.mall.activity.store.SearchActivity;
import com.bradelia.mall.base.BaseFragment;
import com.bradelia.mall.bean.ClassFicationEvent;
import com.bradelia.mall.bean.ClassificationRightInfo;
import com.bradelia.mall.bean.ProductCategoryListInfo;
import com.bradelia.mall.bean.StoreInfo;
import com.bradelia.mall.manager.FullyLinearLayoutManager;
import com.bradelia.mall.utils.JsonCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassificationFragment extends BaseFragment {
    @BindView(R.id.left_listview)
    ListView leftListview;
    @BindView(R.id.right_listview)
    RecyclerView rightListview;

    private CommodityListLeftAdapter leftAdapter;
    private ClassificationListRightAdapter rightAdapter;
    /**
     * Shared with leftAdapter by reference; this class sets each entry's select flag so that one
     * entry is marked as chosen.
     */
    private ArrayList<StoreInfo.Vedors> leftDatas = new ArrayList<>();
    private ArrayList<ClassificationRightInfo> rightDatas = new ArrayList<>();
    /**
     * Id of the left category last chosen by the user or by default. It is sent as the OkGo tag on
     * child requests and compared again when the answer comes back.
     */
    private int tagID;//请求tag，用于区分哪条侧栏
    /**
     * Passed as the "from" extra to the search and speech screens.
     */
    private String Tag = "ClassificationFragment";

    @OnClick(R.id.tvSearch)
    void tvSearchClick() {
        Intent intent1 = new Intent(getActivity(), SearchActivity.class);
        intent1.putExtra("from", Tag);
        getActivity().startActivity(intent1);
    }

    @OnClick(R.id.iv_speech)
    void ivSpeechClick() {
        Intent intent = new Intent(getActivity(), SpeechActivity.class);
        intent.putExtra("from", Tag);
        startActivity(intent);
    }

    /**
     * Copied from ClassFicationEvent. isFenlei asks for a preselected category; when flagType is
     * true, parentId picks the left item and cengId the child to scroll to; when false, cengId
     * picks the left item directly.
     */
    private boolean isFenlei;
    private boolean flagType;
    private int cengId;
    private String parentId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classification;
    }

    @Override
    protected void initView(View view) {
        // Must run before the adapters are attached, since it fills leftListview and
        // rightListview.
        ButterKnife.bind(this, view);
        leftAdapter = new CommodityListLeftAdapter(getApplication(), leftDatas);
        leftListview.setAdapter(leftAdapter);

        // EventBus rejects registering the same subscriber twice, so registration only happens
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        rightListview.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        rightListview.setItemAnimator(new DefaultItemAnimator());
        rightAdapter = new ClassificationListRightAdapter(getActivity(), rightDatas);
        rightAdapter.setOnClickItemListener(new ClassificationListRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(ClassificationRightInfo.ClassificationItem classificationItem) {
                // searchKey "productCategory" plus the child's name and id tell the search screen
                // to list goods of that category.
                Intent intent1 = new Intent(getActivity(), CommoditySearchActivity.class);
                intent1.putExtra("searchKey", "productCategory");
                intent1.putExtra("key", classificationItem.getName());
                intent1.putExtra("id", classificationItem.getId());
                startActivity(intent1);
            }
        });
        rightListview.setAdapter(rightAdapter);
        leftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // All flags are cleared first so that only the clicked entry ends up selected.
                for (StoreInfo.Vedors data : leftDatas) {
                    data.setSelect(false);
                }
                // tagID is set before the request so the request is tagged with this id and
                // answers for earlier clicks no longer match.
                tagID = leftDatas.get(i).getId();
                initRightDate(leftDatas.get(i).getId());
                leftDatas.get(i).setSelect(true);
                leftAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered when it
     * registers. Every event resets the selection fields and reloads the left list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(final ClassFicationEvent event) {
        isFenlei = event.isFenlei;
        flagType = event.flag;
        cengId = event.id;
        parentId = event.parentCategory;
        initLeftDate();
    }


    @Override
    protected void initData() {


    }

    private void initLeftDate() {
        // Any dialog still open is closed before a new one is shown, so overlapping loads leave
        // only one on screen.
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<ArrayList<StoreInfo.Vedors>>post("https://www.shop.example/yyyshopping/app/shipping/productCategory/list.jhtml")
                .params("grade", 0)
                .execute(new JsonCallBack<ArrayList<StoreInfo.Vedors>>(new TypeToken<ArrayList<StoreInfo.Vedors>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<ArrayList<StoreInfo.Vedors>> response) {
                        progressDialogDismiss();
                        leftDatas.clear();
                        leftDatas.addAll(response.body());
                        // Example: with isFenlei and flagType true, parentId "12" and cengId 34,
                        // the left item with id 12 is selected and its children are loaded, then
                        // the child with id 34 is scrolled to. With flagType false, the left item
                        // with id 34 is selected instead. If no id matches, nothing is selected
                        // and the right list is not reloaded.
                        if (isFenlei) {
                            if (flagType) {
                                for (int i = 0; i < leftDatas.size(); i++) {
                                    int id = leftDatas.get(i).getId();
                                    if (id == Integer.parseInt(parentId)) {
                                        leftDatas.get(i).setSelect(true);
                                        initRightDate(leftDatas.get(i).getId());
                                        break;
                                    }
                                }
                            } else {
                                for (int i = 0; i < leftDatas.size(); i++) {
                                    int id = leftDatas.get(i).getId();
                                    if (id == cengId) {
                                        leftDatas.get(i).setSelect(true);
                                        initRightDate(id);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Without a preselection the first entry is chosen; an empty response
                            // leaves nothing selected and the right list as it was.
                            if (leftDatas.size() > 0) {
                                leftDatas.get(0).setSelect(true);
                                tagID = leftDatas.get(0).getId();
                                initRightDate(leftDatas.get(0).getId());
                            }
                        }

                        // Refreshes once, after the select flags are set, so the marked entry is
                        // drawn.
                        leftAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ArrayList<StoreInfo.Vedors>> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // The message of an IllegalStateException is shown as it is; any other
                        // failure shows a general network-error toast.
                        if (response.getException() instanceof IllegalStateException) {
                            getApplication().showToast(response.getException().getMessage());
                        } else {
                            getApplication().showToast("网络异常");
                        }
                    }
                });
    }

    private void initRightDate(final int productCategoryId) {
        progressDialogDismiss();
        showProgressDialog("");
        // The tag is read back from the raw request in onSuccess, which is how the stale-answer
        // check below works.
        OkGo.<ProductCategoryListInfo>post("https://www.shop.example/yyyshopping/app/shipping/productCategory/childrenlist.jhtml")
                .tag(tagID)
                .params("productCategoryId", productCategoryId)
                .execute(new JsonCallBack<ProductCategoryListInfo>(new TypeToken<ProductCategoryListInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<ProductCategoryListInfo> response) {
                        progressDialogDismiss();
                        // Example: the user picks a category while tagID is 5, then another that
                        // sets it to 7; the first answer still carries tag 5, so 5 differs from 7
                        // and the answer is ignored without touching rightDatas.
                        if (tagID != (Integer) response.getRawCall().request().tag())
                            return;
                        // A null body keeps the previous children on screen.
                        if (response.body() == null)
                            return;
                        rightDatas.clear();
                        rightDatas.addAll(response.body().getProductCategory());
                        rightAdapter.notifyDataSetChanged();
                        // The scroll to the requested child happens only once; both flags are
                        // cleared afterwards so later left clicks do not scroll again.
                        if (isFenlei && flagType) {
                            for (int i = 0; i < rightDatas.size(); i++) {
                                long id = rightDatas.get(i).getId();
                                // The child id is a long and cengId is an int, which is widened
                                // for the comparison.
                                if (id == cengId) {
                                    rightListview.scrollToPosition(i);
                                    flagType = false;
                                    rightAdapter.notifyDataSetChanged();
                                    flagType = false;
                                    isFenlei = false;
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ProductCategoryListInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        if (response.getException() instanceof IllegalStateException) {
                            getApplication().showToast(response.getException().getMessage());
                        } else {
                            getApplication().showToast("网络异常");
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // leftDatas is created at declaration, so in practice this test is for an empty list. It
        // reloads when no event has filled it yet or an earlier load returned nothing.
        if (leftDatas == null || leftDatas.size() < 1) {
            initLeftDate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so no further events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
