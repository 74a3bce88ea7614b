/*
 * Lets the user search by keyword and keeps a most-recent-first search history in
 * SharedPreferences, joined by newlines. Typing and confirming, tapping the search button or
 * tapping a history entry all call search. search moves the keyword to the front of the history,
 * saves it, and then either returns it as the result for the caller or opens the product list. The
 * clear button empties the history through the same save path, which also refreshes the list.
 */
package com.bradelia.mall.activity.store;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.classification.CommoditySearchActivity;
import com.bradelia.mall.activity.store.adapter.HistoryListAdapter;
import com.bradelia.mall.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keyword search with the search history. Started for result by CommoditySearchActivity it answers
 * 10001 with "key" and "searchKey", as SpeechActivity does; otherwise it opens the product list.
 */
public class SearchActivity extends BaseActivity {
    private EditText etSearch;
    /**
     * Backing list of historyAdapter, newest first; it is only changed in place so the adapter
     * keeps seeing it.
     */
    private ArrayList<String> history = new ArrayList<>();
    private HistoryListAdapter historyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        setActionBarTitle("搜索");
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only the search key, runs the search and is reported as
                // handled.
                search(etSearch.getText().toString().trim());
                return true;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                history.clear();
                saveHistory();
            }
        });
        RecyclerView historyList = (RecyclerView) findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryListAdapter(R.layout.listitem_search_history, history);
        // Tapping a history entry searches that exact text.
        HistoryListAdapter.setOnClickItemListener(new HistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String item) {
                search(item);
            }
        });
        historyList.setAdapter(historyAdapter);
    }

    @Override
    protected void initData() {
        String saved = getSharedPreferences("search", MODE_PRIVATE).getString("history", "");
        if (!saved.isEmpty()) {
            // The empty case is skipped because splitting an empty string yields one empty
            // element, which would show as a blank entry.
            history.addAll(Arrays.asList(saved.split("\n")));
        }
        historyAdapter.notifyDataSetChanged();
    }

    private void saveHistory() {
        // Writes the whole list as one newline-joined string and refreshes the visible list in the
        // same step.
        getSharedPreferences("search", MODE_PRIVATE).edit().putString("history", TextUtils.join("\n", history)).apply();
        historyAdapter.notifyDataSetChanged();
    }

    private void search(String key) {
        // Input is trimmed by every caller from the text field, so whitespace-only input is also
        // rejected here.
        if (key.isEmpty()) {
            getAppContext().showToast("请输入搜索内容");
            return;
        }
        // Removing the key before inserting it keeps entries unique. Example: history [a, b]
        // searched with b becomes [b, a].
        history.remove(key);
        history.add(0, key);
        saveHistory();
        // Only a caller that put "from" = "CommoditySearchActivity" gets a result; any other start
        // opens CommoditySearchActivity directly with the same extras.
        boolean forResult = "CommoditySearchActivity".equals(getIntent().getStringExtra("from"));
        Intent intent = forResult ? new Intent() : new Intent(this, CommoditySearchActivity.class);
        intent.putExtra("searchKey", "keyWord");
        intent.putExtra("key", key);
        if (forResult) {
            setResult(10001, intent);
        } else {
            startActivity(intent);
        }
        // The screen closes after both kinds of hand-off.
        finish();
    }
}
