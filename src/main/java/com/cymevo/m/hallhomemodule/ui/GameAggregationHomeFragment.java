/*
 * Runs the home screen over the shared HomeShowLogic singleton, which holds the grid's entries.
 * onCreateView builds the views and click handlers. onActivityCreated registers the download
 * receiver and the game-list subscriber, then starts the search hint, the lottery wheel, the card
 * request and the location task. onDestroyView removes both listeners. showHome rebuilds
 * HomeShowLogic from the last cards and the cached games, then hands its entries to the grid and
 * up to three games to the rows. Download broadcasts go through onDownloadUpdate, and
 * lottery-wheel messages reach the fragment through a static weak reference.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ct108.download.DownloadBroadcastManager;
import com.ct108.download.DownloadTask;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.logic.HomePageFragmentManager;
import com.cymevo.m.hallhomemodule.logic.TurntableManager;
import com.cymevo.m.hallhomemodule.request.HallModuleRequestManager;
import com.cymevo.m.hallhomemodule.ui.aggregation.AggregationLocationAsyncTask;
import com.cymevo.m.hallhomemodule.ui.aggregation.DownloadStatus;
import com.cymevo.m.hallhomemodule.ui.aggregation.HomeShowLogic;
import com.cymevo.m.hallhomemodule.ui.aggregation.TwoGameView;
import com.cymevo.m.hallhomemodule.util.HomePageBgManager;
import com.cymevo.m.hallhomemodule.view.IHomePageFragment;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.ProfileActivity;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The game-aggregation home: the home grid built by HomeShowLogic from the cached games and the
 * server's home cards (again when the game list changes), the first games as TwoGameView rows,
 * the search hint and friend red dot through HomePageFragmentManager, the lottery-wheel
 * entrance driven by TurntableManager, and the button to the Me page.
 */
public class GameAggregationHomeFragment extends Fragment implements IHomePageFragment {
    /** Most games shown as rows under the grid. */
    private static final int ROW_GAMES = 3;
    /**
     * Register and unregister both use this one key, so they name the same subscription.
     */
    private static final String GAME_CENTER_UPDATE = "GAME_CENTER_UPDATE";
    /**
     * Lets the static TurntableEntranceHandler reach the fragment without holding it. It is set in
     * onActivityCreated. It is cleared in onDestroyView only if it still points at this instance,
     * so an older fragment's teardown does not drop a newer one's registration.
     */
    private static WeakReference<GameAggregationHomeFragment> current = new WeakReference<>(null);

