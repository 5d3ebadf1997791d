/*
 * Shows the phone's contacts as a list ordered by ContactBean's natural ordering, with a letter
 * side bar, a floating section letter and a search box. The tapped contact is returned as "name"
 * and "mobile" extras with RESULT_OK. Contacts are read by PhoneContactDao on a single background
 * thread, and ThreadCallback.onCompleted builds the bean list through dataList and hands it to the
 * adapter. The data field always holds the list currently shown: onCompleted and fuzzySearch
 * replace it, and the click, scroll and side bar handlers index into it by position, so it must
 * stay in step with the adapter. fuzzySearch rebuilds the full list from phoneContacts whenever
 * the search text changes.
 */
package com.dallafen.user.ui.home.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.home.adapter.SelectContactAdapter;
import com.dallafen.user.ui.home.model.ContactBean;
import com.dallafen.user.ui.home.model.PhoneContact;
import com.dallafen.user.ui.home.model.PinYinStyle;
import com.dallafen.user.ui.home.util.PhoneContactDao;
import com.dallafen.user.ui.home.util.PinYinUtilWith;
import com.dallafen.user.utils.DataUtils;
import com.dallafen.user.utils.LogUtils;
import com.dallafen.user.widget.ClearEditText;
import com.dallafen.user.widget.SideLetterBarWith;
import com.lzh.easythread.Callback;
import com.lzh.easythread.EasyThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactActivity extends BaseActivity {


    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.tv_alphabet)
    TextView tvAlphabet;
    @BindView(R.id.lv_contact)
    ListView lvContact;
    @BindView(R.id.sideLetterBar)
    SideLetterBarWith sideLetterBar;

    private SelectContactAdapter adapter;
    /**
     * The list the adapter currently shows; null until the contacts load, then replaced by each
     * search.
     */
    private ArrayList<ContactBean> data;
    /**
     * Raw contacts written by the background task; null until that task has stored its result.
     */
    private List<PhoneContact> phoneContacts;
    /**
     * Single-thread executor named get_contact; it is shut down in onDestroy.
     */
    private EasyThread executor;
    private ThreadCallback threadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
        // initView has to come first, because initData uses the executor and callback it builds.
        initView();
        initData();
        initList();
        initListener();
    }

    private void initView() {
        executor = EasyThread.Builder.single().name("get_contact").build();
        threadCallback = new ThreadCallback();
    }

    private void initData() {
        // The contacts are read on the executor's thread. The result is left in phoneContacts and
        // picked up by threadCallback, not returned.
        executor.callback(threadCallback).execute(new Runnable() {
            @Override
            public void run() {
                phoneContacts = PhoneContactDao.getPhoneContacts(mActivity);
            }
        });
    }

    private void initList() {
        adapter = new SelectContactAdapter(this);
        lvContact.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("name", data.get(position).getName());
                // The number goes through DataUtils.formatPhoneNum before it is returned. The
                // position indexes data, which matches what the adapter shows.
                intent.putExtra("mobile", DataUtils.formatPhoneNum(data.get(position).getPhone()));
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        lvContact.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The letter bubble shows only once the list is scrolled past its first row. It
                // displays the first pinyin letter of the top visible contact and highlights that
                // letter's index in createAlp's list; for example, a top contact whose pinyin
                // starts with "Z" gives index 26, since "#" is 0 and "A" is 1.
                int pos = lvContact.getFirstVisiblePosition();
                if (pos > 0) {
                    if (data.size() > 0) {
                        String text = "" + data.get(pos).getPinyin().charAt(0);
                        tvAlphabet.setVisibility(View.VISIBLE);
                        tvAlphabet.setText(text);
                        ArrayList<String> list = createAlp();
                        for (int i = 0; i < list.size(); i++) {
                            if (text.equals(list.get(i))) {
                                sideLetterBar.setLastIndex(i);
                            }
                        }
                    }
                } else {
                    tvAlphabet.setVisibility(View.GONE);
                }


            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fuzzySearch(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sideLetterBar.setOnTouchLetterListener(new SideLetterBarWith.OnTouchLetterListener() {
            @Override
            public void onTouchLetter(String letter) {
                // Jumps to the first contact whose pinyin starts with the touched letter; "#"
                // selects the top. Nothing to jump to before the contacts are in.
                for (int i = 0; data != null && i < data.size(); i++) {
                    String firstAlphabet = "" + data.get(i).getPinyin().charAt(0);
                    if (letter.equals(firstAlphabet)) {
                        lvContact.setSelection(i);
                        break;
                    } else if (letter.equals("#")) {
                        lvContact.setSelection(0);
                    }
                }
            }
        });
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the contact-loading thread when the screen goes away.
        executor.getExecutor().shutdown();
    }

    private class ThreadCallback implements Callback {

        @Override
        public void onError(Thread thread, Throwable t) {
            // A failed read is only logged, and the list stays empty.
            LogUtils.i(t.getMessage() + "1");
        }

        @Override
        public void onCompleted(Thread thread) {
            // If no contact list was stored, the adapter is left as it was.
            if (phoneContacts != null) {
                data = dataList();
                adapter.setList(data);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onStart(Thread thread) {
            LogUtils.i("启动");
        }
    }

    /**
     * Rebuilds and sorts beans from phoneContacts on every call, including every keystroke in the
     * search box. Order comes from ContactBean's natural ordering; empty until the contacts are in.
     */
    private ArrayList<ContactBean> dataList() {
        ArrayList<ContactBean> mSortList = new ArrayList<>();
        for (int i = 0; phoneContacts != null && i < phoneContacts.size(); i++) {
            ContactBean bean = new ContactBean(phoneContacts.get(i).getName(), phoneContacts.get(i).getPhone());
            // parsePinYinStyle fills only briefnessSpell; other PinYinStyle fields keep whatever a
            // new PinYinStyle starts with.
            bean.pinYinStyle = parsePinYinStyle(phoneContacts.get(i).getName());
            mSortList.add(bean);
        }
        Collections.sort(mSortList);
        return mSortList;
    }

    /**
     * Builds the initials by converting each character of the name to pinyin on its own and
     * appending the first letter of every non-empty result. For example, two characters giving
     * "AB" and "CD" add "AC". A null or empty name returns a fresh PinYinStyle.
     */
    public PinYinStyle parsePinYinStyle(String content) {
        PinYinStyle pinYinStyle = new PinYinStyle();
        if (content != null && content.length() > 0) {
            String[] enStrs = new String[content.length()];
            for (int i = 0; i < content.length(); i++) {
                enStrs[i] = PinYinUtilWith.getPinyin(String.valueOf(content.charAt(i)));
            }
            for (String enStr : enStrs) {
                if (enStr.length() > 0) {
                    pinYinStyle.briefnessSpell += enStr.charAt(0);
                }
            }
        }
        return pinYinStyle;
    }

    /**
     * Empty text restores the full list and the side bar. Otherwise the bar is hidden, and a
     * contact is kept when the uppercased search text occurs in the pinyin of its whole name, in
     * its initials or in its full spelling. Search text that is exactly one Chinese character is
     * first converted to its pinyin, so it matches names by sound.
     */
    private void fuzzySearch(String str) {
        ArrayList<ContactBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            sideLetterBar.setVisibility(View.VISIBLE);
            filterDateList = dataList();
        } else {
            filterDateList.clear();
            sideLetterBar.setVisibility(View.GONE);
            for (ContactBean contactBean : dataList()) {
                String name = contactBean.getName();
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m = p.matcher(str);
                if (m.matches()) {
                    str = PinYinUtilWith.getPinyin(str);
                }
                if (PinYinUtilWith.getPinyin(name).contains(str.toUpperCase()) || contactBean.pinYinStyle.briefnessSpell.toUpperCase().contains(str.toUpperCase())
                        || contactBean.pinYinStyle.completeSpell.toUpperCase().contains(str.toUpperCase())) {
                    filterDateList.add(contactBean);
                }
            }
        }
        data = filterDateList;
        // Installs a fresh adapter for every search and swaps data at the same moment, so clicks
        // and scroll lookups index the filtered list.
        adapter = new SelectContactAdapter(this);
        adapter.setList(filterDateList);
        lvContact.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the side bar's label order: "#" first, then letters counted up from character code 65
     * ('A'). A letter's index is therefore its position in the alphabet plus one.
     */
    private ArrayList<String> createAlp() {
        ArrayList<String> list = new ArrayList<>();
        list.add("#");
        for (int i = 0; i <= 26; i++) {
            list.add("" + (char) (i + 65));
        }
        return list;
    }
}
