/*
 * Exposes image operations to the script bridge as jsmethod_ entry points: compression, rotation
 * or flipping, rounded corners, resizing and base64 export. Each method reads its arguments from
 * the UZModuleContext, resolves the script path with makeRealPath, decodes or loads the image,
 * writes a new file into the "compress" directory under external files, and reports a
 * LinkedHashMap through MouleUtil.successResult. Compression and rotation jobs share one
 * single-thread executor, so they run one at a time in submission order, while rounded corners and
 * resizing run as AsyncTasks. The quality field is shared across compressLocalImage calls, and the
 * two context fields hand each call's arguments to its AsyncTask.
 */
package com.dorrobex.imagetools;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrobex.imagetools.utils.BitmapUtil;
import com.dorrobex.imagetools.utils.ImageUtil;
import com.dorrobex.imagetools.utils.LogUtil;
import com.nanchen.compresshelper.CompressHelper;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * <p>Description:图片处理模块</p>
 */

public class ImageToolsModule extends UZModule {

    // 压缩图片本地保存位置
    private final  String filePath = context().getExternalFilesDir("compress").getPath();

    /**
     * Default JPEG quality for compressLocalImage. It keeps its value between calls: level 0 or an
     * unlisted level leaves whatever the last call set, starting from 70. jsmethod_compression
     * does not read it, because its own local quality hides this field.
     */
    private int quality = 70;

    // 圆角使用
    private UZModuleContext cornerRadiusContext;
    // 改尺寸使用
    private UZModuleContext changeSizeContext;

