/*
 * Application subclass that stores itself in a static field during onCreate, so other code can
 * reach it through getInstance. onCreate also sets up permission debug mode, swipe-back activity
 * tracking, networking and the LitePal database. The path helpers build folders named after the
 * app_name string under the public Music, Pictures and Movies directories, calling
 * FileUtils.makeDirs each time. The cache helpers prefer the external cache directory and fall
 * back to internal cache. getInstance returns null until onCreate has run.
 */
package com.drabevia.tea.cupfox;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.drabevia.tea.cupfox.util.FileUtils;
import com.drabevia.tea.cupfox.util.NetworkInit;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public String getMusicDirPath() {
        // Example: if app_name is "X", the result is the public Music directory plus "/X".
        // makeDirs runs on every call, so the folder exists before callers write into it.
        String music_Path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.makeDirs(music_Path);
        return music_Path;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // before any initialisation code uses them.
        androidx.multidex.MultiDex.install(this);
    }

    public String getCacheDirPath() {
        File extDir = getExternalCacheDir();
        String cacheDir;
        // getExternalCacheDir can return null when shared storage is unavailable, which is why the
        // internal cache directory is the fallback.
        if (extDir != null && extDir.exists()) {
            cacheDir = extDir.getAbsolutePath();
        } else {
            cacheDir = getCacheDir().getAbsolutePath();
        }

        return cacheDir;
    }

    public String getCacheTempPath() {
        File cacheTempFile = new File(getCacheDirPath() + "/"+"temp");

        // Creates the temp subdirectory on first use. The mkdirs result is only printed, and the
        // path is returned either way.
        if (!cacheTempFile.exists()) {

            boolean mkdirs = cacheTempFile.mkdirs();
            System.out.println("getCacheTempPath: "+mkdirs);

        } else if (cacheTempFile.isFile()) {
            boolean mkdirs = cacheTempFile.mkdirs();
            System.out.println("getCacheTempPath: "+mkdirs);
        }

        return cacheTempFile.getAbsolutePath();
    }

    public String getPicturesDirPath() {
        String music_Path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.makeDirs(music_Path);
        return music_Path;
    }

    public String getMoviesDirPath() {
        String movie_Path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).getAbsolutePath()+"/"+ getText(R.string.app_name);
        FileUtils.makeDirs(movie_Path);
        return movie_Path;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.hjq.permissions.XXPermissions.setDebugMode(true);
        QMUISwipeBackActivityManager.init(this);
        NetworkInit.init(this);
        LitePal.initialize(this);

    }
}