    private View root;
    private TextView tvSearch;
    private View friendRedDot;
    private TextView turntableEntrance;
    private TextView newGameTip;
    private GridView grid;
    private HomeGridAdapter adapter;
    private TwoGameView twoGameView;
    /**
     * Drives the search hint, the friend red dot and the nickname dialog through this fragment's
     * IHomePageFragment methods.
     */
    private HomePageFragmentManager manager;
    /**
     * Kept so STOP_SHAKE can cancel a running shake; null until the first SHAKE.
     */
    private ObjectAnimator entranceAnimator;
    /** The last home cards, built again when the game list changes. */
    private List<HomePageCardItem.App> cardApps = new ArrayList<>();
    /**
     * Folder objects from the last card response, each read for Name, Apps and IsLocal. It is
     * empty until a response arrives, so showHome can run before the request returns.
     */
    private JSONArray cardFolders = new JSONArray();

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id extra is looked up as a package name in both GameDownloadManager and
            // GameCacheManager.
            onDownloadUpdate(intent.getStringExtra(DownloadBroadcastManager.EXTRA_ID));
        }
    };

    private final EventBusManager.Subscriber gameListSubscriber = new EventBusManager.Subscriber() {
        @Override
        public void onEvent(String key, Object value) {
            // Posting to the main handler runs the rebuild on the UI thread whatever thread fires
            // the event. isAdded is checked only when the runnable runs, because the fragment may
            // have left in between.
            ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        showHome();
                    }
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_game_aggregation_home, container, false);
        tvSearch = root.findViewById(R.id.tv_search);
        friendRedDot = root.findViewById(R.id.friend_red_dot);
        turntableEntrance = root.findViewById(R.id.home_turntable_entrance);
        newGameTip = root.findViewById(R.id.home_new_game_tip);
        grid = root.findViewById(R.id.home_grid);
        adapter = new HomeGridAdapter(getActivity());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index the adapter's list directly, so the clicked cell's entry is
                // the one HomeShowLogic placed at that position.
                onHomeItemClick(adapter.getItem(position));
            }
        });
        twoGameView = new TwoGameView(getActivity());
        ((ViewGroup) root.findViewById(R.id.home_game_rows)).addView(twoGameView.getView());
        // These three views are handed to the shared HomeShowLogic for the fly-in animation that
        // onDownloadUpdate triggers through showAddGameAnimation.
        HomeShowLogic.getInstance().setAnimView(root.findViewById(R.id.home_anim_view),
                root.findViewById(R.id.home_anim_icon),
                root.findViewById(R.id.home_anim_bg));
        manager = new HomePageFragmentManager(this);
        root.findViewById(R.id.btn_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.onFriendButtonClicked(getActivity());
            }
        });
        root.findViewById(R.id.btn_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ProfileActivity.class));
            }
        });
        turntableEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TurntableManager.getInstance().showPopupWindow();
            }
        });
        // The tip starts from HomeShowLogic's flag. Clicking the my-games folder clears it, and a
        // finished download can set it again.
        newGameTip.setVisibility(HomeShowLogic.getInstance().isShowTips() ? View.VISIBLE : View.GONE);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before TurntableManager starts, so entrance messages it sends from now on find this
        // fragment.
        current = new WeakReference<>(this);
        // The receiver is exported to no other app. It is registered with the activity here and
        // removed from the same activity in onDestroyView, once per view.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadBroadcastManager.ACTION_UPDATE),
                Context.RECEIVER_NOT_EXPORTED);
        EventBusManager.register(GAME_CENTER_UPDATE, gameListSubscriber);
        // The host activity must be a BaseActivity; loadHomeCards casts it the same way for the
        // request tag.
        manager.initSearchKey((BaseActivity) getActivity());
        TurntableManager.getInstance().initPopupWindow(getActivity(), root);
        TurntableManager.getInstance().init();
        loadHomeCards();
        new AggregationLocationAsyncTask(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        manager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        manager.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated; when the view is created again,
        // onActivityCreated registers both listeners again.
        getActivity().unregisterReceiver(downloadReceiver);
        EventBusManager.unregister(GAME_CENTER_UPDATE, gameListSubscriber);
        if (current.get() == this) {
            current.clear();
        }
    }

    /** The home cards from the server; until they come the grid shows my games and the folders. */
    private void loadHomeCards() {
        // Shows the home right away from the cache and the previous cards, so the grid is filled
        // while the request is pending.
        showHome();
        HallModuleRequestManager.getHomePageCards(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json, BaseResponse response) {
                JSONObject data = json.optJSONObject("Data");
                // A missing Code reads as -1. Any non-zero code, a missing Data or a detached
                // fragment keeps the current cards, as onError does.
                if (json.optInt("Code", -1) != 0 || data == null || !isAdded()) {
                    return;
                }
                // Stored for the next start and for items whose card gives no background.
                HomePageBgManager.getInstance().setGameIconBgUrl(data.optString("IconBgUrl"));
                cardApps = apps(data.optJSONArray("Apps"));
                // A missing Folders array becomes an empty one, so showHome's folder loop runs
                // zero times.
                cardFolders = data.optJSONArray("Folders") == null ? new JSONArray() : data.optJSONArray("Folders");
                showHome();
            }

            @Override
            public void onError(int status, Exception exception, BaseResponse response) {
            }
        }, ((BaseActivity) getActivity()).getRequestTag());
    }

    /**
     * A missing array (null) gives an empty list, so callers never get null.
     */
    private static List<HomePageCardItem.App> apps(JSONArray array) {
        if (array == null) {
            return new ArrayList<>();
        }
        // fastjson parses the array's JSON text into App objects.
        return JSON.parseArray(array.toString(), HomePageCardItem.App.class);
    }

    /**
     * Builds the grid from the cards and the cached games: the cards' games and entries, the
     * folders (my games first, then the server's), "more games", pages of 12 with the built-in
     * main game first.
     */
    private void showHome() {
        HomeShowLogic logic = HomeShowLogic.getInstance();
        // showHome runs at load, on the card response and on each game-list event, so
        // HomeShowLogic is cleared first and rebuilt from scratch each time.
        logic.clear();
        logic.getAppBeans(cardApps);
        for (int i = 0; i < cardFolders.length(); i++) {
            JSONObject folder = cardFolders.optJSONObject(i);
            // A folder without Apps gets an empty list; IsLocal defaults to false.
            logic.setupFolder(folder.optString("Name"), apps(folder.optJSONArray("Apps")), folder.optBoolean("IsLocal"));
        }
        logic.addFindGameItem();
        logic.addFolders();
        // setItems copies the entries, so the grid keeps this order until the next showHome.
        adapter.setItems(logic.getAppBeans());
        List<AppBean> rows = new ArrayList<>();
        // Rows take the first three games in grid order and skip folders and entries. For example,
        // [folder, A, more, B, C, D] gives rows [A, B, C]. The loop still walks the rest but adds
        // nothing.
        for (AppBean bean : logic.getAppBeans()) {
            if (isGame(bean) && rows.size() < ROW_GAMES) {
                rows.add(bean);
            }
        }
        twoGameView.showGame(rows);
    }

    private static boolean isGame(AppBean bean) {
        // appTypes 1, 2 and 3 count as games; HomeGridAdapter's own entry types start at 100000.
        return bean != null && (bean.appType == 1 || bean.appType == 2 || bean.appType == 3);
    }

    /**
     * Dispatches by appType. A null entry, an unknown type, a function with an unknown code or a
     * link without a URL does nothing.
     */
    private void onHomeItemClick(AppBean bean) {
        if (bean == null) {
            return;
        }
        if (isGame(bean)) {
            onGameClick(bean);
        } else if (bean.appType == HomeGridAdapter.FOLDER) {
            // The check is by identity, so only the my-games folder object clears the new-game
            // tip, both in HomeShowLogic and on screen.
            if (bean == HomeShowLogic.getInstance().getMyGamesFolder()) {
                HomeShowLogic.getInstance().setShowTips(false);
                newGameTip.setVisibility(View.GONE);
            }
            chooseGame(bean.gameName, bean.folder);
        } else if (bean.appType == HomeGridAdapter.MORE_GAMES) {
            // "More games" offers every cached classic-mode game.
            chooseGame(bean.gameName, GameCacheManager.getInstance().getAppBeans(GameMode.MODE_CLASSIC));
        } else if (bean.appType == HomeGridAdapter.FUNCTION) {
            if ("turntable".equals(bean.functionCode)) {
                TurntableManager.getInstance().showPopupWindow();
            } else if ("friend".equals(bean.functionCode)) {
                manager.onFriendButtonClicked(getActivity());
            }
        } else if (bean.appType == HomeGridAdapter.LINK && !TextUtils.isEmpty(bean.linkUrl)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.linkUrl)));
        }
    }

    /** Acts on the game's state: open, install the downloaded APK, pause, resume or download. */
    private void onGameClick(AppBean bean) {
        DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(bean.gamePackageName);
        int state = GameUtils.getOperateState(task, bean);
        // The branches are checked in order. A ready download whose game is not installed installs
        // the saved APK. A ready installed game, or any appType 3 entry whatever its state, opens.
        // Otherwise a running download pauses, a paused one resumes and any other state starts a
        // download.
        if (state == GameUtils.STATE_READY && !GameUtils.isGameInstalled(bean)) {
            ApiManager.getHallApi().installApk(task.getDownloadSavePath(), task.getId());
        } else if (state == GameUtils.STATE_READY || bean.appType == 3) {
            GameUtils.openGame(getActivity(), bean);
        } else if (state == GameUtils.STATE_DOWNLOADING) {
            GameDownloadManager.getInstance().pauseDownload(bean.gamePackageName);
        } else if (state == GameUtils.STATE_PAUSED) {
            GameUtils.resumeGame(getActivity(), bean);
        } else {
            GameUtils.downloadGame(getActivity(), bean);
        }
    }

    private void chooseGame(String title, final List<AppBean> games) {
        // A null list becomes empty, and the dialog then shows only its title.
        final List<AppBean> list = games == null ? new ArrayList<AppBean>() : games;
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).gameName;
        }
        new AlertDialog.Builder(getActivity()).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // `which` indexes names, which were built in the same order as list.
                onGameClick(list.get(which));
            }
        }).show();
    }

    /**
     * A download moved on: the rows follow it; a game the user set downloading joins my games with
     * the fly-in animation, whatever state the task is in by the first broadcast seen (a quick one
     * is finished already), and a finished download the user started from here shows the new-game tip.
     */
    private void onDownloadUpdate(String packageName) {
        DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(packageName);
        AppBean bean = GameCacheManager.getInstance().getAppCache(packageName);
        // A broadcast for a package missing from either manager, or arriving after the fragment
        // left, is dropped.
        if (task == null || bean == null || !isAdded()) {
            return;
        }
        int status = task.getStatus();
        // HomeShowLogic.addItem puts the game in my games, so only the first broadcast seen for a
        // game adds it, loads its art and plays the animation.
        if (!inMyGames(packageName)) {
            HomeShowLogic.getInstance().addItem(bean);
            HomeShowLogic.getInstance().loadIconUrl(bean.iconUrl);
            HomeShowLogic.getInstance().loadBgUrl(bean.iconBg);
            // The game's own cell is the start and the my-games folder cell the target; viewOf
            // gives null for either one when it is off screen.
            HomeShowLogic.getInstance().showAddGameAnimation(adapter.viewOf(grid, bean), adapter.viewOf(grid,
                    HomeShowLogic.getInstance().getMyGamesFolder()));
            // Redraws the grid so the my-games folder shows its new count.
            adapter.notifyDataSetChanged();
        }
        if (status == DownloadTask.STATUS_FINISHED) {
            twoGameView.updateDownloadStatus(task, false, DownloadStatus.NONE);
            // The tip shows only when onDownloadSuccess returns true. A finished download is
            // returned early, so the label code below never runs for it.
            if (HomeShowLogic.getInstance().onDownloadSuccess(packageName)) {
                newGameTip.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Paused and failed downloads both show the PAUSE label.
        if (status == DownloadTask.STATUS_PAUSED || status == DownloadTask.STATUS_FAILED) {
            twoGameView.updateDownloadStatus(task, false, DownloadStatus.PAUSE);
            return;
        }
        // Any other status is a running download. An installed game with an update pending is
        // labelled UPDATE with needUpdate set; any other game is labelled RESUME.
        boolean updating = GameUtils.isGameInstalled(bean) && GameUtils.isGameNeedUpdate(bean);
        twoGameView.updateDownloadStatus(task, updating, updating ? DownloadStatus.UPDATE : DownloadStatus.RESUME);
    }

    private static boolean inMyGames(String packageName) {
        for (AppBean game : HomeShowLogic.getInstance().getMyGames()) {
            // A linear scan by package name; TextUtils.equals also matches two nulls.
            if (TextUtils.equals(game.gamePackageName, packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void hideFriendRedDot() {
        friendRedDot.setVisibility(View.GONE);
    }

    @Override
    public void showFriendRedDot() {
        friendRedDot.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSearchTvText(String text) {
        // Null or empty text falls back to the search hint string.
        tvSearch.setText(TextUtils.isEmpty(text) ? getString(R.string.home_search_hint) : text);
    }

    @Override
    public void showNickNameDialog() {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.home_nickname_can_change)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The lottery-wheel entrance as TurntableManager's codes set it. */
    private void onTurntableEntrance(int what) {
        // USABLE changes only alpha and text and leaves the visibility as it is; SHOW and UNUSABLE
        // make the entrance visible. Unknown codes are ignored.
        switch (what) {
            case TurntableEntranceHandler.SHOW:
                turntableEntrance.setVisibility(View.VISIBLE);
                break;
            case TurntableEntranceHandler.USABLE:
                turntableEntrance.setAlpha(1f);
                turntableEntrance.setText(getString(R.string.home_turntable_times,
                        TurntableManager.getInstance().getPrizeTimes()));
                break;
            case TurntableEntranceHandler.UNUSABLE:
                turntableEntrance.setVisibility(View.VISIBLE);
                turntableEntrance.setAlpha(0.5f);
                turntableEntrance.setText(R.string.home_turntable);
                break;
            case TurntableEntranceHandler.STOP_SHAKE:
                if (entranceAnimator != null) {
                    entranceAnimator.cancel();
                }
                // Cancelling leaves the view at whatever angle the shake reached, so the rotation
                // is reset to 0.
                turntableEntrance.setRotation(0);
                break;
            case TurntableEntranceHandler.SHAKE:
                // An 800 ms shake through -15 and 15 degrees, ending at 0. Each SHAKE makes a new
                // animator, and only the latest one is kept for STOP_SHAKE.
                entranceAnimator = ObjectAnimator.ofFloat(turntableEntrance, "rotation", 0, -15, 15, -15, 15, 0);
                entranceAnimator.setDuration(800);
                entranceAnimator.start();
                break;
            default:
                break;
        }
    }

    /**
     * Carries TurntableManager's entrance codes to the shown home fragment on the main thread:
     * 10000 show, 10001 usable (shows the draws left), 10002 used up or not loaded, 10003 stop
     * the entrance's shake, 10004 shake it.
     */
    public static class TurntableEntranceHandler {
        public static final int SHOW = 10000;
        public static final int USABLE = 10001;
        public static final int UNUSABLE = 10002;
        public static final int STOP_SHAKE = 10003;
        public static final int SHAKE = 10004;

        /**
         * Runs on the main looper and reads current only when a message is handled. A message
         * handled while no fragment is attached is dropped.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                GameAggregationHomeFragment fragment = current.get();
                if (fragment != null && fragment.isAdded()) {
                    fragment.onTurntableEntrance(msg.what);
                }
            }
        };

        public static void send(int what, long delayMillis) {
            // Messages queue in order with their delay; the target fragment is looked up at
            // delivery, not at sending.
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }
}
