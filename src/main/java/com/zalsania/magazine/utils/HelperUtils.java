/*
 * Groups Android helpers used across the app: unit and size formatting, screen brightness and
 * full-screen setup, rendering a view to a bitmap, toasts, posting to two weibo services, and
 * keeping favourite images on storage. The share and favourite methods each start a new thread and
 * report back only through the caller's Handler, using the int codes declared below as the
 * message's what value. Posting goes through StatusesExec with tokens and user IDs read from
 * SharedPreferenceUtils at the moment the thread runs, so a token stored just before the call is
 * the one used. The copy, download and delete methods all name favourite files with
 * convertUrlToFileName, so the same URL always maps to the same file in the cache and favourites
 * folders.
 */
package com.zalsania.magazine.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalsania.magazine.common.PathCommonDefines;
import com.weibo.execution.StatusesExec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 工具类，用于常用方法的处理
 */
public class HelperUtils {

    /**
     * One StatusesExec instance serves all four share methods, and each call runs on its own new
     * thread.
     */
    private StatusesExec                  mStatusesExec        = new StatusesExec();
    /**
     * Read inside the share threads for the stored request token and, for Tencent, the stored user
     * ID.
     */
    private SharedPreferenceUtils         mSharedPreferenceUtils        = new SharedPreferenceUtils();
    /**
     * Handler message codes 10 to 17: the share methods send the SUCCESS or EXCEPTION code for
     * their service, and copyPictureByFilePath sends FAVORITE_IMAGE_SUCCESS or
     * FAVORITE_IMAGE_FAILED.
     */
    public static final int               SINA_SHARE_SUCCESS          = 10;
    public static final int               SINA_SHARE_ERROR            = 11;
    public static final int               SINA_SHARE_EXCEPTION        = 12;
    public static final int               TENCENT_SHARE_SUCCESS          = 13;
    public static final int               TENCENT_SHARE_ERROR            = 14;
    public static final int               TENCENT_SHARE_EXCEPTION        = 15;
    public static final int               FAVORITE_IMAGE_SUCCESS      = 16;
    public static final int               FAVORITE_IMAGE_FAILED       = 17;

    /**
     * TAG is used with Logger in saveBitmapToSDCard, while LOGTAG is used with Log in recycleBmp.
     */
    public static final String TAG               = HelperUtils.class.getSimpleName();
    private static final String          LOGTAG               = "AndroidUtil";

    /**
     * 将文件大小格式化输出
     * 
     * @param context 上下文对象
     * @param size 文件大小
     * @return
     */
    public String formatFileSize(Context context, long size) {
        // Picks a unit such as KB or MB from the byte count and formats the number for the
        // context's locale.
        return Formatter.formatFileSize(context, size);
    }
    
