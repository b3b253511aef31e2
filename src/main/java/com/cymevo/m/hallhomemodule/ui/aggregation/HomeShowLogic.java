/*
 * Builds and holds, in one process-wide instance, the list of grid entries for the aggregation
 * home page. getAppBeans(apps) turns server card items into AppBean entries. setupFolder,
 * setupMyGameFolder and addFindGameItem fill a separate folder list. addFolders then merges both
 * into pages of eight entries plus up to four folders, rewriting mTotalAppBeans in place. The
 * class also tracks games the user downloaded from here, persisted through
 * GameAggregationConfigManager, to decide when to show tips, and it plays an icon fly-in animation
 * on a view set by setAnimView.
 */
package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.ct108.download.DownloadTask;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.sp.GameAggregationConfigManager;
import com.cymevo.m.hallhomemodule.ui.HomeGridAdapter;
import com.cymevo.m.hallhomemodule.util.HomePageBgManager;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.R;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class HomeShowLogic {
    /**
     * The holder class is initialised on the first getInstance call, so the singleton is built
     * lazily and exactly once under the JVM's class-initialisation rules.
     */
    private static class InnerHolder {
        static HomeShowLogic sInstance = new HomeShowLogic();
    }

    public static HomeShowLogic getInstance() {
        return InnerHolder.sInstance;
    }

    /**
     * One page holds 8 game slots followed by up to 4 folders, as addFolders lays them out.
     */
    public static final int PAGE_SIZE             = 12;
    private static final int INDEX_FINDGAME = 11;
    private static final int INDEX_FOLDER_MYGAME = 8;
    private static final int INDEX_FOLDER_LOCALGAME = 9;
    private List<AppBean> myGames;  //我的游戏，用来填充MyGames文件夹
    /**
     * Static and only ever set to true here; once set, setupMyGameFolder creates the My Games
     * folder and addMyGames stops mixing my games into the main list.
     */
    public static boolean showMyGames;
    /**
     * Initialised in its declaration, so it already exists when the constructor calls
     * loadMyAppBeans, which may add to it.
     */
    private List<AppBean> mFolders = new ArrayList<AppBean>();
    /**
     * Null until getAppBeans(apps) runs; addFolders, addMainGameToFirst and isAppInHome read it
     * without a null check.
     */
    private List<AppBean> mTotalAppBeans;
    private AppBean localAppBean;
    /**
     * Field initialisers run first, then showTips and userDownloads are loaded from storage and my
     * games are read from the cache.
     */
    private HomeShowLogic() {
        userDownloads = getUserDownloadFromDisk();
        loadMyAppBeans();
    }

    private RelativeLayout mAnimView;
    private CtSimpleDraweView mIconIgv;
    private CtSimpleDraweView mBgIgv;

    /**
     * Must be called before loadIconUrl, loadBgUrl or showAddGameAnimation do anything; each of
     * them returns early while mAnimView is null.
     */
    public void setAnimView(RelativeLayout animView, CtSimpleDraweView mIconIgv, CtSimpleDraweView mBgIgv) {
        this.mAnimView = animView;
        this.mIconIgv = mIconIgv;
        this.mBgIgv = mBgIgv;
    }

    //获取我的游戏
    private void loadMyAppBeans(){
        // The folder is built only if showMyGames is already true.
        myGames = GameCacheManager.getInstance().getMyGame(GameMode.MODE_CLASSIC);
        setupMyGameFolder();
    }
    public List<AppBean> getMyGames(){
        return myGames;
    }
    /**
     * Finds the folder by its display name, so it returns null until setupMyGameFolder has run
     * with showMyGames set.
     */
    public AppBean getMyGamesFolder(){
        return getFolderByName(CtGlobalDataCenter.applicationContext.getResources().getString(R.string.my_game));
    }

    /**
     * Replaces the stored list, so later calls to addFolders work on the newest result.
     */
    public List<AppBean> getAppBeans(List<HomePageCardItem.App> apps){
        mTotalAppBeans = getAppBeansFromGameLibrary(apps);
        return mTotalAppBeans;
    }

    /**
     * Returns a new empty list instead of null before the first load, but the returned list is not
     * stored.
     */
    public List<AppBean> getAppBeans() {
        if (mTotalAppBeans == null) {
            return new ArrayList<>();
        }
        return mTotalAppBeans;
    }

    /**
     * Set when any function or link entry is built and cleared only by clear().
     */
    private boolean hasFuncOrLink = false;
    private static final String GAME_JJDW = "jjdw";
    /**
     * Each card is either dropped, turned into a new function or link bean, or resolved to a
     * cached game bean. Content types other than 0 to 3 produce nothing. An empty or null input
     * gives a new empty list.
     */
    private List<AppBean> getAppBeansFromGameLibrary(List<HomePageCardItem.App> apps){
        if(CollectionUtils.isEmpty(apps)){
            return new ArrayList<AppBean>();
        }
        List<AppBean> mAppBeans = new LinkedList<AppBean>();
        List<String> foundFunctionCodes = Arrays.asList(FoundModule.FOUND_CODES);
        for(HomePageCardItem.App app : apps){
            if(app == null || TextUtils.equals(GAME_JJDW, app.appCode)) continue;
            // A function entry (contentType 2) is kept only when its code is one of
            // FoundModule.FOUND_CODES.
            if (app.contentType == 2
                    && (app.content == null || !foundFunctionCodes.contains(app.content.value))){
                continue;
            }
            // A link entry (contentType 3) without content is dropped too.
            if(app.contentType == 3 && app.content == null) continue;
            if(app.contentType == 2
                    || app.contentType == 3){
                AppBean bean = new AppBean();
                // content cannot be null here, because both null-content cases were skipped above.
                bean.gameAbbreviation = app.content.name;
                bean.appType = app.contentType == 2
                        ? HomeGridAdapter.FUNCTION : HomeGridAdapter.LINK;
                bean.iconUrl = app.content.iconUrl;
                bean.linkUrl = app.content.value;
                bean.functionCode = app.content.value;
                // Without a card-specific background, the shared game icon background is used.
                if(TextUtils.isEmpty(app.content.bgUrl)){
                    bean.iconBg = HomePageBgManager.getInstance().getGameIconBgUrl();
                } else {
                    bean.iconBg = app.content.bgUrl;
                }
                hasFuncOrLink = true;
                mAppBeans.add(bean);
                continue;
            }
            if(app.contentType == 1
                    || app.contentType == 0){
                // Tries the app id first, then the package name for installed apps or the app code
                // otherwise; a card that none of these finds is dropped.
                AppBean appBean = GameCacheManager.getInstance().getAppCacheById(app.id, false, false, false);
                if(appBean == null){
                    if(app.isInstalled){
                        appBean = GameCacheManager.getInstance().getAppCache(app.packageName);
                    } else {
                        appBean = GameCacheManager.getInstance().getAppCacheByAbbr(app.appCode, false, false, false);
                    }
                }
                if(appBean != null){
                    // The card's icon replaces the icon on the bean returned by the cache.
                    appBean.iconUrl = app.iconUrl;
                    mAppBeans.add(appBean);
                }
            }
        }
        return mAppBeans;
    }

    /**
     * 添加文件夹
     * @param folder
     */
    private void addFolder(AppBean folder){
        mFolders.add(folder);
    }

    /**
     * 添加我的游戏，本地游戏
     * @param folderName
     * @param appBeans
     */
    public void setupFolder(String folderName, List<HomePageCardItem.App> appBeans, boolean isLocal)
    {
        // Turns on My Games and makes sure that folder comes first, then appends this folder. A
        // local folder is also remembered for getLocalAppBeans.
        showMyGames = true;
        setupMyGameFolder();
        List<AppBean> beans = getAppBeansFromGameLibrary(appBeans);
        AppBean bean = new AppBean();
        bean.folder = beans;
        bean.gameName = folderName;
        bean.appType = HomeGridAdapter.FOLDER;
        bean.isLocal = isLocal;
        addFolder(bean);
        if(isLocal) {
            localAppBean = bean;
            if(TextUtils.isEmpty(folderName)){
                // The name is set after addFolder, but the listed bean is the same object, so the
                // folder shows the default name.
                bean.gameName = CtGlobalDataCenter.applicationContext.getResources().getString(com.cymevo.m.hallhomemodule.R.string.local_game);
            }
        }
    }

    /**
     * 组装我的游戏
     */
    public void setupMyGameFolder(){
        // The check looks only at index 0; My Games is placed first when this runs before any
        // other folder is added.
        if(!showMyGames) return;
        if(mFolders.size() > 0 && isMyGames(mFolders.get(0))){
            return;
        }
        AppBean bean = new AppBean();
        // The folder holds the myGames list itself, so addItem and unInstallGame changes show up
        // inside it.
        bean.folder = myGames;
        bean.gameName = CtGlobalDataCenter.applicationContext.getResources().getString(R.string.my_game);
        bean.appType = HomeGridAdapter.FOLDER;
        addFolder(bean);
    }

    /**
     * 我的游戏
     * @param appBean
     */
    private boolean isMyGames(AppBean appBean){
        return TextUtils.equals(appBean.gameName, CtGlobalDataCenter.applicationContext.getResources().getString(R.string.my_game));
    }

    /**
     * 通过Name获取文件夹
     * @param folderName
     */
    public AppBean getFolderByName(String folderName) {
        // Returns the first folder with an equal name, or null when none matches or the list is
        // empty.
        if (CollectionUtils.isEmpty(mFolders)) {
            return null;
        }
        for (AppBean mFolder : mFolders) {
            if (TextUtils.equals(folderName,mFolder.gameName)) {
                return mFolder;
            }
        }
        return null;
    }

    /**
     * myGames is cleared in place before reloading, and mFolders is emptied, so reloading re-adds
     * My Games first when showMyGames is set.
     */
    public void clear(){
        localAppBean = null;
        hasFuncOrLink = false;
        if(CollectionUtils.isNotEmpty(myGames)) myGames.clear();
        if(CollectionUtils.isNotEmpty(mTotalAppBeans)) mTotalAppBeans.clear();
        if(CollectionUtils.isNotEmpty(mFolders)) mFolders.clear();
        loadMyAppBeans();
    }

    /**
     * Requires mTotalAppBeans and myGames to be set. When My Games has no folder, my games missing
     * from the list by package name are put at the front, keeping their order.
     */
    private void addMyGames(){
        if(showMyGames){
            addMainGameToFirst();
            return;
        }
        List<AppBean> firstMyGames = new ArrayList<>();
        for(Iterator<AppBean> appBeansIt = myGames.iterator();appBeansIt.hasNext();){
            AppBean myGame = appBeansIt.next();
            boolean isIn = false;
            for(AppBean totalAppBean : mTotalAppBeans){
                if(TextUtils.equals(myGame.gamePackageName, totalAppBean.gamePackageName)){
                    isIn = true;
                }
            }
            if(!isIn){
                firstMyGames.add(myGame);
            }
        }
        mTotalAppBeans.addAll(0,firstMyGames);

        addMainGameToFirst();
    }

    /**
     * The first built-in game from the cache is treated as the main game and moved to the top. Any
     * exception is printed and the list is left as it stands.
     */
    public void addMainGameToFirst() {
        try {
            List<AppBean> buildInGames = GameCacheManager.getInstance().getBuildInGameList();
            if (CollectionUtils.isEmpty(buildInGames)) {
                return;
            }
            String mainGameName = buildInGames.get(0).gameAbbreviation;

            if (TextUtils.isEmpty(mainGameName)) {
                return;
            }

            boolean isIn = false;
            int index = 0;
            for (int i = 0; i < mTotalAppBeans.size(); i++) {
                AppBean totalAppBean = mTotalAppBeans.get(i);

                // This is a substring test, so an entry whose abbreviation is "ab" matches a main
                // game "abc"; the first match wins.
                if (totalAppBean != null
                        && !TextUtils.isEmpty(totalAppBean.gameAbbreviation)
                        && mainGameName.contains(totalAppBean.gameAbbreviation)) {
                    isIn = true;
                    index = i;
                    break;
                }
            }

            AppBean mainAppBean = GameCacheManager.getInstance().getAppCacheByAbbr(mainGameName);
            if (mainAppBean == null) {
                return;
            }
            // The old entry is removed only once a replacement bean exists, so the list never just
            // loses the main game.
            if (isIn) {
                mTotalAppBeans.remove(index);
            }
            mTotalAppBeans.add(0, mainAppBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加文件夹
     */
    public void addFolders(){
        // Puts my games and the main game in place, then cuts the list into groups of 8 game
        // slots, padding the last group with blanks. Up to 4 folders follow each group until all
        // folders are used. The result is split into PAGE_SIZE chunks and written back into
        // mTotalAppBeans.
        addMyGames();
        //每组8个游戏，不足的补空格，每组后面接最多4个文件夹
        int pageCount = mTotalAppBeans.size() / 8;
        // pageCount is the group count rounded up: 10 entries give 10/8 = 1, plus 1 for the
        // remainder, so 2.
        int totalSize = mTotalAppBeans.size();
        if(mTotalAppBeans.size() % 8 != 0){
            pageCount ++;
        }
        List<List<AppBean>> pageApps = new LinkedList<List<AppBean>>();
        List<AppBean> totalAppBeans = new ArrayList<AppBean>(mTotalAppBeans);
        List<AppBean> pageAppBean = new LinkedList<AppBean>();
        int folderCount = 0;
        // With 10 entries and 5 folders: the first group takes entries 0 to 7 plus folders 0 to 3.
        // The second group takes entries 8 and 9, six blanks and folder 4. That gives 12 + 9 = 21
        // items.
        for(int i = 0;i < pageCount;++i){
            for(int j = 0;j < 8;++j){
                if(i*8+j < totalSize){
                    pageAppBean.add(totalAppBeans.get(i*8+j));
                } else {
                    if(j == 0){
                        break;
                    }
                    // 补充空格
                    AppBean bean = new AppBean();
                    bean.appType = HomeGridAdapter.BLANK;
                    pageAppBean.add(bean);
                }
                // Folders are added only after the eighth slot of a group. Once every folder is
                // used, subList(size, size) adds nothing.
                if(j == 7){
                    if (mFolders.size() > folderCount + 4) {
                        pageAppBean.addAll(mFolders.subList(folderCount, folderCount+4)); //添加页签
                        folderCount += 4;
                    } else if(mFolders.size() > 0){
                        pageAppBean.addAll(mFolders.subList(folderCount, mFolders.size())); //添加页签
                        folderCount = mFolders.size();
                    }
                }
            }
        }
        // A single short page is kept whole; with no entries at all, one empty page is added.
        if (pageAppBean.size() <= PAGE_SIZE) {
            pageApps.add(pageAppBean);
        }else {
            // Each group has at most 12 items, so pageCount chunks of PAGE_SIZE cover all of them;
            // in the 21-item example, the chunks hold items 0 to 11 and 12 to 20.
            for(int j = 0;j < pageCount; ++j) {
                List<AppBean> tmp = new LinkedList<AppBean>();
                for (int i = 0; i < PAGE_SIZE; ++i) {
                    int index = PAGE_SIZE * j + i;
                    if (index < pageAppBean.size()) {
                        // A chunk whose first item is a blank stops at once and is added empty.
                        if (i == 0) {
                            if (pageAppBean.get(index).appType == HomeGridAdapter.BLANK) {
                                break;
                            }
                        }
                        tmp.add(pageAppBean.get(index));
                    }
                }
                pageApps.add(tmp);
            }
        }
        // The list is rewritten in place, so callers holding this list see the paged layout.
        mTotalAppBeans.clear();
        for(List<AppBean> beans : pageApps){
            mTotalAppBeans.addAll(beans);
        }
    }

    /**
     * 添加更多游戏入口
     */
    public void addFindGameItem(){
        // Adds a More Games entry to the folder list, at index 3 when there are more than 3
        // folders. [My Games, A, B, C] becomes [My Games, A, B, More, C], making it the fourth
        // item in the first group of four folders.
        showMyGames = true;
        setupMyGameFolder();
        //添加更多游戏
        AppBean itemApp = new AppBean();
        itemApp.gameName = CtGlobalDataCenter.applicationContext.getResources().getString(R.string.more_game);
        itemApp.appType = HomeGridAdapter.MORE_GAMES;
        if(mFolders.size() > 3){
            mFolders.add(3,itemApp);
        } else {
            mFolders.add(itemApp);
        }
    }

    /**
     * Puts the game at the front of My Games unless an equal bean is already there, then records
     * its package for onDownloadSuccess and saves. It always returns true.
     */
    public boolean addItem(AppBean appBean){
        if(myGames == null) loadMyAppBeans();
        if(!myGames.contains(appBean)){
            myGames.add(0,appBean);
        }
        if(userDownloads == null){
            userDownloads = new HashSet<>();
        }
        // A set, so adding the same package twice keeps one record.
        userDownloads.add(appBean.gamePackageName);
        saveUserDownloadToDisk();
        return true;
    }

    public void addItem(DownloadTask downloadTask){
        // The task id is used as the package name for the cache lookup.
        String packageName = downloadTask.getId();
        AppBean gameAppBean = GameCacheManager.getInstance().getAppCache(packageName, GameMode.MODE_CLASSIC);
        // A task whose game is not in the cache has no bean to add.
        if(gameAppBean == null) return;
        addItem(gameAppBean);
    }

    private final String KEY_USERDOWNLOAD = "key_userdownload";
    private final String KEY_SHOWTIPS = "key_showtips";

    private void saveUserDownloadToDisk(){
        // A copy of the set is written, and showTips is saved along with it.
        HashSet<String> downloads = new HashSet<String>(userDownloads);
        GameAggregationConfigManager.getInstance().setStringSetValue(KEY_USERDOWNLOAD,downloads);
        GameAggregationConfigManager.getInstance().setBooleanValue(KEY_SHOWTIPS, showTips);
    }
    private Set<String> getUserDownloadFromDisk(){
        // Also loads showTips; the constructor relies on this to restore both values.
        showTips = GameAggregationConfigManager.getInstance().getBooleanValue(KEY_SHOWTIPS);
        return GameAggregationConfigManager.getInstance().getSetStringValue(KEY_USERDOWNLOAD);
    }
    private boolean showTips = false;
    public boolean isShowTips() { return showTips;}
    /**
     * Saves the flag at once, separately from the download set.
     */
    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
        GameAggregationConfigManager.getInstance().setBooleanValue(KEY_SHOWTIPS, showTips);
    }
    private Set<String> userDownloads;

    /**
     * 检测是否需要展示tips
     * @param packageName
     * @return true 需要
     */
    public boolean onDownloadSuccess(String packageName){
        // Returns true only for a package recorded by addItem, once per record: the package is
        // removed, showTips is turned on, and both are saved.
        if(userDownloads == null){
            return false;
        }
        if(userDownloads.contains(packageName)){
            userDownloads.remove(packageName);
            showTips = true;
            saveUserDownloadToDisk();
            return true;
        }

        return false;
    }

    /**
     * Removes only the first My Games entry with that package name; myGames must already be
     * loaded.
     */
    public void unInstallGame(String packageName){
        for(Iterator<AppBean> appBeansIterator = myGames.iterator();appBeansIterator.hasNext();){
            AppBean myGame = appBeansIterator.next();
            if(TextUtils.equals(myGame.gamePackageName, packageName)){
                appBeansIterator.remove();
                break;
            }
        }
    }

    /**
     * Returns without loading while the URL is null or setAnimView has not run.
     */
    public void loadIconUrl(String iconUrl) {
        if (iconUrl == null || mAnimView == null) {
            return;
        }
        if(mIconIgv != null){
            HallFrescoImageLoader.loadImage(mIconIgv,iconUrl);
        }
    }

    public void loadBgUrl(String bgUrl) {
        if (bgUrl == null || mAnimView == null) {
            return;
        }
        if(mBgIgv != null){
            HallFrescoImageLoader.loadImage(mBgIgv,bgUrl);
        }
    }

    /**
     * 使用动画的方法，将icon从from的位置移动到to的位置。
     * @param from
     * @param to
     */
    public void showAddGameAnimation(View from, View to) {
        LogUtil.d("THM_TEST_ANIM showAddGameAnimation");
        // Does nothing before Honeycomb or without both views and an anim view.
        if (from == null || to == null || mAnimView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        // The overlay is hidden until the animation starts; the start listener makes it visible.
        mAnimView.setVisibility(View.GONE);
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];
        from.getLocationOnScreen(fromLocation);
        to.getLocationOnScreen(toLocation);

        // Screen positions are read now, and the animation runs 500 ms.
        final AnimatorSet animatorSet = getAnimatorSet(mAnimView, fromLocation, toLocation, 500);

        // Starts on the main thread after 200 ms; on exactly Honeycomb getAnimatorSet returns
        // null, so nothing plays.
        ThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(animatorSet == null){
                    return;
                }
                animatorSet.start();
            }
        }, 200);
    }

    /**
     * 获取播放动画
     * @param targetView
     * @param fromLocation
     * @param toLocation
     * @param duration
     */
    private AnimatorSet getAnimatorSet(final View targetView, int[] fromLocation, int[] toLocation, int duration)
    {
        AnimatorSet animSet = null;
        if(targetView == null) return animSet;

        // Returns null when targetView is null or the SDK is not above Honeycomb.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
        {
            animSet = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, "alpha",1f, 0.5f);

            ObjectAnimator moveX = ObjectAnimator.ofFloat(targetView, "x", fromLocation[0], toLocation[0]);
            // y is offset by the overlay height: with a height of 80, it moves from fromY - 80 to
            // toY - 80*5/4, that is toY - 100, in integer arithmetic.
            ObjectAnimator moveY = ObjectAnimator.ofFloat(targetView, "y", (fromLocation[1] - mAnimView.getHeight()), (toLocation[1] - mAnimView.getHeight() * 5 / 4));
            ObjectAnimator zoomX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0.5f);
            ObjectAnimator zoomY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0.5f);

            moveY.setInterpolator(new LinearInterpolator());
            moveX.setInterpolator(new LinearInterpolator());

            animSet.play(alpha).with(moveX).with(moveY).with(zoomX).with(zoomY);
            animSet.setDuration(duration);
            // Shows the view when the animation starts and hides it (INVISIBLE) when it ends.
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    targetView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    targetView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        return animSet;
    }

    /**
     * 获取本地游戏列表
     */
    public List<AppBean> getLocalAppBeans(){
        // Never returns null; with no local folder, or one without a list, a new empty list is
        // given.
        if(localAppBean == null){
            return new ArrayList<>();
        }
        if(localAppBean.folder == null){
            return new ArrayList<>();
        }
        return localAppBean.folder;
    }

    /**
     * 获取本地游戏对象
     */
    public AppBean getLocalAppBean(){
        return localAppBean;
    }

    public List<AppBean> getFolders(){
        return  mFolders;
    }

    public boolean hasFuncOrLink(){
        return hasFuncOrLink;
    }

    /**
     * Arms a single membership check in isAppInHome.
     */
    public void setDownloadFromOther(){
        downloadFromOther = true;
    }
    private boolean downloadFromOther = false;
    /**
     * Unless setDownloadFromOther was called, this returns true without looking. Otherwise it
     * searches mTotalAppBeans by appId and then disarms the flag, so the next call is true again.
     */
    public boolean isAppInHome(AppBean appBean){
        if(!downloadFromOther) return true;
            boolean isInHome = false;
            for(AppBean bean : mTotalAppBeans){
                // Entries of types 1, 2 and 3 are compared by appId directly.
                if(bean.appType == 2 || bean.appType == 3 || bean.appType == 1){
                    if(TextUtils.equals(appBean.appId, bean.appId)){
                        isInHome = true;
                        break;
                    }
                }
                    // Folders are searched through their contents, and the outer loop stops at the
                    // first match.
                    if(bean.appType == HomeGridAdapter.FOLDER){
                        for(AppBean b : bean.folder){
                            if(TextUtils.equals(appBean.appId, b.appId)){
                                isInHome = true;
                                break;
                            }
                        }
                        if(isInHome){
                            break;
                        }
                    }
            }
            downloadFromOther = false;
            return isInHome;
    }
}
