/*
 * Wraps Glide to load network URLs, local paths, Uris, files and drawable resources into
 * ImageViews. The URL and path loaders derive a thumbnail address by inserting _mini before the
 * extension. They request that address as a placeholder, shown until the full image arrives. The
 * overloads that take defaultImg also add an error drawable. Every request caches to disk with
 * DiskCacheStrategy.ALL and turns off Glide's crossfade through dontAnimate.
 */
package com.jallavel.common.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;

public class GlideUtils {
    /**
     * 加载图片，并以带 _mini 后缀的图片作为缩略图
     */
    public static void loadUrl(Context context, String imgUrl, ImageView imageView){
        // Only the URL and path loaders return early on a null Context; the others pass it
        // straight to Glide.with.
        if(context == null){
            return;
        }

        String thumImgUrl;
        // Null or empty input, or any address that already contains mini anywhere, is used as its
        // own thumbnail; String.valueOf turns a null String into the text null.
        if(StringUtils.isEmpty(imgUrl) || imgUrl.contains("mini")){
            thumImgUrl = String.valueOf(imgUrl);
        }else{
            // The suffix starts at the last dot, so pic.jpg gives .jpg and the thumbnail becomes
            // pic_mini.jpg; replace swaps every occurrence of that suffix text, not only the last
            // one.
            String imgEnd = imgUrl.substring(imgUrl.lastIndexOf("."));
            thumImgUrl = imgUrl.replace(imgEnd,"_mini"+imgEnd);
        }
        Glide.with(context).load(imgUrl).thumbnail(Glide.with(context).load(thumImgUrl)).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(imageView);
    }

    public static void loadUrl(Context context, String imgUrl, ImageView imageView,int defaultImg) {
        if (context == null) {
            return;
        }

        String thumImgUrl;
        if(StringUtils.isEmpty(imgUrl) || imgUrl.contains("mini")){
            thumImgUrl = String.valueOf(imgUrl);
        }else{
            String imgEnd = imgUrl.substring(imgUrl.lastIndexOf("."));
            thumImgUrl = imgUrl.replace(imgEnd,"_mini"+imgEnd);
        }
        // error(defaultImg) supplies the drawable shown when the load fails; apart from that, this
        // matches the three-argument loadUrl.
        Glide.with(context).load(imgUrl).thumbnail(Glide.with(context).load(thumImgUrl)).apply(new RequestOptions()
                .error(defaultImg).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(imageView);
    }

    public static void loadUri(Context context, Uri uri, ImageView image) {
        // thumbnail(0.1f) loads the same Uri at a tenth of the target size as the placeholder,
        // instead of a derived _mini address.
        Glide.with(context).load(uri).thumbnail(0.1f).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(image);
    }


    /**
     * 加载file
     */
    public static void loadImageFile(Context context, File file, ImageView imageView){
        Glide.with(context).load(file).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(imageView);
    }

    /**
     * 加载资源图片
     */
    public static void loadImageDrawable(Context context,int id, ImageView imageView){
        Glide.with(context).load(id).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(imageView);
    }

    public static void loadLocalPath(Context context, String localPath, ImageView imageView) {
        if(context == null){
            return;
        }

        String thumImgUrl;
        // Applies the same thumbnail rule as loadUrl, here to a file path.
        if(StringUtils.isEmpty(localPath) || localPath.contains("mini")){
            thumImgUrl = String.valueOf(localPath);
        }else{
            String imgEnd = localPath.substring(localPath.lastIndexOf("."));
            thumImgUrl = localPath.replace(imgEnd,"_mini"+imgEnd);
        }
        Glide.with(context).load(localPath).thumbnail(Glide.with(context).load(thumImgUrl)).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(imageView);
    }

    public static void loadLocalPath(Context context, String localPath, ImageView imageView,int defaultImg) {
        if (context == null) {
            return;
        }
        String thumImgUrl;
        if(StringUtils.isEmpty(localPath) || localPath.contains("mini")){
            thumImgUrl = String.valueOf(localPath);
        }else{
            String imgEnd = localPath.substring(localPath.lastIndexOf("."));
            thumImgUrl = localPath.replace(imgEnd,"_mini"+imgEnd);
        }
        Glide.with(context).load(localPath).thumbnail(Glide.with(context).load(thumImgUrl)).apply(new RequestOptions()
                .error(defaultImg).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(imageView);
    }
    public static void loadGif(Context context,int id,ImageView imageView) {
        // No request options are applied here, so Glide's default caching and animation apply.
        Glide.with(context).load(id).into(imageView);
    }

}
