/*
 * Shows a topic's posts as a looping ViewPager of cover images, with the author, title, date and
 * view count of the current post beside it. onCreate binds views by id and calls getdata. getdata
 * posts the topicId extra and, on the UI thread, parses the reply into yhb, builds one ImageView
 * per page in ivlist and fills the header from the first post. onPageSelected maps pages to posts
 * and jumps away from the end copies. Tapping a page opens AppointmentDetailsActivity for its
 * post, and each restart adds one to the shown view count.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.AppointmentListBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class AppointmentListActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private ImageView yuehui_icon;
    private TextView yuehui_seenum;
    private TextView yuehui_title2;
    private TextView yuehui_name;
    private TextView yuehui_date;
    /**
     * Backs the adapter. getCount, instantiateItem and destroyItem all index this list by page, so
     * it must be filled before the adapter is set.
     */
    private List<ImageView> ivlist;
    private List<AppointmentListBean.DatasBean> yhb;
    private List<String> listString;
    private ViewPager mViewPager;
    private ViewPagerAdapter adapter;
    private List<ImageView> ivlists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_hui);
        ImageView yuehui_back = (ImageView) findViewById(R.id.back);
        yuehui_icon = (ImageView) findViewById(R.id.yuehui_icon);

        yuehui_seenum = (TextView) findViewById(R.id.yuehui_seenum);
        yuehui_title2 = (TextView) findViewById(R.id.yuehui_title2);
        yuehui_name = (TextView) findViewById(R.id.yuehui_name);
        yuehui_date = (TextView) findViewById(R.id.yuehui_date);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("约会·神助攻");
        //返回
        yuehui_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getdata();
        mViewPager.setOnPageChangeListener(this);
    }

    public void getdata() {
        // Without a "topicId" extra, the map holds null for that key.
        String topicId = getIntent().getStringExtra("topicId");
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("topicId", topicId);
        OkHttpUtil.post(ohc, UrlUtil.HOMEPOSTLIST, hm, new Callback() {
            private String body;

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppointmentListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, outside the UI runnable, and kept in a field for the
                // runnable to parse. An OkHttp response body can be consumed only once.
                body = response.body().string();
                runOnUiThread(new Runnable() {
                    private ImageView imageView;

                    @Override
                    public void run() {
                        Gson g = new Gson();
                        yhb = g.fromJson(body, AppointmentListBean.class).getDatas();
                        // A null or empty list stops here, before any page is built, so the pager
                        // gets no adapter.
                        if (yhb == null || yhb.isEmpty()) {
                            return;
                        }
                        ivlist = new ArrayList<>();
                        listString = new ArrayList<>();
                        imageView = new ImageView(AppointmentListActivity.this);
                        Glide.with(AppointmentListActivity.this)
                                .load(UrlUtil.IMAGEPATH + yhb.get(0).getOuterImage())
                                .centerCrop()
                                .placeholder(R.mipmap.yue_list_background)
                                .into(imageView);
                        for (int i = 0; i < yhb.size(); i++) {
                            listString.add(UrlUtil.IMAGEPATH + yhb.get(i).getOuterImage());//网址
                        }


                        // One extra page is added at each end, so page i shows post i - 1. With 3
                        // posts, ivlist holds 5 pages. This needs at least one post.
                        listString.add(0, UrlUtil.IMAGEPATH + yhb.get(yhb.size() - 1).getOuterImage());//网址
                        listString.add(listString.size(), UrlUtil.IMAGEPATH + yhb.get(0).getOuterImage());//网址
                        for (int i = 0; i < listString.size(); i++) {
                            imageView = new ImageView(AppointmentListActivity.this);
                            // Each image is center-cropped and shows the list background as a
                            // placeholder while it loads.
                            Glide.with(AppointmentListActivity.this)
                                    .load(listString.get(i))
                                    .centerCrop()
                                    .placeholder(R.mipmap.yue_list_background)
                                    .into(imageView);
                            ivlist.add(imageView);
                            ViewPagerAdapter adapter = new ViewPagerAdapter();
                            mViewPager.setAdapter(adapter);
                            // Leaves 80 pixels of gap between neighbouring pages.
                            mViewPager.setPageMargin(80);
                            // Keeps every page attached, so pages are not rebuilt while the user
                            // swipes.
                            mViewPager.setOffscreenPageLimit(ivlist.size());//设置缓存，避免重复创建view占内存
                            // Starts on page 1, the first real post, which matches the header
                            // filled below from yhb.get(0).
                            mViewPager.setCurrentItem(1);


                        }
                        if (yhb.size() != 0) {
                            yuehui_seenum.setText(yhb.get(0).getViewNum() + "人看过");
                            yuehui_title2.setText(yhb.get(0).getTitle());
                            yuehui_name.setText(yhb.get(0).getNickname());
                            yuehui_date.setText(yhb.get(0).getCreateDate());
                            ImageLoadUtil.imageLoad_GlideFour(yuehui_icon, UrlUtil.IMAGEPATH + yhb.get(0).getUserPhoto());


                        }
                    }
                });
            }
        });
    }

    /**
     * mynum is a post index, not a page index; the caller passes page minus one. Reloads the
     * avatar and the four text fields for that post.
     */
    public void imageChange(int mynum) {
        ImageLoadUtil.imageLoad_GlideFour(yuehui_icon, UrlUtil.IMAGEPATH + yhb.get(mynum).getUserPhoto());
        yuehui_seenum.setText(yhb.get(mynum).getViewNum() + "人看过");
        yuehui_title2.setText(yhb.get(mynum).getTitle());
        yuehui_name.setText(yhb.get(mynum).getNickname());
        yuehui_date.setText(yhb.get(mynum).getCreateDate());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        /**
         * 要实现循环滑动，只需要在onPageSelected中判断当前是否滑动到了第一个或者最后一个，
         * 然后使用setCurrentItem迅速的切换到对应的页面，对用户来讲是察觉不到的。
         */
        if (ivlist.size() > 1) {

            // Trace with 3 posts and 5 pages: selecting page 0, the copy of the last post, jumps
            // without animation to page 3 and shows post 2. Selecting page 4, the copy of the
            // first, jumps to page 1 and shows post 0. Pages 1 to 3 show posts 0 to 2 directly.
            if (position < 1) {
                position = ivlist.size() - 2;

                mViewPager.setCurrentItem(position, false);  //false: 不显示跳转过程的动画
            } else if (position > ivlist.size() - 2) {
                mViewPager.setCurrentItem(1, false);
                position = 1;
            }
        }
        imageChange(position - 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the ImageViews already built in ivlist instead of creating views. The view itself is
     * the page key, which is why isViewFromObject compares identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return ivlist.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(ivlist.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The listener captures this page's position and opens the details screen with the
            // inner image and post id of post position - 1.
            ivlist.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppointmentListActivity.this, AppointmentDetailsActivity.class);
                    intent.putExtra("innerImage", yhb.get(position - 1).getInnerImage());
                    intent.putExtra("postId", yhb.get(position - 1).getPostId());
                    startActivity(intent);
                }
            });
            container.addView(ivlist.get(position));
            return ivlist.get(position);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (yhb == null || yhb.isEmpty()) {
            return;
        }
        // Drops the last three characters, the "人看过" suffix set elsewhere in this class, and adds
        // one, so "12人看过" becomes "13人看过". This runs on every restart, such as on return from the
        // details screen, and changes only the shown text.
        String seenText = yuehui_seenum.getText().toString().substring(0, yuehui_seenum.getText().toString().length() - 3);
        int see = Integer.parseInt(seenText) + 1;
        yuehui_seenum.setText(see + "人看过");
    }
}
