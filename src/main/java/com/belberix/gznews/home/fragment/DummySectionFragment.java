/*
 * Shows one page of navigation entries in a grid and opens a screen for the entry that is tapped.
 * The page number is kept in the fragment arguments, read back in onAttach, and sent with a page
 * size of 6 when the view is created. The host activity must implement GetNavigatorlist. Through
 * it the host reports the last page number, supplies a category map for submissions and gives an
 * extra link entry that is added only on the last page. A click branches first on ntype and then,
 * for categories, on style, and it passes the content, name or id as intent extras.
 */
package com.belberix.gznews.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.home.adapter.MainGridAdapter;
import com.belberix.gznews.home.bean.Navigator;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.home.view.CardActivity;
import com.belberix.gznews.home.view.EamilActivity;
import com.belberix.gznews.home.view.HomeActivity;
import com.belberix.gznews.home.view.LinkActivity;
import com.belberix.gznews.home.view.MakingActivity;
import com.belberix.gznews.home.view.MoneyActivity;
import com.belberix.gznews.home.view.NewCategoryActivity;
import com.belberix.gznews.home.view.NewsContentActivity;
import com.belberix.gznews.home.view.NewsListActivity;
import com.belberix.gznews.home.view.StaggeredActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class DummySectionFragment extends Fragment {


    SharedPreferences sp;
    HashMap<String, String> categories = new HashMap<String, String>();
    private GridView gv_dummy_main;
    List<Navigator> navigators = new ArrayList<Navigator>();
    /**
     * Defaults to 1 but onAttach overwrites it from the arguments, so the arguments must have been
     * set before attaching.
     */
    private int curPageNum = 1;
    private GetNavigatorlist navigatorlist;
    MainGridAdapter adapter;

    /**
     * Used when the framework recreates the fragment. onAttach still reads the page from the
     * arguments, so it needs a bundle that was set earlier.
     */
    public DummySectionFragment() {
    }

    @SuppressLint("ValidFragment")
    public DummySectionFragment(int curPageNum) {
        // Stores the page in the field and also in the arguments bundle. Only the bundle survives
        // recreation, which is why onAttach reads it back.
        this.curPageNum = curPageNum;
        Bundle args = new Bundle();
        args.putInt("curPageNum", curPageNum);
        setArguments(args);
    }

    // 由宿主Activity实现，提供分页与附加导航数据
    public interface GetNavigatorlist {
        /**
         * Compared with curPageNum to decide whether this fragment shows the last page.
         */
        int curPageNumMax();

        HashMap<String, String> getCategory();

        /**
         * May return null, and then nothing is added to the list.
         */
        Navigator getLinkNavigator();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException at attach time if the host does not implement
        // GetNavigatorlist.
        navigatorlist = (GetNavigatorlist) activity;
        curPageNum = getArguments().getInt("curPageNum");
        sp = getActivity().getSharedPreferences("passwordFile",
                Activity.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dummy, container,
                false);
        gv_dummy_main = (GridView) rootView.findViewById(R.id.gv_dummy_main);
        gv_dummy_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the grid's adapter, so it comes from the list on screen,
                // including any added link entry.
                Navigator navigator = (Navigator) gv_dummy_main.getItemAtPosition(position);
                String style = navigator.getStyle();
                String name = navigator.getName();
                String ntype = navigator.getNtype();
                Bundle bundle = new Bundle();

                // The literal comes first in each equals call, so a null ntype or style simply
                // matches nothing. Values that match no branch open no screen.
                if ("Category".equals(ntype)) {
                    if ("CARD".equals(style)) {
                        Intent intent = new Intent(getActivity(), CardActivity.class);
                        intent.putExtra("categoryId", navigator.getContent());
                        intent.putExtra("categoryName", navigator.getName());
                        startActivity(intent);
                    } else if ("LIST_IMG_LEFT".equals(style)) {
                        Intent intent;
                        // These three category names open NewCategoryActivity and every other name
                        // opens NewsListActivity. Both get type 0, while the right-image style
                        // sends type 1.
                        if ("九华文化".equals(name) || "九华一日".equals(name) || "九华枢纽".equals(name)) {
                            intent = new Intent(getActivity(), NewCategoryActivity.class);
                        } else {
                            intent = new Intent(getActivity(), NewsListActivity.class);
                        }
                        intent.putExtra("categoryId", navigator.getContent());
                        intent.putExtra("categoryName", navigator.getName());
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    } else if ("LIST_IMG_RIGHT".equals(style)) {
                        Intent intent = new Intent(getActivity(), NewsListActivity.class);
                        intent.putExtra("categoryId", navigator.getContent());
                        intent.putExtra("categoryName", navigator.getName());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if ("LIST_IMG_ATLAS".equals(style)) {
                        Intent intent = new Intent(getActivity(), StaggeredActivity.class);
                        intent.putExtra("categoryId", navigator.getContent());
                        intent.putExtra("categoryName", navigator.getName());
                        startActivity(intent);
                    } else if ("LIST_IMG_BIG".equals(style)) {
                        Intent intent = new Intent(getActivity(), MakingActivity.class);
                        intent.putExtra("categoryId", navigator.getContent());
                        intent.putExtra("categoryName", navigator.getName());
                        startActivity(intent);
                    }
                }
                else if ("Home".equals(ntype)) {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    // Home entries pass the navigator id as categoryId, while the other branches
                    // pass the content.
                    intent.putExtra("categoryId", navigator.getId());
                    intent.putExtra("categoryName", navigator.getName());
                    startActivity(intent);
                } else if ("News".equals(ntype)) {
                    Intent intent = new Intent(getActivity(), NewsContentActivity.class);
                    intent.putExtra("newsId", navigator.getContent());
                    startActivity(intent);
                }
                // 内部、外部链接  地图
                else if ("Link".equals(ntype) || "Map".equals(ntype)) {
                    Log.e("content", String.valueOf(navigator.getContent()));
                    // This name opens MoneyActivity even when the content is empty, because it is
                    // checked before the empty test.
                    if ("随喜乐捐".equals(navigator.getName())) {
                        Intent intent = new Intent(getActivity(), MoneyActivity.class);
                        intent.putExtra("link", navigator.getContent());
                        intent.putExtra("categoryName", navigator.getName());
                        startActivity(intent);
                    } else if (navigator.getContent() == null || "".equals(navigator.getContent()) || "null".equals(navigator.getContent())) {
                    } else {

                        // Reached only when the content is non-null, non-empty and not the literal
                        // text "null"; those empty cases open nothing.
                        Intent intent = new Intent(getActivity(), LinkActivity.class);
                        intent.putExtra("link", navigator.getContent());
                        intent.putExtra("categoryName", navigator.getName());
                        startActivity(intent);
                    }
                }
                // 提交
                else if ("Submission".equals(ntype)) {
                    Intent intent = new Intent(getActivity(), EamilActivity.class);
                    intent.putExtra("newsId", navigator.getContent());
                    // Asks the host for the map at click time, so it reflects the host's current
                    // categories. The map is stored in a bundle under "real", and that bundle is
                    // sent as "realbu".
                    categories = navigatorlist.getCategory();
                    bundle.putSerializable("real", categories);
                    intent.putExtra("realbu", bundle);
                    intent.putExtra("newsName", navigator.getName());
                    startActivity(intent);
                }
            }
        });
        // Starts the request after the click listener is set. The grid stays empty until the
        // response arrives.
        getListAction();
        return rootView;
    }

    /**
     * 获取导航列表
     */
    private void getListAction() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("acccode", "YOUR_ACCCODE");
        params.put("page", curPageNum + "");
        // The page size is fixed at 6, so each fragment shows at most 6 entries from the server
        // plus the optional link entry.
        params.put("pageSize", "6");
        Log.e("NEWS", "http://newsapp.example/app/api1_0/Navigator/list" + "?" + params.toString());
        client.post("http://newsapp.example/app/api1_0/Navigator/list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the fragment is detached, and returning early
                // avoids passing a null activity to the adapter or the toast.
                if (getActivity() == null) {
                    return;
                }
                // Any other success status is ignored and leaves the grid unchanged.
                if (statusCode == 200) {
                    String responseMsg = new String(responseBody);
                    System.out.println("响应内容" + responseMsg);
                    if (!TextUtils.isEmpty(responseMsg)) {
                        // Replaces the whole list with the parsed Rows array and discards any
                        // earlier items.
                        navigators = JsonTools.convert2ListNavigatorList("Rows", responseMsg);
                        System.out.println("集合大小" + navigators.size());
                        // Example: if the host's maximum is 3, only the fragment for page 3 adds
                        // the link entry, which gives up to 7 cells.
                        if (navigatorlist.curPageNumMax() == curPageNum) {
                            if (navigatorlist.getLinkNavigator() != null) {
                                navigators.add(navigatorlist.getLinkNavigator());
                            }
                        }
                        // Each response builds a new adapter that binds the fresh list to the
                        // grid.
                        adapter = new MainGridAdapter(getActivity(), navigators);
                        gv_dummy_main.setAdapter(adapter);
                    } else {
                        // An empty body shows the same failure toast as a failed request.
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Uses the same guard against a detached fragment as onSuccess before showing the
                // toast.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
