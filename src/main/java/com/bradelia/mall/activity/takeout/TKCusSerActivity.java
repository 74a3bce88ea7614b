/*
 * Runs a chat screen backed by an in-memory list of maps. initView seeds four messages that
 * alternate between ME and OTHER, then hands chatList, the layout array and the key and id arrays
 * to TKChatAdapter. Tapping send appends the typed text as a ME message and notifies the adapter.
 * Messages are held only in chatList and are not sent anywhere.
 */
package com.bradelia.mall.activity.takeout;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.takeout.adapter.TKChatAdapter;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.manager.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class TKCusSerActivity extends BaseActivity{
    @BindView(R.id.sv_send)
    SimpleDraweeView sv_send;
    @BindView(R.id.editText)
    EditText editText;
    /**
     * Sender codes stored under "person". TKChatAdapter reads 0 as a sent message, so ME has to
     * stay 0.
     */
    public static final int ME = 0;
    public static final int OTHER = 1;
    @BindView(R.id.lv_talk)
    RecyclerView listView;
    private TKChatAdapter adapter;

    ArrayList<HashMap<String, Object>> chatList = null;

    String[] from = {"image", "text"};
    /**
     * Image and text view ids for the sent side first, then for the received side; from lists the
     * map keys whose values fill them.
     */
    int[] to = {R.id.iv_talk_me, R.id.tv_talk_me, R.id.iv_talk_from, R.id.tv_talk_from};

    int[] layout = {R.layout.item_tk_talk_layout, R.layout.item_tk_talk_from_layout};

    String userQQ = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tkcus_ser;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        chatList = new ArrayList<>();
        addTextToList("不管你是谁", ME);
        addTextToList("群发的我不回", OTHER);
        addTextToList("哈哈哈哈", ME);
        addTextToList("新年快乐！", OTHER);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new FullyGridLayoutManager(this,1));
        adapter = new TKChatAdapter(this, chatList, layout, from, to);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }
    /**
     * Stores the sender, an icon and the text under the keys person, image and text. Any value of
     * who other than ME gets OTHER's icon, so who = 5 would still get that icon.
     */
    protected void addTextToList(String text, int who) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("person", who);
        map.put("image", who == ME ? R.mipmap.pay_icon_wechat_default : R.mipmap.icon_index_contact_phone_default);
        map.put("text", text);
        chatList.add(map);
    }
    @OnClick(R.id.sv_send)
    void onSend(){
        String myWord = (editText.getText() + "").toString();
        // Empty input is dropped, but text made only of spaces has a length above zero and is
        // added.
        if (myWord.length() == 0) {
            return;
        }
        editText.setText("");
        addTextToList(myWord, ME);
        // chatList is the list passed to the adapter when it was created, so the adapter is
        // notified after the append.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.back)
    void backClick(){
        finish();
    }
}