    /**
     * One worker thread for compression, compressLocalImage and orientation jobs, so a second
     * request waits until the first one finishes.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public ImageToolsModule(UZWebView webView) {
        super(webView);
    }

    /**
     * 图片压缩
     * @param uzModuleContext
     */
    public void jsmethod_compression(final UZModuleContext uzModuleContext) {
        // 每次调用一个结果 map
        final LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        // The value argument defaults to 0.5. It sets the output quality below, and on the PNG
        // branch it also sets the size scale.
        String imagePath = uzModuleContext.optString("path");
        final double value = uzModuleContext.optDouble("value", 0.5);
        final String fileType = uzModuleContext.optString("fileType","jpeg");
        final String realPath = UZUtility.makeRealPath(imagePath,getWidgetInfo());
        LogUtil.logd("[compression] realPath === "+realPath);
        // Decoded on the calling thread before any work is queued. A null result sends the error
        // map at once instead of scheduling a job.
        final Bitmap bitmap  = UZUtility.getLocalImage(realPath);
        //计算quality
        final int quality = (int)(value * 100);
        // quality is value * 100 truncated, for example 0.5 gives 50 and 0.857 gives 85.
        if (bitmap != null) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Asset paths are not opened as a File. The bitmap already decoded is
                    // re-encoded through saveImageToGallery instead, and fileType is ignored on
                    // this branch.
                    if (realPath.contains("android_asset")){
                        //压缩本地图片
                        String imageType = ".jpg";
                        // The extension follows the source path: ".png" only for a .png path,
                        // otherwise ".jpg".
                        if(realPath.endsWith(".png")){
                            imageType = ".png";
                        }
                        // The map is cleared after reporting because the anonymous Runnable keeps
                        // its reference.
                        String result = BitmapUtil.saveImageToGallery(context(),bitmap,filePath,quality,imageType);
                        linkedHashMap.put("path",result);
                        MouleUtil.successResult(uzModuleContext,linkedHashMap);
                        linkedHashMap.clear();
                    }else {
                        //相册图片
                        try {
                            //bitmap由于尺寸过大导致的OOM问题
                            Bitmap.CompressFormat type;
                            // Only "png" selects PNG. Any other fileType, including "jpg", is
                            // encoded as JPEG.
                            if (fileType.equals("png")){
                                type=  Bitmap.CompressFormat.PNG;
                            }else {//默认是jpeg类型
                                type= Bitmap.CompressFormat.JPEG;
                            }
                            String path;

                            LogUtil.logd("[jsmethod_compression] width == "+bitmap.getWidth() + "; height == "+ bitmap.getHeight());
                            // PNG goes through CompressHelper, capped to value times the source
                            // size, for example 1000x800 at 0.5 gives 500x400. The file is named
                            // from the current time in milliseconds.
                            if (fileType.equals("png")) {
                                path = new CompressHelper.Builder(context())
                                        .setMaxWidth((float) (bitmap.getWidth() * value))
                                        .setMaxHeight((float) (bitmap.getHeight() * value))
                                        .setQuality(quality)
                                        .setCompressFormat(type)
                                        .setFileName(System.currentTimeMillis() + "")
                                        .setDestinationDirectoryPath(filePath)
                                        .build()
                                        .compressToFile(new File(UZUtility.makeRealPath(realPath, getWidgetInfo())))
                                        .getAbsolutePath();
                            }else {
                                // Luban receives only the file and the target directory. value and
                                // quality are not passed to it on this branch. The first file of
                                // the returned list is taken.
                                path = Luban.with(context())
                                        .load(new File(UZUtility.makeRealPath(realPath, getWidgetInfo())))
                                        .setTargetDir(filePath)
                                        .get()
                                        .get(0)
                                        .getPath();
                            }
                            File compressedFile = new File(path);

                            // A caller asking for "jpg" gets the ".jpeg" output renamed so the
                            // extension matches the request. fileType "jpeg" keeps the name Luban
                            // chose.
                            if (compressedFile.getName().endsWith(".jpeg") && fileType.equals("jpg")){

                                String newName = compressedFile.getAbsolutePath().replace(".jpeg", ".jpg");
                                File newFile = renameFile(compressedFile.getAbsolutePath(), newName);
                                path = newFile.getPath();
                                LogUtil.logd("newFile path===="+ newFile.getPath());
                            }

                            linkedHashMap.put("path",path);
                            MouleUtil.successResult(uzModuleContext,linkedHashMap);
                            linkedHashMap.clear();
                        } catch (OutOfMemoryError | IOException e) {
                            linkedHashMap.put("error","压缩失败");
                            MouleUtil.successResult(uzModuleContext,linkedHashMap);
                            linkedHashMap.clear();
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // The map is local to this call, so it is not cleared on this path.
            linkedHashMap.put("error","压缩失败");
            MouleUtil.successResult(uzModuleContext,linkedHashMap);
        }
    }

    /**
     * 压缩本地图片
     * @param uzModuleContext
     */
    public void jsmethod_compressLocalImage(final UZModuleContext uzModuleContext) {
        // type selects the input form: 0 is a base64 data string, any other value is a path. level
        // picks the quality.
        final LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        final int type = uzModuleContext.optInt("type", 0);
        int level = uzModuleContext.optInt("level",0);
        final String imgData = uzModuleContext.optString("imgData");

        //level –
        //Possible values:
        //0(不压缩)
        //1(压缩50%)
        //2(压缩30%)
        //3(压缩10%)
        switch (level){
            // The level sets the shared field: 1 gives quality 50, 2 gives 70, 3 gives 90. Case 0,
            // like any value not listed, keeps the previous quality.
            case 0: {
                break;
            }
            case 1:{
                quality = 50;
                break;
            }
            case 2:{
                quality = 70;
                break;
            }
            case 3:{
                quality = 90;
                break;
            }
        }

        // 排队的任务使用本次调用的 quality
        final int quality = this.quality;

        // The empty check runs before the type branch, so it covers both base64 and path input.
        // The reply carries errMsg but no status key.
        if (TextUtils.isEmpty(imgData)){
            linkedHashMap.put("errMsg","imgData is null");
            MouleUtil.successResult(uzModuleContext,linkedHashMap);
            linkedHashMap.clear();
            return;
        }

        //type 图片类型 0(base64格式),1(相对路径path格式)
        if (type == 0){
            //base64格式
            //level 0表示不做任何压缩，直接返回base64str
            if (level == 0){
                // For base64 input, level 0 echoes the input string back without decoding it.
                linkedHashMap.put("status", true);
                linkedHashMap.put("base64str",imgData);
                MouleUtil.successResult(uzModuleContext, linkedHashMap);
                linkedHashMap.clear();
                return;
            }
            // A data-URI prefix is required. split(",")[1] then takes the text between the first
            // and second comma, for example the payload of "data:image/png;base64,AAAA".
            if (!imgData.contains("base64,")){
                linkedHashMap.put("status", false);
                linkedHashMap.put("errMsg","imgData error");
                MouleUtil.successResult(uzModuleContext,linkedHashMap);
                linkedHashMap.clear();
                return;
            }
            // Decoded on the calling thread. Only saving and re-reading run on the executor.
            final Bitmap bitmap = ImageUtil.base64ToBitmap(imgData.split(",")[1]);

            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Base64 input is always written as a JPEG file at the captured quality,
                    // whatever its original format. The saved file is then read back and encoded
                    // as the returned base64str.
                    String result = BitmapUtil.saveImageToGallery(context(), bitmap, filePath, quality,".jpg");
                    LogUtil.logd("base64str 压缩："+result);
                    // status reflects only whether a path came back from the save.
                    linkedHashMap.put("status", result != null);
                    linkedHashMap.put("base64str",UZUtility.bitmapToBase64(result));
                    MouleUtil.successResult(uzModuleContext, linkedHashMap);
                    linkedHashMap.clear();
                }
            });
        } else {
            //path格式
            final String realPath = makeRealPath(imgData);
            // For path input, level 0 does not skip compression; Luban still runs with the quality
            // field's value at this call.
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String path;
                    // Path input inside assets is decoded and re-saved, keeping the .png or .jpg
                    // extension chosen from the path.
                    if (realPath.contains("android_asset")){
                        //asset 中的图片
                        String extension = realPath.endsWith(".png")?".png":".jpg";
                        Bitmap resultBitmap = UZUtility.getLocalImage(realPath);
                        path = BitmapUtil.saveImageToGallery(context(), resultBitmap, filePath, quality,extension);
                        linkedHashMap.put("status", path != null);
                        linkedHashMap.put("base64str", UZUtility.bitmapToBase64(path));
                        MouleUtil.successResult(uzModuleContext, linkedHashMap);
                        linkedHashMap.clear();
                    }else {
                        //非asset 中的图片
                        try {
                            // Used only for the existence log. Luban below opens its own File for
                            // the same path.
                            File file = new File(realPath);
                            LogUtil.logd("file.exists: "+file.exists());
                            // Luban gets the quality field's value at this call.
                            List<File> files = Luban.with(context())
                                    .quality(quality)
                                    .load(new File(realPath))
                                    .setTargetDir(filePath)
                                    .get();
                            // Taking element 0 of an empty list throws inside this try, so that
                            // case is reported like any other failure.
                            path = files.get(0).getPath();
                        } catch (Exception e) {
                            linkedHashMap.put("status", false);
                            linkedHashMap.put("errMsg", e.getMessage());
                            MouleUtil.successResult(uzModuleContext, linkedHashMap);
                            linkedHashMap.clear();
                            e.printStackTrace();
                            return;
                        }
                        linkedHashMap.put("status", true);
                        linkedHashMap.put("base64str", UZUtility.bitmapToBase64(path));
                        MouleUtil.successResult(uzModuleContext, linkedHashMap);
                        linkedHashMap.clear();
                    }
                }
            });
        }
    }

    /**
     * 重命名文件
     * @param oldPath
     * @param newPath
     * @return
     */
    private File renameFile(String oldPath,String newPath){

        // Returns null if either path is empty. Otherwise it returns the File for newPath after
        // calling renameTo, without checking renameTo's boolean result.
        if(TextUtils.isEmpty(oldPath)){
            return null;
        }
        if(TextUtils.isEmpty(newPath)){
            return null;
        }
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        oldFile.renameTo(newFile);
        return newFile;
    }

    /**
     * 图片旋转
     * @param uzModuleContext
     */
    public void jsmethod_orientation(final UZModuleContext uzModuleContext) {
        // value codes 0 to 3 rotate by 0, 180, -90 and 90 degrees. Codes 4 to 7 use the same
        // angles with the flip flag set. Any other code keeps degree 0 with no flip.
        final LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        final String path = uzModuleContext.optString("path");
        final int value = uzModuleContext.optInt("value");
        //转换为真实路径
        final String realPath = UZUtility.makeRealPath(path,getWidgetInfo());
        final String type;
        // The output extension follows the source path, the same way as in the asset branch of
        // compression.
        if(realPath.endsWith(".png")){
            type = ".png";
        }else {
            type = ".jpg";
        }
        // Decoded on the calling thread and handed to the queued job.
        final Bitmap bitmap  = UZUtility.getLocalImage(realPath);
        //计算旋转角度、是否翻转
        int degree = 0;
        boolean isConvert = false;
        LogUtil.logd("[orientation] realPath === "+realPath);
        LogUtil.logd("[orientation] value === "+value);
        switch (value) {
            case 0:{
                degree = 0;
                isConvert = false;
                break;
            }
            case 1:{
                degree = 180;
                isConvert = false;
                break;
            }
            case 2:{
                degree = -90;
                isConvert = false;
                break;
            }
            case 3:{
                degree = 90;
                isConvert = false;
                break;
            }
            case 4:{
                degree = 0;
                isConvert = true;
                break;
            }
            case 5:{
                degree = 180;
                isConvert = true;
                break;
            }
            case 6:{
                degree = -90;
                isConvert = true;
                break;
            }
            case 7:{
                degree = 90;
                isConvert = true;
                break;
            }
        }
        // degree and isConvert are reassigned in the switch, so final copies are needed for the
        // anonymous Runnable to capture them.
        final int finalDegree = degree;
        final boolean finalIsConvert = isConvert;
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The result is saved at quality 100, so rotation does not add any extra
                // compression.
                Bitmap newBitmap = BitmapUtil.rotateBitmapByDegree(bitmap, finalDegree, finalIsConvert);
                //保存新图
                String result = BitmapUtil.saveImageToGallery(context(), newBitmap, filePath, 100,type);
                LogUtil.logd("[orientation] result === "+result);
                linkedHashMap.put("path", result);
                MouleUtil.successResult(uzModuleContext, linkedHashMap);
                linkedHashMap.clear();
            }
        });
    }

    /**
     * 添加圆角
     * @param uzModuleContext
     */
    public void jsmethod_cornerRadius(final UZModuleContext uzModuleContext) {
        // The task takes this field when it is created, so a second call does not change the
        // arguments or the callback target of a task that is still pending.
        cornerRadiusContext = uzModuleContext;
        // The field must be assigned before the task is constructed, because the task's field
        // initializer copies it.
        new CornerRadiusTask().execute();
    }

    /**
     * 修改尺寸
     * @param uzModuleContext
     */
    public void jsmethod_changeSize(final UZModuleContext uzModuleContext) {
        // Same rule as cornerRadius: the task takes changeSizeContext when it is created.
        changeSizeContext = uzModuleContext;
        // The constructor copies changeSizeContext, so the assignment above has to come first.
        new ChangeSizeTask().execute();
    }

    /**
     * 通过图片路径获取图片的base64格式
     * @param uzModuleContext
     */
    public void jsmethod_getBase64(final UZModuleContext uzModuleContext){
        // Runs on the calling thread with no executor. The returned value is whatever
        // bitmapToBase64 produces for the resolved path.
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        String path = uzModuleContext.optString("path");
        String base64 = UZUtility.bitmapToBase64(UZUtility.makeRealPath(path, getWidgetInfo()));
        linkedHashMap.put("base64", base64);
        MouleUtil.successResult(uzModuleContext,linkedHashMap);
        linkedHashMap.clear();
    }

    /**
     * Work is split across the AsyncTask steps: doInBackground builds and saves the rounded image,
     * and onPostExecute reports the saved path.
     */
    class CornerRadiusTask extends AsyncTask<Void, Void, String> {
        private final UZModuleContext uzModuleContext = cornerRadiusContext;
        private final LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();

        @Override
        protected String doInBackground(Void... params) {
            String path = uzModuleContext.optString("path");
            // The radius defaults to 5 when "value" is missing.
            int radius = uzModuleContext.optInt("value", 5);
            // 转换为真实路径
            Bitmap bitmap = UZUtility.getLocalImage(UZUtility.makeRealPath(path, getWidgetInfo()));
            Bitmap newBitmap = BitmapUtil.getRoundedCornerBitmap(bitmap, radius);
            // Always written as ".png" at quality 100, whatever the source format.
            return BitmapUtil.saveImageToGallery(context(),newBitmap, filePath, 100,".png");
        }

        @Override
        protected void onPostExecute(String result) {
            // result is the path returned by saveImageToGallery and is reported as it is, even
            // when it is null.
            LogUtil.logd("[cornerRadius] result === "+result);
            linkedHashMap.put("path", result);
            MouleUtil.successResult(uzModuleContext, linkedHashMap);
            linkedHashMap.clear();
        }
    }

    /**
     * Same flow as CornerRadiusTask, but the saved image is resized instead of rounded.
     */
    class ChangeSizeTask extends AsyncTask<Void, Void, String> {
        private final UZModuleContext uzModuleContext = changeSizeContext;
        private final LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();

        @Override
        protected String doInBackground(Void... params) {
            // A missing "size" object, or a missing w or h key, falls back to 100. For example
            // {"w":300} gives 300x100.
            String path = uzModuleContext.optString("path");
            JSONObject jsonObject = uzModuleContext.optJSONObject("size");
            // size 缺省时使用默认宽高
            int w = jsonObject != null ? jsonObject.optInt("w", 100) : 100;
            int h = jsonObject != null ? jsonObject.optInt("h", 100) : 100;
            // 转换为真实路径
            String realPath = UZUtility.makeRealPath(path, getWidgetInfo());
            String type;
            if(realPath.endsWith(".png")){
                type = ".png";
            }else {
                type = ".jpg";
            }
            LogUtil.logd("[changeSize] realPath === "+realPath);
            Bitmap bitmap = UZUtility.getLocalImage(realPath);
            // The target size is passed straight to resizeImage, and the output keeps the .png or
            // .jpg extension of the source.
            Bitmap newBitmap = BitmapUtil.resizeImage(bitmap, w, h);
            return BitmapUtil.saveImageToGallery(context(), newBitmap, filePath, 100,type);
        }

        @Override
        protected void onPostExecute(String result) {
            // The path is reported from onPostExecute, after the background save has returned.
            LogUtil.logd("[changeSize] result === "+result);
            linkedHashMap.put("path", result);
            MouleUtil.successResult(uzModuleContext, linkedHashMap);
            linkedHashMap.clear();
        }
    }

}
