/*
 * Shows one product: goodsId comes from the launching Intent and userId from shared preferences,
 * and together they drive posted requests for the product details and the first page of comments.
 * Each response body is parsed with Gson inside runOnUiThread and written into the views, and the
 * details result is kept in goodsDetailsBean for later clicks. A single click handler routes to
 * the comment list, login, shop, cart, the colour dialog and the share dialog, and toggles the
 * favourite state through two more requests. A scroll listener fades the top bar over its measured
 * height, and it is attached only once that height is known.
 */
package com.jaltavik.jaltavik.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.GetGoodsParameterListAdapter;
import com.jaltavik.jaltavik.adapter.GoodsDetailsMylistViewAdapter;
import com.jaltavik.jaltavik.adapter.GoodsDetailsViewPagerAdapter;
import com.jaltavik.jaltavik.bean.GetGoodsCommentListBean;
import com.jaltavik.jaltavik.bean.GoodsDetailsBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.dialogfragment.ChooseColorDialogFragment;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.MyToast;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.MyListView;
import com.jaltavik.jaltavik.view.ObservableScrollView;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GoodsDetailsActivity extends AppCompatActivity implements ObservableScrollView.ScrollViewListener, View.OnClickListener {
    private ViewPager goods_details_viewpager;
    /**
     * Height in pixels of the top bar, read once in the global layout callback. The scroll
     * listener is only registered after that read, so onScrollChanged never sees this field before
     * it is set.
     */
    private int relayHeight;
    /**
     * Assigned only on API 21 and later. Every bar-colour call in this class checks it for null
     * first, so older devices skip those calls.
     */
    private Window window;
    private ImageView goods_details_all_image;
    private String goodsId;
    private TextView goods_details_tuwen_text1, goods_details_tuwen_text2, goods_details_parameter_text1, goods_details_parameter_text2, goods_details_title, goods_details_price, goods_details_size, goods_details_number, goods_details_ratednum, goods_details_luggage, goods_details_stock, goods_details_sell;
    private LinearLayout goods_details_parameter_content;
    private ImageView goods_details_tuwen_content;
    private MyListView goods_details_mylistview, goods_details_goodsParameterList;
    private TextView goods_details_collects, goods_details_shop, goods_details_cars, goods_details_collects_sel;
    private TextView goods_details_oldprice, goods_details_addcar, goods_details_lookmore;
    private ImageView goods_details_back, goods_details_share;
    private RelativeLayout goods_details_choose_relative, goods_details_relativeLayout;
    private ImageView goods_details_choose_color, goods_details_cha_image, goods_details_zhong_image, goods_details_hao_image;
    /**
     * Result of checkDeviceHasNavigationBar. It picks the content layout and the bar colours used
     * at the top of the scroll. It is set in onCreate before any listener can read it, so the
     * unboxing in "type == true" does not meet null.
     */
    private Boolean type;
    private MyToast myToast;
    /**
     * Null until the details response has been parsed. The shop click checks for null. The colour
     * dialog receives whatever value the field holds at the moment of the click.
     */
    private GoodsDetailsBean.DatasBean goodsDetailsBean;
    /**
     * Read once in onCreate, with "" as the default. Every login check compares against "".
     * Because the field is not reread, a login done in LoginActivity is not seen here until this
     * activity is created again.
     */
    private String userId;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注意：这个方法必须放在setContentView()在之前执行，否则会报错
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);//不显示标题栏
        // Below API 21 this flag is what makes the status bar see-through. On API 21 and later it
        // is cleared again below, and the layout flags and transparent bar colours do that work
        // instead.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //让应用主题内容占用系统状态栏 | 让应用主题内容占用系统导航栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // This flag is what makes the setStatusBarColor and setNavigationBarColor calls that
            // follow take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏背景颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置导航栏背景颜色为透明色
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        //判断是否有虚拟按键
        type = checkDeviceHasNavigationBar(this);
        // window is assigned only in the API 21 branch above. Every use of window here and in
        // onScrollChanged is skipped while it is unset.
        if (type == true) {
            // With an on-screen navigation bar, the alternate layout is used and both bars are
            // painted black. This replaces the transparent colours set just above.
            setContentView(R.layout.activity_goods_details_two);
            if (window != null) {
                window.setStatusBarColor(Color.BLACK);
                //设置导航栏背景颜色为黑色
                window.setNavigationBarColor(Color.BLACK);
            }
        } else {
            setContentView(R.layout.activity_goods_details);
        }

        //页面滑动返回顶部
        ObservableScrollView goods_details_observableScrollView = (ObservableScrollView) findViewById(R.id.goods_details_observableScrollView);
        // Starts the page at the top.
        goods_details_observableScrollView.smoothScrollTo(0, 0);
        goods_details_viewpager = (ViewPager) findViewById(R.id.goods_details_viewpager);
        LinearLayout goods_details_parameter = (LinearLayout) findViewById(R.id.goods_details_parameter);
        LinearLayout goods_details_tuwen = (LinearLayout) findViewById(R.id.goods_details_tuwen);
        goods_details_choose_relative = (RelativeLayout) findViewById(R.id.goods_details_choose_relative);
        goods_details_all_image = (ImageView) findViewById(R.id.goods_details_all_image);
        goods_details_addcar = (TextView) findViewById(R.id.goods_details_addcar);
        goods_details_title = (TextView) findViewById(R.id.goods_details_title);
        goods_details_price = (TextView) findViewById(R.id.goods_details_price);
        goods_details_size = (TextView) findViewById(R.id.goods_details_size);
        goods_details_goodsParameterList = (MyListView) findViewById(R.id.goods_details_goodsParameterList);
        goods_details_number = (TextView) findViewById(R.id.goods_details_number);
        goods_details_ratednum = (TextView) findViewById(R.id.goods_details_ratednum);
        goods_details_luggage = (TextView) findViewById(R.id.goods_details_luggage);
        goods_details_stock = (TextView) findViewById(R.id.goods_details_stock);
        goods_details_sell = (TextView) findViewById(R.id.goods_details_sell);
        goods_details_hao_image = (ImageView) findViewById(R.id.goods_details_hao_image);
        goods_details_zhong_image = (ImageView) findViewById(R.id.goods_details_zhong_image);
        goods_details_cha_image = (ImageView) findViewById(R.id.goods_details_cha_image);
        goods_details_choose_color = (ImageView) findViewById(R.id.goods_details_choose_color);
        goods_details_lookmore = (TextView) findViewById(R.id.goods_details_lookmore);
        goods_details_oldprice = (TextView) findViewById(R.id.goods_details_oldprice);
        goods_details_parameter_content = (LinearLayout) findViewById(R.id.goods_details_parameter_content);
        goods_details_tuwen_text1 = (TextView) findViewById(R.id.goods_details_tuwen_text1);
        goods_details_tuwen_text2 = (TextView) findViewById(R.id.goods_details_tuwen_text2);
        goods_details_parameter_text1 = (TextView) findViewById(R.id.goods_details_parameter_text1);
        goods_details_parameter_text2 = (TextView) findViewById(R.id.goods_details_parameter_text2);
        goods_details_tuwen_content = (ImageView) findViewById(R.id.goods_details_tuwen_content);
        goods_details_collects = (TextView) findViewById(R.id.goods_details_collects);
        goods_details_shop = (TextView) findViewById(R.id.goods_details_shop);
        goods_details_cars = (TextView) findViewById(R.id.goods_details_cars);
        goods_details_collects_sel = (TextView) findViewById(R.id.goods_details_collects_sel);
        // The strike-through flag is added to the existing paint flags on this view.
        goods_details_oldprice.getPaint().setFlags(goods_details_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //图文选中
        goods_details_tuwen_text1.setTextColor(getResources().getColor(R.color.wode));
        goods_details_tuwen_text2.setVisibility(View.VISIBLE);
        goods_details_mylistview = (MyListView) findViewById(R.id.goods_details_mylistview);
        // The adapter is not yet set, so getCurrentItem() is 0 and the counter reads "1" until the
        // images arrive.
        goods_details_number.setText((goods_details_viewpager.getCurrentItem() + 1) + "");
        goods_details_back = (ImageView) findViewById(R.id.goods_details_back);
        goods_details_share = (ImageView) findViewById(R.id.goods_details_share);
        // The backgrounds of the back and share icons start at alpha 65 out of 255.
        // onScrollChanged lowers this to 20 while the bar fades in, and to 0 once the page has
        // scrolled past the bar.
        goods_details_back.getBackground().setAlpha(65);
        goods_details_share.getBackground().setAlpha(65);
        goods_details_relativeLayout = (RelativeLayout) findViewById(R.id.goods_details_relativeLayout);
        //获取控件高度
        ViewTreeObserver viewTreeObserver = goods_details_relativeLayout.getViewTreeObserver();
        // The relative layout has no height until it has been laid out, so the height is read in
        // the first global layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the height is read only once and later
                // layout passes do not repeat this work.
                goods_details_relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                relayHeight = goods_details_relativeLayout.getHeight();
                // Attaching the scroll listener only here ensures relayHeight holds the measured
                // value before any scroll event is handled.
                goods_details_observableScrollView.setScrollViewListener(GoodsDetailsActivity.this);
            }
        });
        // getStringExtra returns null when the extra is absent. The value is passed on to every
        // request and screen this activity starts.
        goodsId = getIntent().getStringExtra("goodsId");
        myToast = new MyToast(this);
        //获取用户Id
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        // The two requests run independently and their responses may arrive in either order. Each
        // one fills only its own views, so the order does not matter. The comment request passes
        // "" as the type.
        getGoodsDetails(userId, goodsId);
        getGoodsCommentList(goodsId, "");
        goods_details_parameter.setOnClickListener(this);
        goods_details_tuwen.setOnClickListener(this);
        goods_details_collects.setOnClickListener(this);
        goods_details_shop.setOnClickListener(this);
        goods_details_cars.setOnClickListener(this);
        goods_details_collects_sel.setOnClickListener(this);
        goods_details_all_image.setOnClickListener(this);
        goods_details_hao_image.setOnClickListener(this);
        goods_details_zhong_image.setOnClickListener(this);
        goods_details_cha_image.setOnClickListener(this);
        goods_details_lookmore.setOnClickListener(this);
        goods_details_back.setOnClickListener(this);
        goods_details_addcar.setOnClickListener(this);
        goods_details_choose_color.setOnClickListener(this);
        goods_details_share.setOnClickListener(this);
        goods_details_choose_relative.setOnClickListener(this);
        // The page counter shows a 1-based index next to goods_details_size. For example, on the
        // third of five images it reads "3" beside "/5".
        goods_details_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is computed from getCurrentItem() rather than from the position
                // argument, so it follows the page the pager currently considers selected.
                goods_details_number.setText((goods_details_viewpager.getCurrentItem() + 1) + "");
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    //滑动渐变监听事件
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Three bands of scroll offset. At or above the top, the bar is transparent. Within the
        // bar's height, the bar's alpha rises in step with y. Past the bar, the bar takes a fixed
        // colour resource.
        if (y <= 0) {   //设置标题的背景颜色
            goods_details_relativeLayout.setBackgroundColor(Color.TRANSPARENT);
            goods_details_back.getBackground().setAlpha(65);
            goods_details_share.getBackground().setAlpha(65);
            // At the top, the bar colours go back to what onCreate chose: black when a navigation
            // bar exists, transparent otherwise. Once scrolled, they are always black.
            if (window == null) {
                // No bar colors to set before API 21.
            } else if (type == true) {
                window.setStatusBarColor(Color.BLACK);
                //设置导航栏背景颜色为黑色
                window.setNavigationBarColor(Color.BLACK);
            } else {
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        } else if (y > 0 && y <= relayHeight) { //滑动距离小于标题栏的高度时，设置背景颜色透明度渐变
            float scale = (float) y / relayHeight;
            float alpha = (255 * scale);
            // Only the alpha changes with scrolling; the RGB stays at 164, 208, 255.
            goods_details_relativeLayout.setBackgroundColor(Color.argb((int) alpha, 164, 208, 255));
            goods_details_back.getBackground().setAlpha(20);
            goods_details_share.getBackground().setAlpha(20);
            if (window != null) {
                window.setStatusBarColor(Color.BLACK);
                //设置导航栏背景颜色为黑色
                window.setNavigationBarColor(Color.BLACK);
            }
        } else {    //滑动到标题栏下面设置普通颜色
            // Once y is greater than relayHeight, the fade is over and the bar switches to the
            // resource colour.
            goods_details_relativeLayout.setBackgroundColor(getResources().getColor(R.color.mine_transp_color));
            goods_details_back.getBackground().setAlpha(0);
            goods_details_share.getBackground().setAlpha(0);
            if (window != null) {
                window.setStatusBarColor(Color.BLACK);
                //设置导航栏背景颜色为黑色
                window.setNavigationBarColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Every view that calls setOnClickListener(this)
        // in onCreate has a case here.
        switch (v.getId()) {
            case R.id.goods_details_all_image:
                Intent intent = new Intent(this, GoodsCommentActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
                break;
            // The good, medium and bad comment images open the comment list with commentType
            // "good", "zhong" or "bad". These are the same values that getGoodsCommentList
            // describes for its type. The all-comments image and "look more" pass no commentType.
            case R.id.goods_details_hao_image:
                Intent intent1 = new Intent(this, GoodsCommentActivity.class);
                intent1.putExtra("goodsId", goodsId);
                intent1.putExtra("commentType", "good");
                startActivity(intent1);
                break;
            case R.id.goods_details_zhong_image:
                Intent intent2 = new Intent(this, GoodsCommentActivity.class);
                intent2.putExtra("goodsId", goodsId);
                intent2.putExtra("commentType", "zhong");
                startActivity(intent2);
                break;
            case R.id.goods_details_cha_image:
                Intent intent3 = new Intent(this, GoodsCommentActivity.class);
                intent3.putExtra("goodsId", goodsId);
                intent3.putExtra("commentType", "bad");
                startActivity(intent3);
                break;
            case R.id.goods_details_choose_relative:
                //弹出选择颜色对话框
                ChooseColorDialogFragment chooseColorDialogFragment = new ChooseColorDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", goodsId);
                // The fragment receives the bean under the key "abc". If the details response has
                // not arrived yet, the value stored is null.
                bundle.putSerializable("abc", goodsDetailsBean);
                chooseColorDialogFragment.setArguments(bundle);
                chooseColorDialogFragment.show(getFragmentManager(), "choosecolor");
                break;
            case R.id.goods_details_lookmore:
                Intent intent4 = new Intent(this, GoodsCommentActivity.class);
                intent4.putExtra("goodsId", goodsId);
                startActivity(intent4);
                break;
            case R.id.goods_details_tuwen:
                goods_details_tuwen_text1.setTextColor(getResources().getColor(R.color.wode));
                goods_details_tuwen_text2.setVisibility(View.VISIBLE);
                goods_details_parameter_text1.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_details_parameter_text2.setVisibility(View.GONE);
                goods_details_tuwen_content.setVisibility(View.VISIBLE);
                goods_details_parameter_content.setVisibility(View.GONE);
                break;
            case R.id.goods_details_parameter:
                goods_details_parameter_text1.setTextColor(getResources().getColor(R.color.wode));
                goods_details_parameter_text2.setVisibility(View.VISIBLE);
                goods_details_tuwen_text1.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_details_tuwen_text2.setVisibility(View.GONE);
                goods_details_tuwen_content.setVisibility(View.GONE);
                goods_details_parameter_content.setVisibility(View.VISIBLE);
                break;
            // Favouriting and unfavouriting both need a logged-in user. With an empty userId, both
            // open LoginActivity instead of sending a request.
            case R.id.goods_details_collects:
                if ("".equals(userId)) {
                    Intent intent5 = new Intent(this, LoginActivity.class);
                    startActivity(intent5);
                } else {
                    //收藏商品
                    collectionGoods(userId, goodsId);
                }
                break;
            case R.id.goods_details_collects_sel:
                if ("".equals(userId)) {
                    Intent intent6 = new Intent(this, LoginActivity.class);
                    startActivity(intent6);
                } else {
                    //取消收藏
                    cancelCollectionGoods(userId, goodsId);
                }
                break;
            case R.id.goods_details_shop:
                // The shop id comes from the details response, so a tap made before that response
                // arrives does nothing.
                if (goodsDetailsBean == null) {
                    break;
                }
                Intent intent7 = new Intent(this, IntoGoodShopActivity.class);
                intent7.putExtra("shopId", goodsDetailsBean.getShopId());
                startActivity(intent7);
                break;
            case R.id.goods_details_cars:
                Intent intent8 = new Intent(this, ShoppingCarActivity.class);
                startActivity(intent8);
                break;
            case R.id.goods_details_addcar:
                if ("".equals(userId)) {
                    Intent intent9 = new Intent(this, LoginActivity.class);
                    startActivity(intent9);
                } else {                    //弹出选择颜色对话框
                    ChooseColorDialogFragment chooseColorDialogFragment1 = new ChooseColorDialogFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("goodsId", goodsId);
                    bundle1.putSerializable("abc", goodsDetailsBean);
                    chooseColorDialogFragment1.setArguments(bundle1);
                    chooseColorDialogFragment1.show(getFragmentManager(), "choosecolor");
                }
                break;
            case R.id.goods_details_back:
                // The pending toast is cancelled before finishing, so it does not stay on screen
                // after the page closes.
                myToast.cancel();
                finish();
                break;
            case R.id.goods_details_share:
                ShareDialog();
                break;
        }

    }

    /**
     * 获取商品详情
     */
    public void getGoodsDetails(String userId, String goodsId) {
        // Posts userId and goodsId. On failure nothing happens, so every view keeps its layout
        // default.
        final OkHttpClient client = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("goodsId", goodsId);
        OkHttpUtil.post(client, UrlUtil.GETGOODSDETAILS, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read inside the callback. Only the parsed result touches views, and
                // that happens inside runOnUiThread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        LogUtils.e("kkkkkkkkkkkk", body);
                        // Stores the parsed data in the field used by later clicks. Every view
                        // update below reads from this field.
                        goodsDetailsBean = g.fromJson(body, GoodsDetailsBean.class).getDatas();
                        goods_details_title.setText(goodsDetailsBean.getName());
                        goods_details_price.setText("¥" + goodsDetailsBean.getLowPrice());
                        // The high price goes into the old-price view, which was given a
                        // strike-through in onCreate.
                        goods_details_oldprice.setText("" + goodsDetailsBean.getHighPrice());
                        goods_details_luggage.setText("运费：" + goodsDetailsBean.getFreight());
                        goods_details_stock.setText("库存" + goodsDetailsBean.getStock() + "件");
                        goods_details_sell.setText("月销" + goodsDetailsBean.getMonthSalesNum() + "笔");
                        //是否是收藏
                        if (goodsDetailsBean.getIsCollection().equals("1")) {
                            goods_details_collects.setVisibility(View.GONE);
                            goods_details_collects_sel.setVisibility(View.VISIBLE);
                        }

                        // One ImageView is built per roll image, loaded from UrlUtil.IMAGEPATH
                        // plus the returned path. A placeholder shows until each load finishes.
                        List<String> listImage = goodsDetailsBean.getRollImgs();
                        List<ImageView> listImageView = new ArrayList<>();
                        for (int i = 0; i < listImage.size(); i++) {
                            ImageView imageView = new ImageView(GoodsDetailsActivity.this);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(GoodsDetailsActivity.this).load(UrlUtil.IMAGEPATH + listImage.get(i)).placeholder(R.mipmap.goods_details_background).into(imageView);
                            listImageView.add(imageView);
                        }
                        GoodsDetailsViewPagerAdapter goodsDetailsViewPagerAdapter = new GoodsDetailsViewPagerAdapter(listImageView, GoodsDetailsActivity.this);
                        goods_details_viewpager.setAdapter(goodsDetailsViewPagerAdapter);
                        // Shows the total image count after the slash. For example, a list of five
                        // gives "/5".
                        goods_details_size.setText("/" + listImage.size());
                        // The introduction value is loaded as an image path into the
                        // picture-and-text tab.
                        Glide.with(GoodsDetailsActivity.this).load(UrlUtil.IMAGEPATH + goodsDetailsBean.getIntroduction()).into(goods_details_tuwen_content);
                        List<GoodsDetailsBean.DatasBean.GoodsParameterListBean> getGoodsParameterList = goodsDetailsBean.getGoodsParameterList();
                        GetGoodsParameterListAdapter getGoodsParameterListAdapter = new GetGoodsParameterListAdapter(GoodsDetailsActivity.this, getGoodsParameterList);
                        goods_details_goodsParameterList.setAdapter(getGoodsParameterListAdapter);
                    }
                });
            }
        });
    }

    /**
     * 收藏商品
     */
    public void collectionGoods(String userId, String goodsId) {
        // On a "success" message, the button swaps to its favourited form and a toast confirms it.
        // Any other message changes nothing on screen.
        final OkHttpClient client = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("goodsId", goodsId);
        OkHttpUtil.post(client, UrlUtil.COLLECTIONGOODS, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are reported on the UI thread, because the callback does not run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myToast.show("收藏失败", Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is captured here before the hop to the UI
                // thread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        String getMessage = g.fromJson(body, SuccessBean.class).getMessage();
                        if ("success".equals(getMessage)) {
                            goods_details_collects.setVisibility(View.GONE);
                            goods_details_collects_sel.setVisibility(View.VISIBLE);
                            myToast.show("收藏成功", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * 取消收藏
     */
    public void cancelCollectionGoods(String userId, String goodsId) {
        // Mirrors collectionGoods against the cancel endpoint. It restores the plain favourite
        // button on success.
        final OkHttpClient client = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("goodsId", goodsId);
        OkHttpUtil.post(client, UrlUtil.CANCELCOLLECTIONGOODS, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myToast.show("取消收藏失败", Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        String getMessage = g.fromJson(body, SuccessBean.class).getMessage();
                        // As with favouriting, a message other than "success" leaves both buttons
                        // as they are.
                        if ("success".equals(getMessage)) {
                            goods_details_collects.setVisibility(View.VISIBLE);
                            goods_details_collects_sel.setVisibility(View.GONE);
                            myToast.show("取消收藏", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取商品评论列表
     * 商品评价类型（good-好评，zhong-中评，bad-差评）
     */
    public void getGoodsCommentList(String goodsId, String type) {
        // Fills the rating count and the comment preview list. The type parameter is one of the
        // comment types or, as called from onCreate, "".
        final OkHttpClient client = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        params.put("type", type);
        // Requests page 1 with a page size of 1, so the preview asks for the first row only. The
        // total count comes from the same response.
        params.put("pageSize", "1");
        params.put("pageNo", "1");
        OkHttpUtil.post(client, UrlUtil.GETGOODSCOMMENTLIST, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        GetGoodsCommentListBean.DatasBean datasBean = g.fromJson(body, GetGoodsCommentListBean.class).getDatas();
                        List<GetGoodsCommentListBean.DatasBean.RowsBean> getGoodsCommentListBean = g.fromJson(body, GetGoodsCommentListBean.class).getDatas().getRows();
                        // Shows the total count from the response, not the number of rows
                        // returned.
                        goods_details_ratednum.setText("" + datasBean.getCount());
                        GoodsDetailsMylistViewAdapter goodsDetailsMylistViewAdapter = new GoodsDetailsMylistViewAdapter(GoodsDetailsActivity.this, getGoodsCommentListBean);
                        goods_details_mylistview.setAdapter(goodsDetailsMylistViewAdapter);
                    }
                });
            }
        });
    }

    //底部分享对话框
    private void ShareDialog() {
        // Inflates the share sheet and shows it at once through createNoTitleDialog, then wires
        // each button to ShareUtils.share. Only the platform name passed differs between the
        // buttons.
        View share_view = View.inflate(this, R.layout.share_dialog, null);
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share call receives the dialog along with the activity, the title text and
                // the platform name.
                ShareUtils.share(noTitleDialog, GoodsDetailsActivity.this, "示例商城", "", "", "", QQ.NAME, "3", "");
            }
        });
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog, GoodsDetailsActivity.this, "示例商城", "", "", "", QZone.NAME, "3", "");
            }
        });
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog, GoodsDetailsActivity.this, "示例商城", "", "", "", Wechat.NAME, "3", "");
            }
        });
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog, GoodsDetailsActivity.this, "示例商城", "", "", "", WechatMoments.NAME, "3", "");
            }
        });
        share_view.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog, GoodsDetailsActivity.this, "示例商城", "", "", "", SinaWeibo.NAME, "3", "");
            }
        });
        // The close button dismisses the sheet without sharing.
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noTitleDialog.dismiss();
            }
        });
    }

    //显示分享对话框
    protected Dialog createNoTitleDialog(View view) {
        // Shows the dialog before returning it, so the caller wires its buttons after it is
        // already on screen.
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 判断是否存在虚拟按键
     *
     * @param context
     */
    public boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the framework's boolean resource config_showNavigationBar. If that resource
        // is not found, the result stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // The system property qemu.hw.mainkeys, read through reflection, overrides the resource
        // value. If the lookup fails, the exception is swallowed and the resource value stands.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" forces no navigation bar and "0" forces one. For example, with the resource true
            // and the property "1", the result is false. Any other value keeps the resource
            // result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        // onCreate uses this result to choose the layout and the bar colours.
        return hasNavigationBar;

    }
}