    public void setScreenBrightness(Window window, boolean isNightModel) {
          // Changes to the attributes apply to the window only once they are passed back through
          // setAttributes at the end.
          android.view.WindowManager.LayoutParams lp = window.getAttributes();
          if(isNightModel) {
              // screenBrightness is a fraction of maximum from 0 to 1: night mode sets 40 percent,
              // and otherwise 1.0 sets full brightness for this window, overriding the system
              // level.
              lp.screenBrightness = 0.4f;
          } else {
              lp.screenBrightness = 1.0f;
          }
          window.setAttributes(lp);
    }

    
    /**
     * Returns at once. The worker thread reads the Sina token, posts the text with the picture at
     * picPath, then sends SINA_SHARE_SUCCESS once addPictureSinaWeibo returns, or
     * SINA_SHARE_EXCEPTION if anything throws.
     */
    public void shareToSinaWeibo(final Context context, final Handler handler, final String picPath, final String content) {
        final Thread shareThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Yields an empty string when no token was ever stored, and the post is still
                    // attempted with it.
                    String requestToken = mSharedPreferenceUtils.getSinaLastRequestToken(context);
                    mStatusesExec.addPictureSinaWeibo(requestToken, content, picPath);
                    handler.sendEmptyMessage(SINA_SHARE_SUCCESS);
                } catch (Exception e) {
                    // Any Exception from reading preferences or from posting ends up here, so the
                    // handler always receives exactly one message.
                    handler.sendEmptyMessage(SINA_SHARE_EXCEPTION);
                }
            }
        });
        shareThread.start();
        
    }
    
    /**
     * Text-only variant with the same thread, token and message flow as the picture post above.
     */
    public void shareToSinaWeibo(final Context context, final Handler handler, final String content) {
        final Thread shareThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestToken = mSharedPreferenceUtils.getSinaLastRequestToken(context);
                    mStatusesExec.addSinaWeibo(requestToken, content);
                    handler.sendEmptyMessage(SINA_SHARE_SUCCESS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(SINA_SHARE_EXCEPTION);
                }
            }
        });
        shareThread.start();
        
    }
    
    /**
     * The Tencent post needs the request token, the stored user ID passed as openId, and an app
     * key. The token and user ID fall back to empty strings when absent, and the result goes back
     * as TENCENT_SHARE_SUCCESS or TENCENT_SHARE_EXCEPTION.
     */
    public void shareToTencentWeibo(final Context context, final Handler handler, final String picPath, final String content) {
        final Thread shareThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestToken = mSharedPreferenceUtils.getTencentLastRequestToken(context);
                    String openId = mSharedPreferenceUtils.getTencentLastUserID(context);
                    String appKey = "YOUR_TENCENT_APP_KEY";
                    mStatusesExec.addPictureTencentWeibo(requestToken, openId , appKey,  content, picPath);
                    handler.sendEmptyMessage(TENCENT_SHARE_SUCCESS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(TENCENT_SHARE_EXCEPTION);
                }
            }
        });
        shareThread.start();
        
    }
    
    /**
     * Text-only Tencent variant with the same inputs and messages, minus the picture path.
     */
    public void shareToTencentWeibo(final Context context, final Handler handler, final String content) {
        final Thread shareThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestToken = mSharedPreferenceUtils.getTencentLastRequestToken(context);
                    String openId = mSharedPreferenceUtils.getTencentLastUserID(context);
                    String appKey = "YOUR_TENCENT_APP_KEY";
                    mStatusesExec.addTencentWeibo(requestToken, openId , appKey, content);
                    handler.sendEmptyMessage(TENCENT_SHARE_SUCCESS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(TENCENT_SHARE_EXCEPTION);
                }
            }
        });
        shareThread.start();
        
    }
    
    /**
     * Maps a URL to a file name from its String.hashCode plus ".png", so a URL whose hash is
     * -12345 becomes "-12345.png". It returns null for a null or blank URL, and equal URLs always
     * give the same name.
     */
    private String convertUrlToFileName(String url) {
        String fn = null;
        if ((url != null) && (url.trim().length() > 0)) {
            fn = String.valueOf(url.hashCode()) + ".png";
        }
        return fn;
    }
    
    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * msgID is a string resource ID, which Toast resolves to text itself.
     */
    public void showToast(Context context, int msgID) {
        Toast.makeText(context, msgID, Toast.LENGTH_SHORT).show();
    }
    
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: with density 2.0 and pxValue
        // 25, 12.5 + 0.5 = 13.0, giving 13.
        return (int) (pxValue / scale + 0.5f);
    }
    
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // With density 1.5 and dipValue 10, 15.0 + 0.5 = 15.5, which the cast truncates to 15.
        return (int) (dipValue * scale + 0.5f);
    }
    
    
    public static Bitmap getBitmapFromView(View view, int width, int height) {
        // EXACTLY specs force the view to the given size, so a view that was never attached to a
        // window still gets measured.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        
        // Layout at the origin sets the view's bounds. Without measure and layout, a view that was
        // never laid out would draw at zero size.
        view.layout(0, 0, width, height);
        
        // RGB_565 has no alpha channel, so transparent areas of the view are not kept. The caller
        // owns the bitmap and can free it with recycleBmp.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    
    /**
     * 设置全屏无标题栏模式
     * 
     * @param act
     */
    public static void setFullNoTitleScreen(Activity act) {
        act.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // requestWindowFeature must run before the activity's content view is set, so this method
        // belongs early in onCreate.
        act.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去除系统状态栏
        act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    /**
     * 释放图片资源空间
     * 
     * @param bmp
     */
    public static void recycleBmp(Bitmap bmp) {
        // Null and already recycled bitmaps are skipped, so a second call on the same bitmap does
        // nothing.
        if ((bmp != null) && !bmp.isRecycled()) {
            bmp.recycle();
            Log.d(LOGTAG, "=======recycleBmp ======");
        }
    }
    
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Reads the metrics through the application context's resources rather than the given
        // context's own.
        return context.getApplicationContext().getResources()
                .getDisplayMetrics();
    }
    
    /**
     * 删除网络图片通过网路的url
     * @param context
     * @param handler
     * @param url
     */
    public void deletePictureByFilePath(final Context context, final Handler handler, final String url) {
        // Runs on a new thread. A null or empty URL ends the thread with no message, otherwise the
        // handler gets what 2 whether or not a file was actually deleted.
        new Thread() {
            @Override
            public void run() {
                if (url != null && !url.equals("")) {
                    // Uses the same hashed name as copyPictureByFilePath, so this removes the file
                    // saved there for the same URL.
                    String urlHashCode = convertUrlToFileName(url);
                    File file = new File(PathCommonDefines.MY_FAVOURITE_FOLDER, urlHashCode);
                    if(file != null) {
                        file.delete();
                    }
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * 缓存网络图片通过网路的url
     * @param handler
     * @param imageUrl
     */
    public void copyPictureByFilePath(final Handler handler, final String imageUrl) {
        // Copies the image from the photo cache first. Only when no cached file exists does it
        // download and save a PNG. An IOException on either path is printed, and the handler gets
        // FAVORITE_IMAGE_FAILED.
        new Thread() {
            @Override
            public void run() {
                try {
                    // A null or empty URL ends the thread without sending any message to the
                    // handler.
                    if (imageUrl != null && !imageUrl.equals("")) {
                        String urlHashCode = convertUrlToFileName(imageUrl);
                        // The cached source and the favourite destination share the same hashed
                        // file name.
                        boolean result = copyFile(urlHashCode,  urlHashCode);
                        if(result) {
                            handler.sendEmptyMessage(FAVORITE_IMAGE_SUCCESS);
                        } else {
                            // Reached only when the photo cache has no file for this URL, so the
                            // image is fetched over the network.
                            URL url = new URL(imageUrl);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream  inputStream = conn.getInputStream();
                            // decodeStream returns null for data it cannot decode.
                            // saveBitmapToSDCard then returns false, and the caller gets
                            // FAVORITE_IMAGE_FAILED.
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream); 
                            // The whole image is already decoded into the bitmap, so the stream
                            // and connection can be closed before saving.
                            inputStream.close();
                            conn.disconnect();
                            // Saved under the favourites folder with the same hashed name that
                            // deletePictureByFilePath removes.
                            boolean isSave =  saveBitmapToSDCard(bitmap, PathCommonDefines.MY_FAVOURITE_FOLDER + File.separator + urlHashCode);
                            if(isSave) {
                                handler.sendEmptyMessage(FAVORITE_IMAGE_SUCCESS);
                            } else {
                                handler.sendEmptyMessage(FAVORITE_IMAGE_FAILED);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(FAVORITE_IMAGE_FAILED);
                }
            }
        }.start();
    }
    
    /**
     * 
     * @param filename
     * @param urlHashCode
     * @return
     * @throws IOException
     */
    public boolean copyFile(String filename, String urlHashCode) throws IOException {
        // Copies PHOTOCACHE_FOLDER/urlHashCode to MY_FAVOURITE_FOLDER/filename after creating the
        // favourites folder if needed. It returns true only when the cache file existed and the
        // copy completed. With no cache file it returns false and writes nothing, and an
        // IOException from the streams propagates to the caller.
        boolean result = false;
        File myFavouriteFolder = new File(PathCommonDefines.MY_FAVOURITE_FOLDER);
        if(!myFavouriteFolder.exists()) {
            myFavouriteFolder.mkdirs();
        }
        File cacheFile = new File(PathCommonDefines.PHOTOCACHE_FOLDER + File.separator + urlHashCode);
        if(cacheFile.exists()) {
            FileInputStream input = new FileInputStream(cacheFile);
            BufferedInputStream inBuff = new BufferedInputStream(input);
            FileOutputStream output = new FileOutputStream(PathCommonDefines.MY_FAVOURITE_FOLDER + File.separator + filename);
            BufferedOutputStream outBuff = new BufferedOutputStream(output);
            // A 5120-byte buffer, so a 12000-byte file is copied in three reads of 5120, 5120 and
            // 1760 bytes.
            byte[] b = new byte[1024 * 5];
            int len;
            while ((len = inBuff.read(b)) != -1) {
                // Only len bytes are written, because the last read usually fills just part of the
                // buffer.
                outBuff.write(b, 0, len);
            }
            // Pushes the last buffered bytes out to the file before the streams are closed.
            outBuff.flush();
            inBuff.close();
            outBuff.close();
            output.close();
            input.close();
            result = true;
        }
        return result;
    }
    
    /**
     * 保存bitmap到SDcard上面
     * @param bitmap
     * @param savePath
     */
    public boolean saveBitmapToSDCard(Bitmap bitmap, String savePath) {
        // Returns false for a null bitmap without creating any file. Otherwise it creates missing
        // parent folders and returns what compress reports, or false after logging an IOException.
        boolean result = false;
        if(bitmap != null) {
            try {
                File file = new File(savePath);
                File parent = file.getParentFile();
                if(parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream outStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 is ignored for this format.
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.close();
            } catch (IOException e) {
                Logger.e(TAG,"saveBitmapToSDCard():" + e.getMessage(), e);
                result = false;
            }
        }
        return result;
    }
}
