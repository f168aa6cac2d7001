/*
 * Lists chat groups, showing each group's name and its current and maximum member counts in rows
 * inflated from em_row_group. A second path builds a combined avatar: getIdsList posts an id list
 * to a server, parses the reply on a new thread, downloads up to five member photos with
 * decodeUriAsBitmapFromNet, and merges them with RoundPhoto. The merged bitmap travels by Message
 * to handler, which sets it on the avatar ImageView last found by getView. The fields bitmaps,
 * r2Bitmap, avatar and photos are shared between the UI thread and that worker thread.
 */
package com.jaltavik.jaltavik.easechat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RoundPhoto;
import com.google.gson.Gson;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.bean.IdsBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GroupAdapter extends ArrayAdapter<EMGroup> {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    private Bitmap r2Bitmap;
    /**
     * Collects downloaded photos in download order; each fetch appends to it, and RoundPhoto reads
     * it together with the photo count for the current reply.
     */
    private ArrayList<Bitmap> bitmaps=new ArrayList<>();
    private RoundPhoto roundPhoto=new RoundPhoto();
    private Bitmap photos;
    /**
     * Reassigned on each getView call, so it refers to the ImageView of the row rendered most
     * recently; handler draws into that view.
     */
    private ImageView avatar;
    public GroupAdapter(Context context, int resource, List<EMGroup> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout, so only a null convertView costs an inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.em_row_group, parent, false);
        }

        avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView nameTextview = (TextView) convertView.findViewById(R.id.name);
        TextView countTextview = (TextView) convertView.findViewById(R.id.count);


        nameTextview.setText(getItem(position).getGroupName());
        // Shows current over maximum; for example, 12 members in a group capped at 200 reads
        // "12/200".
        countTextview.setText(getItem(position).getMemberCount() + "/" + getItem(position).getMaxUserCount());

        return convertView;
    }

    /**
     * Returns ArrayAdapter's count unchanged, one row per group in the backing list.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Sends idsList under the form key "ids" to the GETFRIENDS endpoint; the reply drives the
     * avatar build below, and nothing is returned to the caller.
     */
    private void getIdsList(String idsList) {
        HashMap<String, String> idsMap = new HashMap<>();
        idsMap.put("ids", idsList);

        LogUtils.e("11111111111111111111111", "idsList："+idsList);

        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getContext());
        OkHttpUtil.post(ohc, UrlUtil.GETFRIENDS, idsMap, new  Callback() {
            // Network failures are ignored, so the avatar is left as it is.
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A response body can be read only once, so it is copied to a string here before
                // the worker thread parses it.
                final String body = response.body().string();
                // Parsing and the blocking photo downloads run on a new thread, letting the HTTP
                // callback return right away.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        Gson gson = new Gson();
                        IdsBean idsBean = gson.fromJson(body, IdsBean.class);
                        // The row count picks the branch: 1 to 4 rows fetch that many photos, and
                        // more than four fetch only the first five. For example, 7 rows give five
                        // downloads and getBitMap(bitmaps, 5).
                        if(idsBean.getDatas().getRows().size()==1){
                            // Each photo URL is IMAGEPATH joined with the row's photo value; a
                            // failed download adds null to bitmaps.
                            final Bitmap bitmap0 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(0).getPhoto());
                            bitmaps.add(bitmap0);

                            r2Bitmap = roundPhoto.getBitMap(bitmaps,1);
                            LogUtils.e("11111111111111111111111","个数："+1);
                        }else if(idsBean.getDatas().getRows().size()==2){
                            final Bitmap bitmap0 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(0).getPhoto());
                            final Bitmap bitmap1 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(1).getPhoto());

                            bitmaps.add(bitmap0);
                            bitmaps.add(bitmap1);


                            r2Bitmap = roundPhoto.getBitMap(bitmaps,2);
                            LogUtils.e("11111111111111111111111","个数："+2);
                        }else if(idsBean.getDatas().getRows().size()==3){
                            final Bitmap bitmap0 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(0).getPhoto());
                            final Bitmap bitmap1 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(1).getPhoto());
                            final Bitmap bitmap2 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(2).getPhoto());

                            bitmaps.add(bitmap0);
                            bitmaps.add(bitmap1);
                            bitmaps.add(bitmap2);

                            r2Bitmap = roundPhoto.getBitMap(bitmaps,3);
                            LogUtils.e("11111111111111111111111","个数："+3);
                        }else if(idsBean.getDatas().getRows().size()==4){
                            final Bitmap bitmap0 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(0).getPhoto());
                            final Bitmap bitmap1 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(1).getPhoto());
                            final Bitmap bitmap2 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(2).getPhoto());
                            final Bitmap bitmap3 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(3).getPhoto());
                            bitmaps.add(bitmap0);
                            bitmaps.add(bitmap1);
                            bitmaps.add(bitmap2);
                            bitmaps.add(bitmap3);

                            r2Bitmap = roundPhoto.getBitMap(bitmaps,4);
                            LogUtils.e("11111111111111111111111","个数："+4);
                        }else{
                            final Bitmap bitmap0 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(0).getPhoto());
                            final Bitmap bitmap1 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(1).getPhoto());
                            final Bitmap bitmap2 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(2).getPhoto());
                            final Bitmap bitmap3 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(3).getPhoto());
                            final Bitmap bitmap4 = decodeUriAsBitmapFromNet(UrlUtil.IMAGEPATH+idsBean.getDatas().getRows().get(4).getPhoto());
                            bitmaps.add(bitmap0);
                            bitmaps.add(bitmap1);
                            bitmaps.add(bitmap2);
                            bitmaps.add(bitmap3);
                            bitmaps.add(bitmap4);

                            r2Bitmap = roundPhoto.getBitMap(bitmaps,5);
                            LogUtils.e("11111111111111111111111","个数："+5);
                        }
                        // Hands the result to handler so the ImageView is touched only on the
                        // thread the handler belongs to.
                        Message message = handler.obtainMessage();
                        message.obj=r2Bitmap;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });
    }

    /**
     * Opens a plain HTTP connection, decodes the whole stream as an image and returns it. An
     * IOException is printed and yields null, and BitmapFactory also returns null for data it
     * cannot decode.
     */
    private Bitmap decodeUriAsBitmapFromNet(String path){
        Bitmap bitmap=null;
        URL url=null;
        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn=(HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is= conn.getInputStream();
            bitmap= BitmapFactory.decodeStream(is);//获取图片
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    // Shows the combined avatar built on the worker thread
    Handler handler = new Handler() {

        // Runs on the looper of the thread that created the adapter, since the Handler was built
        // without an explicit looper; msg.obj carries the merged bitmap, which may be null.
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("11111111111111111111111","11111111111111111");
            photos=(Bitmap)msg.obj;
            // Only the most recently bound row's ImageView receives the bitmap.
            avatar.setImageBitmap(photos);
        };
    };

}
