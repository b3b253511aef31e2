/*
 * Shows a vertical list of game rows, each with an icon, a name and a progress-bar button, and
 * keeps each row's button label and progress in step with download events. showGame rebuilds the
 * rows after a short delay, reusing the previous row views in order and sizing them to fit the
 * container's parent. mAppBeans is kept index-aligned with the container's children, so download
 * callbacks find a row by package name and use that index as the child index. Tapping a row
 * starts, pauses, resumes, installs, updates or opens the game through downloadGame or
 * dealUpgrade, which also set the button label at once.
 */
package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.ui.widget.UpdateProgressbar;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The context field is assigned here but not declared, so it comes from IGameView.
 */
public class TwoGameView extends IGameView {
    /**
     * Vertical container returned by getView; every row is a direct child of it.
     */
    private LinearLayout parent;
    private LayoutInflater inflater;
    /**
     * Holds the games in the same order as the container's children; the lookups in
     * updateDownloadStatus depend on that.
     */
    private List<AppBean> mAppBeans = new ArrayList<>();
    /**
     * Rows taken off the container by removeAndCacheChild, in child order, waiting to be reused by
     * the next showGame pass.
     */
    private Queue<View> mCacheViews = new LinkedList<>();
    /**
     * Progress value that means the download is complete.
     */
    private int maxProgress = 100;

    private String updateTag = "update";//此view 在点击更新按钮后设置此tag ,因为点击到 下载或者暂停按钮的时候tag还是null

