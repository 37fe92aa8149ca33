/*
 * Keeps a most-recent-first search history of up to 20 keywords and opens SearchDetailActivity
 * with a chosen keyword. A keyboard search validates the typed text, and a tap on a history row
 * reuses that entry. Both paths go through updateList, which moves the keyword to the front, saves
 * the whole list as JSON through ConfigManager and refreshes the ListView. onResume reloads the
 * saved JSON into the same list object the ArrayAdapter wraps, so the adapter and the history
 * share state. The clear icon empties both the in-memory list and the stored history.
 */
package com.meldebex.yuqing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.activity.SearchDetailActivity;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.Util;
import com.meldebex.yuqing.view.MultiStateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@Deprecated
/**
 * abandoned
 */
public class SearchFragment extends BaseFragment {
    private EditText input;
    private ImageView clear;
    /**
     * Created lazily, only once the list has entries (in updateList or initData), and it wraps
     * `list` itself, so every change to the list must be followed by notifyDataSetChanged.
     */
    private ArrayAdapter<String> adapter = null;
    private ListView lv;
    private TextView clearInput;
    private MultiStateView mMultiStateView;
    /**
     * This instance is only ever cleared and refilled, never replaced, because the adapter keeps a
     * reference to it.
     */
    private List<String> list = new ArrayList<>();
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_search, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View root) {
        input = (EditText) root.findViewById(R.id.input);
        clear = (ImageView) root.findViewById(R.id.clear);
        lv = (ListView) root.findViewById(R.id.list_view);
        clearInput = (TextView) root.findViewById(R.id.clearInput);
        mMultiStateView = (MultiStateView) root.findViewById(R.id.multiStateView);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes straight into the history list because the adapter
                // displays that list in order.
                String tmp = list.get(position);
                updateList(tmp);
                Intent intent = new Intent(getActivity(), SearchDetailActivity.class);
                intent.putExtra("keyword", tmp);
                startActivity(intent);
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list can only become non-empty along with the adapter being created, so this
                // guard also keeps notifyDataSetChanged from running on a null adapter.
                if (list.size() != 0) {
                    list.clear();
                    // Overwrites the stored history so the next onResume does not reload the
                    // removed entries.
                    ConfigManager.instance(getActivity()).setHistory("");
                    adapter.notifyDataSetChanged();
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        });

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //(判断是否为键盘搜索键)
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed first, so input made only of spaces counts as empty.
                    String tmp = input.getText().toString().trim();
                    if (tmp.length() == 0) {
                        Toast.makeText(getActivity(), "关键词不能为空，请输入关键词搜索", Toast.LENGTH_SHORT).show();
                        // A rejected keyword is neither recorded nor searched.
                        return false;
                    }
                    char c = tmp.charAt(0);
                    // Rejects only a lone digit such as "7"; "78" or "a" pass this check.
                    if (tmp.length() == 1 && Character.isDigit(c)) {
                        Toast.makeText(getActivity(), "关键词不能单个数字，请重新输入", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    if (Util.haveSpecialWords(tmp)) {
                        Toast.makeText(getActivity(), "关键词不得包含特殊字符，请重新尝试搜索", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    Util.showOrHideInputMethod(getActivity());
                    updateList(tmp);
                    Intent intent = new Intent(getActivity(), SearchDetailActivity.class);
                    intent.putExtra("keyword", tmp);
                    startActivity(intent);
                }
                return false;
            }
        });

        clearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input.setText("");
            }
        });
    }

    /**
     * Moves or inserts the keyword at index 0. For example, [a, b, c] with "b" becomes [b, a, c].
     * A new "d" on a full list of 20 goes to the front and the oldest last entry is dropped, so
     * the size stays at 20.
     */
    private void updateList(String tmp) {
        if (!list.contains(tmp)) {
            list.add(0, tmp);

            if (list.size() > 20) {
                list.remove(list.size() - 1);
            }
        } else {
            list.remove(tmp);
            list.add(0, tmp);
        }

        // The whole list is re-serialized on each call, for example ["b","a","c"].
        ConfigManager.instance(getActivity()).setHistory(new Gson().toJson(list));

        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        if (adapter == null) {
            adapter = new ArrayAdapter<String>(getActivity(), R.layout.search_item, R.id.item, list);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on every resume, not just the first.
        initData();
    }

    private void initData() {
        String src = ConfigManager.instance(getActivity()).getHistory();
        // The TypeToken subclass captures List<String>, which a plain class literal cannot express
        // because generic types are erased.
        List<String> tmp = new Gson().fromJson(src, new TypeToken<List<String>>() {
        }.getType());
        // If nothing usable is stored, only the empty state is shown, and the in-memory list is
        // left as it is.
        if (tmp == null || tmp.size() == 0) {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        } else {
            list.clear();
            list.addAll(tmp);
            if (adapter == null) {
                adapter = new ArrayAdapter<String>(getActivity(), R.layout.search_item, R.id.item, list);
                lv.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
