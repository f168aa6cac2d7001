/*
 * Asks a server whether a newer build of the app exists and, if so, offers to download and install
 * it. getVertionNo first calls initVariable to build the handler and progress dialog, then posts
 * the local version name and branches on the reply: an up-to-date answer shows a notice, and
 * anything else goes to updateVertion's forced or optional dialog. Confirming runs downFile on a
 * worker thread, which streams the APK to external storage while advancing the shared progress
 * dialog. It then posts back through the handler to report failure, or to check the archive's
 * package name and signatures before launching the system installer.
 */
package com.jaltavik.jaltavik.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.jaltavik.jaltavik.application.MyApplication;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.VertionNoBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VersionUpdateUtil {
    Context context;
    private Handler m_mainHandler;
    private ProgressDialog m_progressDlg;
    private String m_appNameStr;
    /**
     * Server data kept from the version check; the dialog button handlers read the download URL
     * from it later, so it must be set before any dialog is shown.
     */
    private VertionNoBean.DatasBean vertionNoBean;
    /**
     * Caller tag; when it equals "main", an up-to-date reply shows nothing instead of the notice
     * dialog.
     */
    private String from;
    public VersionUpdateUtil(Context context,String from){
        this.context=context;
        this.from=from;
    }

    /**
     * 获取版本号
     */

    public   void getVertionNo(){
        // Must run before the request, because the dialogs and the download thread all use the
        // handler and progress dialog that it creates.
        initVariable();
        HashMap<String,Object> hm=new HashMap<String, Object>();
        // Sends the installed versionName, or an empty string when the package lookup fails.
        hm.put("vertionNo",getVerName(context));
        hm.put("type",0);
        OkHttpUtil.post_execute(UrlUtil.GETVERTIONNO, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(final Gson gson, final String result) {
                // Only code "0" is handled; any other code, or a null datas object, ends the check
                // with no dialog at all.
                if("0".equals(gson.fromJson(result, VertionNoBean.class).getCode())){
                    vertionNoBean= gson.fromJson(result, VertionNoBean.class).getDatas();
                    if(vertionNoBean!=null){
                        LogUtils.e("PWJVERSION",vertionNoBean.getVersionNo()+"这是请求的版本号");
                        LogUtils.e(MyApplication.getContext(),vertionNoBean.getMax()+"这是版本号");
                        // A max of "1" is read as already latest; any other value, including null,
                        // opens the update dialog.
                        if("1".equals(vertionNoBean.getMax())){
                           if(!"main".equals(from)){
                               notVertion();
                           }
                        }else {
                            updateVertion(vertionNoBean.getIsUpdate());
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化变量
     *
     */
    private void initVariable()
    {
        // new Handler() binds to the Looper of the thread calling getVertionNo, so down and
        // downFail later run their dialog and toast work on that thread rather than the download
        // thread.
        m_mainHandler = new Handler();
        m_progressDlg = new ProgressDialog( context );
        // Horizontal, determinate style, so the setMax and setProgress byte counts from downFile
        // show as a filling bar.
        m_progressDlg.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
        m_progressDlg.setIndeterminate( false );

        // The same name is used to write the download and to read it back for install; both paths
        // resolve it under the external storage root.
        m_appNameStr = "jaltavik.apk";

    }
    /**
     * 获取版本号(内部识别号)
     */
    public static int getVerCode( Context context )
    {
        // Stays -1 when the hardcoded package name is not installed.
        int verCode = -1;
        try
        {
            verCode = context.getPackageManager().getPackageInfo( "com.jaltavik.jaltavik", 0 ).versionCode;
        }
        catch( PackageManager.NameNotFoundException e )
        {
        }
        return verCode;
    }

    /**
     * 获取版本号（外部表示）
     */
    public static String getVerName( Context context )
    {
        // Stays an empty string when the package lookup fails.
        String verName = "";
        try
        {
            verName = context.getPackageManager().getPackageInfo( "com.jaltavik.jaltavik", 0 ).versionName;
        }
        catch( PackageManager.NameNotFoundException e )
        {

        }
        return verName;
    }
    /**
     * 版本更新提示
     */
    public void updateVertion(String isUpdate) {
        int versCodeInt = getVerCode( context );
        String versCodeStr = getVerName( context );
        String message = "发现新版本，是否更新？";
        // "1" means forced: the dialog is not cancelable and has only the update button, so the
        // user cannot leave it without downloading; otherwise a "暂不更新" button allows dismissal.
        if("1".equals(isUpdate)){
            Dialog dialog = new AlertDialog.Builder( context ).setTitle( "软件更新" ).setMessage(message).setCancelable(false)// 设置内容
                    .setPositiveButton( "更新", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // 设置进度条
                            m_progressDlg.setTitle( "正在下载" );
                            // The progress dialog is shown non-cancelable before the thread
                            // starts, so it stays up until down or downFail cancels it.
                            m_progressDlg.setCancelable(false);
                            m_progressDlg.setMessage( "请稍候..." );
                            m_progressDlg.show();
                            // 下载文件
                            downFile(vertionNoBean.getDownLoadUrl());
                        }
                    }).create();// 创建
            // 显示对话框
            dialog.show();
        }else{
            Dialog dialog = new AlertDialog.Builder( context ).setTitle( "软件更新" ).setMessage(message).setCancelable(false)// 设置内容
                    .setPositiveButton( "更新", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // 设置进度条
                            m_progressDlg.setTitle( "正在下载" );
                            m_progressDlg.setCancelable(false);
                            m_progressDlg.setMessage( "请稍候..." );
                            m_progressDlg.show();
                            // 下载文件
                            downFile(vertionNoBean.getDownLoadUrl());
                        }
                    }).setNegativeButton( "暂不更新", new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int whichButton ) {
                    // 点击"暂不更新"按钮之后关闭对话框
                    dialog.dismiss();
                }
            } ).create();// 创建
            // 显示对话框
            dialog.show();
        }
    }

    private void notVertion(){
        int versCodeInt = getVerCode( context );
        String versCodeStr = getVerName( context );
        String message = "已是最新版,无需更新!";
        // Shown only from getVertionNo when the server reports the latest version and the caller
        // tag is not "main".
        Dialog dialog = new AlertDialog.Builder( context ).setTitle( "软件更新" ).setCancelable(false)
                .setMessage( message+"" )// 设置内容
                .setPositiveButton( "确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                } ).create();
        dialog.show();
    }
    /**
     * 从服务器上下载文件
     */
    private void downFile(final String url )
    {
        // Network and file I/O run on a separate thread; the results go back through
        // m_mainHandler.
        new Thread()
        {
            public void run()
            {

                // 根据url获得输入流
                HttpClient client = new DefaultHttpClient();

                HttpGet get = new HttpGet( "http://"+url );

                HttpResponse response;
                try
                {
                    response = client.execute( get );
                    // 获取信息
                    HttpEntity entity = response.getEntity();
                    // getContentLength gives -1 when the server sends no length; the bar's max is
                    // then -1 and the length > 0 check below leaves progress unset.
                    double length = entity.getContentLength();
                    m_progressDlg.setMax( ( int ) length );
                    // 根据url获得输入流
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    try {
                    if( is != null )
                    {
                        File file = new File( Environment.getExternalStorageDirectory(),
                                m_appNameStr );
                        // 实例化文件流数组
                        fileOutputStream = new FileOutputStream( file );
                        // Copies in chunks of up to 1024 bytes; count is the running total, so a
                        // 2,048,000-byte file sets max 2048000 and progress climbs by up to 1024
                        // per read.
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        while( ( ch = is.read( buf ) ) != -1 )
                        {
                            fileOutputStream.write( buf, 0, ch );
                            count += ch;
                            if( length > 0 )
                            {
                                m_progressDlg.setProgress( count );
                            }
                        }
                    }
                    fileOutputStream.flush();
                    } finally {
                        // Both streams are closed whether the copy finished or threw; an
                        // IOException then still reaches the outer catch and triggers downFail.
                        if( fileOutputStream != null )
                        {
                            fileOutputStream.close();
                        }
                        if( is != null )
                        {
                            is.close();
                        }
                    }

                    // Called only after the streams are closed, so the installer step reads a
                    // fully written file.
                    down();

                }
                catch( ClientProtocolException e )
                {
                    e.printStackTrace();
                    // Both protocol and I/O failures take the same path: cancel the dialog and
                    // show a "下载失败" toast on the handler's thread.
                    downFail();
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                    downFail();
                }

            }
        }.start();
    }
    // 安装apk文件
    private void down() {

        // Posted to the handler's thread so the dialog is cancelled and the install activity
        // started from there, not from the download thread.
        m_mainHandler.post( new Runnable() {

            public void run() {
                m_progressDlg.cancel();
                update();
            }
        } );
    }

    private void downFail() {
        m_mainHandler.post( new Runnable() {
            public void run() {
                m_progressDlg.cancel();
                Toast.makeText( context, "下载失败", Toast.LENGTH_SHORT ).show();
            }
        } );
    }

    private void update() {

        File apkFile = new File( Environment.getExternalStorageDirectory(), m_appNameStr );
        // The archive must pass the signature check before any installer is shown; a failing file
        // is deleted and the method returns silently.
        if( !hasSameSignature( apkFile ) )
        {
            apkFile.delete();
            return;
        }
        Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.setDataAndType( Uri.fromFile( apkFile ), "application/vnd.android.package-archive" );
        // NEW_TASK lets startActivity work when the stored context is not an Activity.
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean hasSameSignature( File apkFile ) {
        PackageManager pm = context.getPackageManager();
        // Reads the downloaded archive's package info and signatures; a null result means the file
        // could not be parsed as a package.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo( apkFile.getPath(), PackageManager.GET_SIGNATURES );
        if( archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0 )
        {
            return false;
        }
        try
        {
            PackageInfo installedInfo = pm.getPackageInfo( "com.jaltavik.jaltavik", PackageManager.GET_SIGNATURES );
            // Both conditions must hold: the archive declares the same package name, and
            // Arrays.equals finds its signature array equal to the installed one element by
            // element, in the same order.
            return "com.jaltavik.jaltavik".equals( archiveInfo.packageName )
                    && Arrays.equals( installedInfo.signatures, archiveInfo.signatures );
        }
        catch( PackageManager.NameNotFoundException e )
        {
            return false;
        }
    }

}