    /**
     * createView must run here because getView and every update path read parent.
     */
    public TwoGameView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        createView();
    }

    /**
     * Width-to-height ratio applied to each row: height is width divided by this, or width is
     * height times this.
     */
    private float scale = 3.1621621621621623f;
    /**
     * Fraction of the container's parent height that the rows may fill, split into three row
     * heights.
     */
    private float parentScale = 0.9f;

    @Override
    @SuppressWarnings("unchecked")
    public <T> void showGame(final List<T> datas) {
        // A Handler made with no arguments uses the calling thread's Looper, so showGame must be
        // called on a thread that has one. The rebuild runs 100 ms later with the list as it
        // stands then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeAndCacheChild();
                // Reads the height of the container's parent, so the container must be attached to
                // a ViewGroup by the time this runs. Example: a 1000 px parent gives 900 px, so
                // each row gets 300 px.
                int parentheight = (int) (((ViewGroup) parent.getParent()).getHeight() * parentScale);
                int itemHeight = parentheight / 3;
                // The rows shown so far, so a recycled row keeps its update tag only for its game.
                List<AppBean> shownBeans = new ArrayList<>(mAppBeans);
                mAppBeans.clear();
                // Unchecked cast: every element of datas must be an AppBean, or the loop fails
                // when it reads a bean.
                mAppBeans.addAll((List<AppBean>) datas);
                // Null beans are dropped, so a bean's index stays its row's child index.
                mAppBeans.removeAll(Collections.singleton((AppBean) null));

                // Example at density 3 on a 1080 px wide screen: the width is 1080 - 36*2 = 1008
                // px, and the height from the ratio is 1008 / 3.162 = 318 px.
                int itemWidth = Utils.displayMetrics().widthPixels - PxUtils.dip2px(12) * 2;
                int iHeight = (int) (itemWidth / scale);
                //游戏高重新计算
                if (itemHeight < iHeight) {
                    itemWidth = (int) (itemHeight * scale);
                } else {
                    itemHeight = iHeight;
                }
                int count = 0;
                for (AppBean bean : mAppBeans) {
                    if (bean == null) {
                        continue;
                    }
                    count++;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    // A recycled row keeps its old icon tag, so updateItemView reloads the image
                    // only when the URL changed. It keeps the update tag only when it shows the
                    // same game again.
                    View itemView = mCacheViews.poll();
                    // A polled row sits at the same position as the previous bean at count - 1,
                    // because rows were queued in child order. Clearing its tag drops the update
                    // marker when the row now shows a different game.
                    if (itemView != null && !TextUtils.equals(shownBeans.get(count - 1).gamePackageName, bean.gamePackageName)) {
                        itemView.setTag(null);
                    }
                    if (itemView == null) {
                        itemView = inflater.inflate(R.layout.layout_homepage_gameview_two_item,
                                null);
                    }
                    DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(bean.gamePackageName);
                    // The status passed here is not read by updateItemView; it draws the label
                    // from the install state and the task's progress.
                    updateItemView(itemView, bean, task, DownloadStatus.NONE);
                    // Only the first row has no top margin; every later row is spaced 10 dp below
                    // the one before it.
                    params.setMargins(0, count > 1 ? PxUtils.dip2px(10) : 0, 0, 0);
                    parent.addView(itemView, params);
                }
            }
        }, 100);
    }

    @Override
    public View getView() {
        return parent;
    }

    /**
     * 收到下载service的进度条值的变化 更新列表进度条 刷新UI
     *
     * @param task 下载task
     */
    @Override
    public void updateDownloadStatus(DownloadTask task, boolean needUpdate, DownloadStatus status) {
        // Matches the task by its id against each bean's package name. The row index found is the
        // child index, and needUpdate is not used.
        if (task == null) {
            return;
        }
        int position = -1;
        String packageName;
        for (int i = 0, size = mAppBeans.size(); i < size; i++) {
            AppBean bean = mAppBeans.get(i);
            packageName = bean != null ? bean.gamePackageName : "";
            if (TextUtils.equals(task.getId(), packageName)) {
                position = i;
                break;
            }
        }
        // 未找到
        if (position == -1) {
            return;
        }
        updateItem(position, task, status);
    }

    @Override
    public void updateDownloadStatus(String packageName, boolean needUpdate, DownloadStatus status) {
        int position = -1;
        for (int i = 0, size = mAppBeans.size(); i < size; i++) {
            AppBean bean = mAppBeans.get(i);
            if (TextUtils.equals(packageName, (bean != null ? bean.gamePackageName : ""))) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        // Relies on the rows having been built for the current mAppBeans, since the index is used
        // directly as a child index.
        View itemView = parent.getChildAt(position);
        UpdateProgressbar progress_download = itemView.findViewById(R.id.progress_download);
        AppBean appBean = GameCacheManager.getInstance().getAppCache(packageName);
        boolean isInstalled = GameUtils.isGameInstalled(appBean);
        boolean isNeedUpdate = GameUtils.isGameNeedUpdate(appBean);
        if (isInstalled) {
            if (isNeedUpdate) {
                progress_download.setText(context.getString(R.string.ct_game_update));
                progress_download.setProgress(0);
            } else {
                progress_download.setText(context.getString(R.string.ct_game_open));
                progress_download.setProgress(0);
            }
        } else {
            progress_download.setText(context.getString(R.string.ct_game_play));
            progress_download.setProgress(0);
        }
    }

    /**
     * Resolves the row for a bean index and redraws its progress from the task.
     */
    private void updateItem(int i, DownloadTask task, DownloadStatus status) {
        View itemView = parent.getChildAt(i);
        //实时检测显示进度条
        updateProgress(itemView, mAppBeans.get(i), task, status);
    }

    private void updateProgress(View itemView, AppBean appBean, DownloadTask task, DownloadStatus status) {
        UpdateProgressbar progress_download = itemView.findViewById(R.id.progress_download);
        // A cancelled download is shown as finished, with the open label and a full bar, and
        // nothing further is checked.
        if (status == DownloadStatus.CANCEL) {
            progress_download.setText(context.getString(R.string.ct_game_open));
            progress_download.setProgress(100);
            return;
        }
        int progress = ApiManager.getHallApi().getProgress(appBean, task);
        int operateState = GameUtils.getOperateState(task, appBean);
        /**
         * operateState 状态 1. 存在task 2. 文件是静默文件 下载时静默下载 收到静默続点下载时不显示进度 3.status 收到下载暂停需要设置加载中的时候有问题，因为加载中为下载状态同时又在暂停队列中，所以要用状态区分暂停和继续
         */
        if (!(task == null || task.getIsSilent())) {
            progress_download.setProgress(progress);
            if (progress == maxProgress) {
                progress_download.setText(context.getString(R.string.ct_game_open));
            } else {
                // An UPDATE event marks the row, so later RESUME and other events show the
                // updating label instead of loading.
                if (status == DownloadStatus.UPDATE) {
                    itemView.setTag(updateTag);
                }
                if (status == DownloadStatus.RESUME) {
                    // Any tag counts here, while the branch below compares the tag with updateTag
                    // exactly. For statuses other than RESUME and PAUSE, an unmarked row keeps its
                    // current label.
                    if (itemView.getTag() != null) {
                        progress_download.setText(context.getString(R.string.ct_game_updating));
                    } else {
                        progress_download.setText(context.getString(R.string.ct_game_loading));
                    }
                } else if (status == DownloadStatus.PAUSE) {
                    progress_download.setText(context.getString(R.string.ct_game_resume));
                } else {
                    if (itemView.getTag() != null && TextUtils.equals(itemView.getTag().toString(), updateTag)) {
                        progress_download.setText(context.getString(R.string.ct_game_updating));
                    }
                }
            }
        } else {
            if (progress == maxProgress) {
                progress_download.setProgress(progress);
                progress_download.setText(context.getString(R.string.ct_game_open));
            }
        }
        // This runs last so that the install label wins over any label set above, for appType 1 in
        // STATE_READY.
        if (operateState == GameUtils.STATE_READY && appBean.appType == 1) {
            progress_download.setText(context.getString(R.string.ct_game_install));
        }
    }

    /**
     * Builds the container that holds the rows: vertical, centred horizontally, full width and as
     * tall as its children.
     */
    private void createView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        parent = linearLayout;
    }

    /**
     * Binds one row to a bean: icon, name, button label, progress and a click listener. A reused
     * row gets a new listener each time, which captures this bean.
     */
    private void updateItemView(View view, final AppBean bean, DownloadTask task, DownloadStatus status) {
        TextView tv_name = view.findViewById(R.id.tv_name);
        final UpdateProgressbar progress_download = view.findViewById(R.id.progress_download);
        if (bean == null) {
            return;
        }
        String gameIconBundleUrl = bean.iconUrl;
        int prog = ApiManager.getHallApi().getProgress(bean, task);
        CtSimpleDraweView iv_icon = view.findViewById(R.id.iv_game);
        if (!TextUtils.isEmpty(gameIconBundleUrl)) {
            // The icon's tag holds the last loaded URL, so rebinding the same game does not reload
            // the image.
            if (iv_icon.getTag() == null || !iv_icon.getTag().equals(gameIconBundleUrl)) {
                HallImageLoader.getInstance().loadImage(iv_icon, Uri.parse(gameIconBundleUrl), true, null);
                iv_icon.setTag(gameIconBundleUrl);
            }
        } else {
            // With no icon URL, a bundled drawable is looked up by the game's abbreviation. The
            // empty-string tag makes the next non-empty URL load.
            iv_icon.setImageResource(getDrawableResId(bean.gameAbbreviation));
            iv_icon.setTag("");
        }
        tv_name.setText(bean.gameName);
        boolean isInstalled = GameUtils.isGameInstalled(bean);
        boolean isNeedUpdate = GameUtils.isGameNeedUpdate(bean);
        int operateState = GameUtils.getOperateState(task, bean);
        if (isInstalled) {
            if (isNeedUpdate) {
                //上次安装操作为更新 需要显示 下载或继续
                if (task != null && task.getIsSilent()) {
                    progress_download.setText(context.getString(R.string.ct_game_update));
                    progress_download.setProgress(0);
                } else {
                    if (prog > 0) {
                        progress_download.setText(context.getString(R.string.ct_game_resume));
                    } else {
                        progress_download.setText(context.getString(R.string.ct_game_update));
                    }
                    progress_download.setProgress(prog);
                }

                if (operateState == GameUtils.STATE_READY && bean.appType == 1) {//上次安装为更新状态
                    progress_download.setText(context.getString(R.string.ct_game_install));
                }
            } else {
                // Installed and current: the open label with a full bar.
                progress_download.setText(context.getString(R.string.ct_game_open));
                progress_download.setProgress(100);
            }

        } else {
            // Not installed: any saved progress turns play into resume, and the bar shows that
            // progress.
            if (prog <= 0) {
                progress_download.setText(context.getString(R.string.ct_game_play));
            } else {
                progress_download.setText(context.getString(R.string.ct_game_resume));
            }
            progress_download.setProgress(prog);
            if (operateState == GameUtils.STATE_READY && bean.appType == 1) {//上次下载为下载状态
                progress_download.setText(context.getString(R.string.ct_game_install));
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Install and update state are read again at tap time, so a row bound earlier
                // still acts on the current state.
                boolean isInstalled = GameUtils.isGameInstalled(bean);
                boolean isNeedUpdate = GameUtils.isGameNeedUpdate(bean);
                // Taps that come too soon after the previous one are ignored before any action
                // runs.
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                if (isInstalled) {
                    //判断更新
                    if (isNeedUpdate) {
                        DownloadTask task = GameDownloadManager.getInstance().getDownloadTask
                                (bean.gamePackageName);
                        int operateState = GameUtils.getOperateState(task, bean);
                        // isNew is true here, so a ready download is installed, not opened. The
                        // row is then tagged so later progress events show the updating label.
                        dealUpgrade(bean, operateState, task, true, progress_download);
                        v.setTag(updateTag);
                    } else {
                        if (GameUtils.isTcyAppNeedUpdate(context, bean)) {
                            // The cast requires the row's context to be an Activity.
                            ApiManager.getHallApi().showNeedCheckTcyAppUpdateByEngineDialog((Activity) context);
                        } else {
                            GameUtils.openGame(context, bean);
                        }
                    }
                } else {
                    DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(bean
                            .gamePackageName);
                    //游戏下载
                    downloadGame(task, bean, progress_download);
                }
            }
        });
    }

    /**
     * Moves a not-installed game one step through its download states, with the same appType 3 and
     * ready-to-install handling as dealUpgrade. It sets the label at once rather than waiting for
     * the next progress event.
     */
    private void downloadGame(DownloadTask task, AppBean bean, UpdateProgressbar progress_download) {
        if (bean == null) {
            return;
        }
        // appType 3 games are opened directly without any download.
        if (bean.appType == 3) {
            GameUtils.openGame(context, bean);
            return;
        }

        int operateState = GameUtils.getOperateState(task, bean);
        if (operateState == GameUtils.STATE_READY) {
            if (bean.appType == 1) {
                // This installs from the task's saved path, so it relies on a task existing
                // whenever the state is STATE_READY.
                ApiManager.getHallApi().installApk(task.getDownloadSavePath(), task.getId());
                progress_download.setText(context.getString(R.string.ct_game_install));
            }
        } else if (operateState == GameUtils.STATE_NOT_DOWNLOADED) {
            //开始下载
            GameUtils.downloadGame(context, bean);
            // The label depends on whether the bean needs an update: updating if so, loading if
            // not.
            if (GameUtils.isGameNeedUpdate(bean)) {
                progress_download.setText(context.getString(R.string.ct_game_updating));
            } else {
                progress_download.setText(context.getString(R.string.ct_game_loading));
            }


        } else if (operateState == GameUtils.STATE_DOWNLOADING) {
            //暂停
            GameDownloadManager.getInstance().pauseDownload(bean.gamePackageName);
            progress_download.setText(context.getString(R.string.ct_game_resume));


        } else if (operateState == GameUtils.STATE_PAUSED) {
            GameUtils.resumeGame(context, bean);
            if (GameUtils.isGameNeedUpdate(bean)) {
                progress_download.setText(context.getString(R.string.ct_game_updating));
            } else {
                progress_download.setText(context.getString(R.string.ct_game_loading));
            }

        }
        // Runs after any download action, so the no-network toast appears even though the action
        // was already requested.
        if (!NetUtils.hasNetWork()) {
            Toast.makeText(context.getApplicationContext(), "当前无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts on an installed game that needs an update, according to its operate state. appType 2 is
     * handled by its own branch and returns early, and appType 3 is opened directly.
     */
    private void dealUpgrade(AppBean bean, int operateState, DownloadTask task, boolean isNew, UpdateProgressbar progress_download) {
        if (bean == null) {
            return;
        }
        if (bean.appType == 3) {
            GameUtils.openGame(context, bean);
            return;
        }
        //是否跳更新
        //安装状态进行安装及更新版本
        if (bean.appType == 2) {
            if (operateState != GameUtils.STATE_NEED_UPDATE && operateState == GameUtils.STATE_READY) {
                int result = GameUtils.openGame(context, bean);
                // launchCount goes up only when openGame returns 1.
                if (result == 1) {
                    bean.launchCount++;
                }
            } else if (operateState == GameUtils.STATE_NEED_UPDATE) {
                GameUtils.updateGame(context, bean);
            } else if (operateState == GameUtils.STATE_NOT_DOWNLOADED) {
                //开始下载
                GameUtils.downloadGame(context, bean);
            } else if (operateState == GameUtils.STATE_DOWNLOADING) {
                //暂停
                GameDownloadManager.getInstance().pauseDownload(bean.gamePackageName);

                progress_download.setText(context.getString(R.string.ct_game_resume));
            } else if (operateState == GameUtils.STATE_PAUSED) {
                GameUtils.resumeGame(context, bean);
                // Resuming here always shows the updating label, since this path only handles
                // updates.
                progress_download.setText(context.getString(R.string.ct_game_updating));
            }
            return;
        }
        //下载状态进行安装及更新版本
        if (operateState == GameUtils.STATE_READY) {
            // The only caller in this class passes true, so a ready update is installed from the
            // task's saved path, which relies on the task being non-null.
            if (isNew) {
                progress_download.setText(context.getString(R.string.ct_game_install));
                ApiManager.getHallApi().installApk(task.getDownloadSavePath(), task.getId());
            } else {
                GameUtils.openGame(context, bean);
            }
        } else if (operateState == GameUtils.STATE_NEED_UPDATE) {
            GameUtils.updateGame(context, bean);
        } else if (operateState == GameUtils.STATE_NOT_DOWNLOADED) {
            //开始下载
            GameUtils.downloadGame(context, bean);
        } else if (operateState == GameUtils.STATE_DOWNLOADING) {
            //暂停
            GameDownloadManager.getInstance().pauseDownload(bean.gamePackageName);

            progress_download.setText(context.getString(R.string.ct_game_resume));
        } else if (operateState == GameUtils.STATE_PAUSED) {
            GameUtils.resumeGame(context, bean);
            progress_download.setText(context.getString(R.string.ct_game_updating));
        }
    }


    /**
     * Clearing first drops rows left unused by an earlier, longer list. Queueing in child order
     * lets showGame pair row i with bean i, and removeAllViews detaches the rows so they can be
     * added again.
     */
    private void removeAndCacheChild() {
        mCacheViews.clear();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            mCacheViews.add(child);
        }
        parent.removeAllViews();
    }

    /**
     * Android's getIdentifier returns 0 when no drawable matches the name built from the prefix
     * and the abbreviation.
     */
    private int getDrawableResId(String gameAbbreviation) {
        return context.getResources().getIdentifier("gameaggregation_" + gameAbbreviation, "drawable",
                context.getPackageName());
    }
}
